package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

// Contenido de Canalsur.
data class CanalsurContentItem(
    @b_2("id") val id: Int,
    @b_2("name") val name: String,
    @b_2("media_url") val mediaurl: String?,
    @b_2("description") val description: String?,
    @b_2("short_description") val shortDescription: String?,
    @b_2("duration") val duration: Int,
    @b_2("background") val background: String?,
    @b_2("image") val image: String?,
    @b_2("image_tiny") val imageTiny: String?,
    @b_2("alternative_image_medium") val alternativeImageMedium: String?,
    @b_2("alternative_image_tiny") val alternativeImageTiny: String?,
    @b_2("image_mobile_medium") val imagemobilemedium: String?,

)
