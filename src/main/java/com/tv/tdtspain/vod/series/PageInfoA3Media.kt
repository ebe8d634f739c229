package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * Paging metadata from an A3Media response; every field is nullable because any may be absent.
 */
data class PageInfoA3Media(
    @b_2("totalElements") val totalElements: Int?,
    @b_2("totalPages") val totalPages: Int?,
    @b_2("pageNumber") val pageNumber: Int?,
    @b_2("hasNext") val hasNext: Boolean?,
    @b_2("hasPrevious") val hasPrevious: Boolean?,
    @b_2("last") val last: Boolean?,
    @b_2("first") val first: Boolean?
)
