package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Ad metadata in the same shape as AdMetaCapituloDmax, but only category is nullable; the other
 * four are declared non-null with no default.
 */
data class AdMetaDmax(
	@field:SerializedName("channel")
	val channel: String,

	@field:SerializedName("country")
	val country: String,

	@field:SerializedName("pagetype")
	val pageType: String,

	@field:SerializedName("pagename")
	val pageName: String,

	@field:SerializedName("category")
	val category: String? = null
)
