/*
 * Maps one JSON block entry through Gson: show info, one video from the key item, or a video list
 * from the key items.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an entry that lacks any key still parses and callers must check each
 * value.
 */
data class BlockItemCapituloDmax(
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("platforms") val platforms: List<String>?,
    @SerializedName("ctaVideoId") val ctaVideoId: String?,
    @SerializedName("enableVideoPlayer") val enableVideoPlayer: Boolean?,
    @SerializedName("show") val show: BlockShowInfoCapituloDmax?,
    @SerializedName("item") val itemVideo: BlockVideoItemCapituloDmax?,
    @SerializedName("showId") val showId: String?,
    @SerializedName("items") val itemsVideoList: List<BlockVideoItemCapituloDmax>?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("order") val order: Int?
)
