/*
 * Gson-mapped link with nullable url, href and pageType, so any missing JSON key becomes null.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class MediaLink(
	@SerializedName("url") val url: String?,
	@SerializedName("href") val href: String?,
	@SerializedName("pageType") val pageType: String?
)
{
	override fun toString(): String
	{
		return "LinkA3Media(url=$url, href=$href, pageType=$pageType)"
	}
}
