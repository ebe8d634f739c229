/*
 * Holds one video item that Gson parses from JSON. Every field is nullable, so a key missing from
 * the payload leaves that property null and does not fail the parse. Only id, description,
 * videoDuration, episodeNumber, seasonNumber and poster are public; the other fields are private,
 * so other code cannot read them.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class BlockVideoItemCapituloDmax(
    @SerializedName("id") val id: String?,
    @SerializedName("alternateId") private val alternateId: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("videoType") private val videoType: String?,
    @SerializedName("videoDuration") val videoDuration: Long?,
    @SerializedName("publishStart") private val publishStart: String?,
    @SerializedName("publishEnd") private val publishEnd: String?,
    @SerializedName("episodeNumber") val episodeNumber: Int?,
    @SerializedName("seasonNumber") val seasonNumber: Int?,
    @SerializedName("type") private val type: String?,
    @SerializedName("meta") private val meta: String?,
    @SerializedName("title") private val title: String?,
    @SerializedName("show") private val showReference: ItemShowReferenceCapituloDmax?,
    @SerializedName("channel") private val channel: String?,
    @SerializedName("hasSubtitles") private val hasSubtitles: Boolean?,
    @SerializedName("features") private val features: FeaturesCapituloDmax?,
    @SerializedName("poster") val poster: MediaItemCapituloDmax?,
    @SerializedName("contentRating") private val contentRating: ContentRatingCapituloDmax?,
    @SerializedName("contentDescriptors") private val contentDescriptors: List<Any>?,
    @SerializedName("package") private val packageInfo: PackageInfoCapituloDmax?,
    @SerializedName("genres") private val genres: List<Any>?
)
