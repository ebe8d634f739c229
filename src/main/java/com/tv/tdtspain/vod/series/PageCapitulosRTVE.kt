package com.tv.tdtspain.vod.series

import n7.b_2

/**
 * One page of an RTVE chapter listing; only the item list is mapped.
 */
data class PageCapitulosRTVE(
    @b_2("items") val items: List<VideoItemCapitulosRTVE>
)
