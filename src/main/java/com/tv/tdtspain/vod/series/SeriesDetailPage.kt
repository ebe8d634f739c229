/*
 * Represents one page of a paged series-detail result: items holds this page's entries, and the
 * counters give its number, size, offset and totals.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class SeriesDetailPage (

	@SerializedName("items") val items : List<SeriesDetailItem>,
	@SerializedName("number") val number : Int,
	@SerializedName("size") val size : Int,
	@SerializedName("offset") val offset : Int,
	@SerializedName("total") val total : Int,
	@SerializedName("totalPages") val totalPages : Int,
	@SerializedName("numElements") val numElements : Int


)
