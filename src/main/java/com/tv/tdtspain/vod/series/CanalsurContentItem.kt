package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// Contenido de Canalsur.
data class CanalsurContentItem(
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
    @SerializedName("image_mobile_medium") val imagemobilemedium: String?,

)
