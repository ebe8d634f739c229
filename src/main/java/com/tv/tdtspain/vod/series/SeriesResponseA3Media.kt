/*
 * Gson model of a section with descriptive strings, rows of ItemRowA3Media and PageInfoA3Media
 * paging data. Every field is nullable with a null default, so missing keys stay null. rowSize is
 * read as text rather than a number.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class SeriesResponseA3Media(
	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("href")
	val href: String? = null,

	@field:SerializedName("itemRows")
	val itemRows: List<ItemRowA3Media>? = null,

	@field:SerializedName("pageInfo")
	val pageInfo: PageInfoA3Media? = null,

	@field:SerializedName("sectionCategory")
	val sectionCategory: Boolean? = null,

	@field:SerializedName("rowSize")
	val rowSize: String? = null
)
