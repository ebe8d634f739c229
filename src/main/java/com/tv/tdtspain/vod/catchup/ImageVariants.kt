/*
 * Gson model with one nullable string per image variant: horizontal, vertical, their clean forms,
 * and a horizontal clean one with left margin. The JSON keys are all lowercase, so
 * horizontalcleanleftmargin fills horizontalCleanLeftMargin.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ImageVariants(
	@SerializedName("horizontal")
	var horizontal: String?,

	@SerializedName("horizontalclean")
	var horizontalClean: String?,

	@SerializedName("horizontalcleanleftmargin")
	var horizontalCleanLeftMargin: String?,

	@SerializedName("vertical")
	var vertical: String?,

	@SerializedName("verticalclean")
	var verticalClean: String?
) {
	override fun toString(): String =
		"ImageTypesa3media(horizontal=$horizontal, horizontalclean=$horizontalClean, " +
			"horizontalcleanleftmargin=$horizontalCleanLeftMargin, vertical=$vertical, verticalclean=$verticalClean)"
}
