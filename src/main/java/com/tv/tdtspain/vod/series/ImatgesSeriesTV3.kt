/*
 * Maps one image entry's text, mida and rel_name JSON keys through Gson.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ImatgesSeriesTV3(
    @SerializedName("text") val text: String,
    @SerializedName("mida") val mida: String,
    @SerializedName("rel_name") val relName: String
)
