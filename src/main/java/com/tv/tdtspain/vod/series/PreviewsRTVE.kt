/*
 * Six nullable preview strings, keyed by orientation. Only horizontal and horizontal2 are public,
 * so other code can read just those two.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class PreviewsRTVE(
    @SerializedName("horizontal") val horizontal: String?,
    @SerializedName("horizontal2") val horizontal2: String?,
    @SerializedName("square") private val square: String?,
    @SerializedName("square2") private val square2: String?,
    @SerializedName("vertical") private val vertical: String?,
    @SerializedName("vertical2") private val vertical2: String?
)
