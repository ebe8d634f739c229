/*
 * Gson model of one image entry with text, three path variants and nested ImageTypesA3Media; every
 * field is nullable, so absent keys decode as null.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ImageA3Media(
    @SerializedName("title") val title: String?,
    @SerializedName("alt") val alt: String?,
    @SerializedName("pathHorizontal") val pathHorizontal: String?,
    @SerializedName("pathVertical") val pathVertical: String?,
    @SerializedName("pathCharacter") val pathCharacter: String?,
    @SerializedName("images") val images: ImageTypesA3Media?
)
