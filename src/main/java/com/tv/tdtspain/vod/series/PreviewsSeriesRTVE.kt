/*
 * Gson-mapped RTVE preview image strings; only square is nullable and defaults to null.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class PreviewsSeriesRTVE(
    @SerializedName("horizontal") val horizontal: String,
    @SerializedName("vertical") val vertical: String,
    @SerializedName("square") val square: String? = null

)
