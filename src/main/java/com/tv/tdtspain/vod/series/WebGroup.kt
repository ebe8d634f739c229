/*
 * Gson model of a group with upper-case keys ID_WEB_GROUP, NOMBRE_GROUP and SHORT_DESC, an
 * optional image list, a playlist list and an untyped balioak list.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class WebGroup(
	@SerializedName("ID_WEB_GROUP") val idWebGroup: Int,
	@SerializedName("NOMBRE_GROUP") val nombreGroup: String,
	@SerializedName("SHORT_DESC") val shortDesc: String,
	@SerializedName("images") val images: List<ImageETB>?,
	@SerializedName("web_playlist") val webPlaylist: List<WebPlaylistEtb>,
	@SerializedName("balioak") val balioak: List<Any>
)
{
    override fun toString(): String
	{
		// Labels the text WebGroupETB, and images prints as "null" when the key is absent.
		return "WebGroupETB(idWebGroup=$idWebGroup, nombreGroup=$nombreGroup, " +
				"shortDesc=$shortDesc, images=$images, webPlaylist=$webPlaylist, " +
				"balioak=$balioak)"
    }
}
