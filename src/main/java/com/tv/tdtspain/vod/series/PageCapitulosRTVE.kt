/*
 * Gson model for a page of chapter entries, read from the items key.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class PageCapitulosRTVE(
    @SerializedName("items") val items: List<VideoItemCapitulosRTVE>
)
