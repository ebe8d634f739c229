/*
 * The same three-string Gson shape as LinkFormata3media: url, href and pageType, each read from
 * its same-named JSON key.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class Linka3media(
    @SerializedName("url") val url: String,
    @SerializedName("href") val href: String,
    @SerializedName("pageType") val pageType: String
)
