/*
 * Maps a show's JSON details through Gson, including image, poster, features and season count.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Taxonomies is a list of Any, so Gson fills it with untyped values such as maps, strings and
 * doubles.
 */
data class BlockShowInfoCapituloDmax(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("seasons") val seasons: Int?,
    @SerializedName("image") val image: MediaItemCapituloDmax?,
    @SerializedName("poster") val poster: BlockShowPosterCapituloDmax?,
    @SerializedName("hasSubtitles") val hasSubtitles: Boolean?,
    @SerializedName("features") val features: FeaturesCapituloDmax?,
    @SerializedName("taxonomies") val taxonomies: List<Any>?
)
