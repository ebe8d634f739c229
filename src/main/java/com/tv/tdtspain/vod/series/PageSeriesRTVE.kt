/*
 * Gson-mapped page of ItemSeriesRTVE results, plus the page number, size, offset and totals that
 * place this page within the whole result set.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class PageSeriesRTVE(
    @SerializedName("items") val items: List<ItemSeriesRTVE>,
    @SerializedName("number") val number: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("offset") val offset: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("numElements") val numElements: Int
)
