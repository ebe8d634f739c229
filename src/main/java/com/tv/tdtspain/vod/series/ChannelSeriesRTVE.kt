/*
 * Gson-mapped pair of a title and a numeric id read from JSON.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ChannelSeriesRTVE(
    @SerializedName("title") val title: String,
    @SerializedName("id") val id: Int
)
