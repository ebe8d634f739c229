/*
 * Gson target for a top-level JSON response: a timestamp, a vod_url string, an integer num and the
 * web_group array, mapped to a list of WebGroup.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class RootResponseETB(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("vod_url")val vodUrl: String,
    @SerializedName("num")val num: Int,
    @SerializedName("web_group")val webGroup: List<WebGroup>
) {
    override fun toString(): String {
        return "RootResponseETB(timestamp=$timestamp, vodUrl=$vodUrl, num=$num, webGroup=$webGroup)"
    }
}
