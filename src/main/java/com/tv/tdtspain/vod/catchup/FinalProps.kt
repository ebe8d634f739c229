package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped "finalProps" block of a TV3 structure child; items may be absent.
 */
data class FinalProps(
	@SerializedName("items")
	val items: List<ItemDetail>?
) {
	/**
	 * Prints as FinalPropsTV3, not FinalProps; missing items print as null.
	 */
	override fun toString(): String = "FinalPropsTV3(items=$items)"
}
