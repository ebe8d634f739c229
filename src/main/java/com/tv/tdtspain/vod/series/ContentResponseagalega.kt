/*
 * The same paged shape as ContentResponseCanalsur, but its results are AgalegaContentItem entries.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ContentResponseagalega(
	@field:SerializedName("count")
	val count: Int,

	@field:SerializedName("next")
	val next: String? = null,

	@field:SerializedName("previous")
	val previous: String? = null,

	@field:SerializedName("results")
	val results: List<AgalegaContentItem> = emptyList()
)
