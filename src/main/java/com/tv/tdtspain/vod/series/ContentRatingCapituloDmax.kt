/*
 * Gson model pairing a rating code with its rating system name, both optional.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ContentRatingCapituloDmax(
	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("system")
	val system: String? = null
)
