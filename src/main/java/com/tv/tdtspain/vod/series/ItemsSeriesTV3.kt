package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Wrapper del payload de series TV3.
 */
data class ItemsSeriesTV3(
    @SerializedName("item") val item: List<ItemSeriesTV3>,
)
