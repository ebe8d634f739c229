/*
 * Gson model of image metadata read from the keys text, mida, titol, rel_name and alt; every field
 * is nullable, so missing keys stay null.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ImageInfo(
	@SerializedName("text")
	val text: String?,

	@SerializedName("mida")
	val mida: String?,

	@SerializedName("titol")
	val titol: String?,

	@SerializedName("rel_name")
	val relName: String?,

	@SerializedName("alt")
	val alt: String?
) {
	override fun toString(): String = "Image(text=$text, mida=$mida, titol=$titol, relName=$relName, alt=$alt)"
}
