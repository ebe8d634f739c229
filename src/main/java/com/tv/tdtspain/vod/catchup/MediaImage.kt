/*
 * Gson model of a media image with title, alt, optional horizontal, vertical and character paths,
 * and an ImageVariants set; Gson leaves non-null fields null if their key is missing.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class MediaImage(

	@SerializedName("title")
	var title: String,

	@SerializedName("alt")
	var alt: String,

	@SerializedName("pathHorizontal")
	var pathHorizontal: String?,

	@SerializedName("pathVertical")
	var pathVertical: String?,

    @SerializedName("pathCharacter")
    var pathCharacter: String?,

    @SerializedName("images")
	var images: ImageVariants
) {
	override fun toString(): String =
		"Imagea3media(title=$title, alt=$alt, pathHorizontal=$pathHorizontal, pathVertical=$pathVertical, " +
			"pathCharacter=$pathCharacter, images=$images)"
}
