package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * Horizontal and vertical images are required; square defaults to null when the payload omits it.
 */
data class PreviewsSeriesRTVE(
    @b_2("horizontal") val horizontal: String,
    @b_2("vertical") val vertical: String,
    @b_2("square") val square: String? = null

)
