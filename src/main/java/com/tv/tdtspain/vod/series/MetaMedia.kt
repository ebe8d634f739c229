/*
 * Pairs a role string with one nested MediaDmax, which Gson parses from the media key.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class MetaMedia(
    @SerializedName("role") val role: String,
    @SerializedName("media") val media: MediaDmax,
) {
    override fun toString(): String {
        return "MetaMediaDmax(role=$role, media=$media)"
    }
}
