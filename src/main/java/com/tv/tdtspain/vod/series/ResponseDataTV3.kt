/*
 * Gson wrapper that reads the JSON key resposta into the response property.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ResponseDataTV3(@SerializedName("resposta") val response: SeriesResponse) {
    override fun toString(): String {
        return "ResponseDataTV3(resposta=$response)"
    }
}
