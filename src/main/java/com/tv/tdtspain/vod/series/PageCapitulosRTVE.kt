package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * One page of an RTVE chapter listing; only the item list is mapped.
 */
data class PageCapitulosRTVE(
    @b_2("items") val items: List<VideoItemCapitulosRTVE>
)
