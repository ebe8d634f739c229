/*
 * Gson model for paging metadata: element and page totals, the current page number, and flags for
 * next, previous, first and last. Each field is nullable and stays null when its key is absent.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class PageInfoA3Media(
    @SerializedName("totalElements") val totalElements: Int?,
    @SerializedName("totalPages") val totalPages: Int?,
    @SerializedName("pageNumber") val pageNumber: Int?,
    @SerializedName("hasNext") val hasNext: Boolean?,
    @SerializedName("hasPrevious") val hasPrevious: Boolean?,
    @SerializedName("last") val last: Boolean?,
    @SerializedName("first") val first: Boolean?
)
