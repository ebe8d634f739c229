/*
 * Gson model of an episode's ad metadata. Every field is nullable with a null default, and
 * lowercase JSON keys map to camelCase names.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class AdMetaCapituloDmax(
	@field:SerializedName("channel")
	val channel: String? = null,

	@field:SerializedName("country")
	val country: String? = null,

	@field:SerializedName("pagetype")
	val pageType: String? = null,

	@field:SerializedName("pagename")
	val pageName: String? = null,

	@field:SerializedName("category")
	val category: String? = null
)
