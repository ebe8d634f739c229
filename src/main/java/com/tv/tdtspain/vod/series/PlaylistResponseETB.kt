/*
 * Gson mapping of one ETB playlist: a group description, a number, and its EtbChapterItem list
 * under the web_media key.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class PlaylistResponseETB(
    @SerializedName("desc_group") val descGroup: String,
    @SerializedName("num") val num: Int,
    @SerializedName("web_media") val webMedia: List<EtbChapterItem>
)
