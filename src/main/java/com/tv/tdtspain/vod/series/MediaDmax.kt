/*
 * Gson fills this data class from a JSON media object, binding url, type, title, contentType and
 * imageServiceKey to keys of the same names; MetaMedia holds one under its media key.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class MediaDmax(
    @SerializedName("url") val url: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("contentType") val contentType: String,
    @SerializedName("imageServiceKey") val imageServiceKey: String,
) {
    override fun toString(): String {
        return "MediaDmax(url=$url, type=$type, title=$title, contentType=$contentType, imageServiceKey=$imageServiceKey)"
    }
}
