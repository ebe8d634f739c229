/*
 * Gson binds a JSON link object's url, href and pageType keys to these three strings.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class LinkFormata3media(
    @SerializedName("url") val url: String,
    @SerializedName("href") val href: String,
    @SerializedName("pageType") val pageType: String
)
