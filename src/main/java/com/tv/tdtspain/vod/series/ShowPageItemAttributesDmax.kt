/*
 * Gson model of a show item's attributes; only ottPlatformName is declared optional.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ShowPageItemAttributesDmax(
    @SerializedName("showId") val showId: String,
    @SerializedName("tuneinInfo") val tuneinInfo: String,
    @SerializedName("ottPlatformName") val ottPlatformName: String?
)
