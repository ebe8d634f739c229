/*
 * Maps one a3media program row with its image, link and channel; startTime is a required number,
 * while the logo URL and link format may be absent.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class Programaa3media(
    @SerializedName("title") val title: String,
    @SerializedName("image") val image: MediaImage,
    @SerializedName("link") val link: Linka3media,
    @SerializedName("type") val type: String,
    @SerializedName("contentId") val contentId: String,
    @SerializedName("mainChannel") val mainChannel: String,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("logoURL") val logoURL: String?,
    @SerializedName("linkFormat") val linkFormat: LinkFormata3media?
)
