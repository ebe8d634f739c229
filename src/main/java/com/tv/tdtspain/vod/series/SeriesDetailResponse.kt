/*
 * Gson wrapper whose only field holds the SeriesDetailPage found under the key page.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class SeriesDetailResponse(
	@field:SerializedName("page")
	val page: SeriesDetailPage
)
