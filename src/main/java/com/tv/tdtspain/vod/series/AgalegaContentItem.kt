/*
 * Holds one content entry decoded by Gson, with each property bound to its snake_case JSON key
 * through @SerializedName, so Kotlin names such as mediaurl can change without breaking parsing.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively and ignores Kotlin nullability, so a missing id or duration reads
 * as 0 and a missing name can still arrive as null.
 */
data class AgalegaContentItem(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("media_url") val mediaurl: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("short_description") val shortDescription: String?,
    @SerializedName("duration") val duration: Int,
    @SerializedName("background") val background: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("image_tiny") val imageTiny: String?,
    @SerializedName("alternative_image_medium") val alternativeImageMedium: String?,
    @SerializedName("alternative_image_tiny") val alternativeImageTiny: String?,
    @SerializedName("image_mobile_medium") val imagemobilemedium: String?
)
