package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * Wrapper del payload de series TV3.
 */
data class ItemsSeriesTV3(
    @b_2("item") val item: List<ItemSeriesTV3>,
)
