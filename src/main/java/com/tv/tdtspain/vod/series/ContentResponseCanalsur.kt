/*
 * Gson model of a paged response: a total count, optional next and previous values, and a list of
 * CanalsurContentItem results.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ContentResponseCanalsur(
	@field:SerializedName("count")
	val count: Int,

	@field:SerializedName("next")
	val next: String? = null,

	@field:SerializedName("previous")
	val previous: String? = null,

	@field:SerializedName("results")
	val results: List<CanalsurContentItem> = emptyList()
)
