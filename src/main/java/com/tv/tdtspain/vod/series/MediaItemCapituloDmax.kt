/*
 * Binds the same five JSON keys as MediaDmax, but every property is a nullable String, so any code
 * that reads these fields must handle null for each of them.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class MediaItemCapituloDmax(
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("contentType") val contentType: String?,
    @SerializedName("imageServiceKey") val imageServiceKey: String?
) {
    override fun toString(): String {
        return "MediaItemCapituloDmax(url=$url, type=$type, title=$title, contentType=$contentType, imageServiceKey=$imageServiceKey)"
    }
}
