/*
 * Gson model with a nullable name and FinalProps; toString labels the output ChildTV3.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ChildItem(
	@SerializedName("name")
	val name: String?,

	@SerializedName("finalProps")
	val finalProps: FinalProps?
) {
	override fun toString(): String = "ChildTV3(name=$name, finalProps=$finalProps)"
}
