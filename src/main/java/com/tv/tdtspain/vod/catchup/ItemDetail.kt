/*
 * Gson model of one item: the JSON keys entradeta, titol and data_emissio fill entryDetail, title
 * and airDate, and videos holds VideoTv3 entries.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ItemDetail(
	@SerializedName("entradeta")
	val entryDetail: String?,

	@SerializedName("titol")
	val title: String?,

	@SerializedName("data_emissio")
	val airDate: String?,

	@SerializedName("videos")
	val videos: List<VideoTv3>?
) {
	override fun toString(): String =
		"ItemTV3(entradeta=$entryDetail, titol=$title, dataEmissio=$airDate, videos=$videos)"
}
