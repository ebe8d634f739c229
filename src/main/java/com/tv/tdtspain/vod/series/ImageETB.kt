/*
 * Describes one ETB image as Gson reads it: its URL, width, height and orden value.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ImageETB(
    @SerializedName("URL")
    val url: String,
    @SerializedName("WIDTH")
    val width: Int,
    @SerializedName("HEIGHT")
    val height: Int,
    @SerializedName("ORDEN")
    val orden: Int
)
