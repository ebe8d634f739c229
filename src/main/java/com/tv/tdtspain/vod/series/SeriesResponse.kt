/*
 * Gson wrapper that maps the JSON key items to ItemsSeriesTV3; toString labels it
 * RespostaSeriesTV3.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class SeriesResponse(@SerializedName("items") val items: ItemsSeriesTV3) {
    override fun toString(): String {
        return "RespostaSeriesTV3(items=$items)"
    }
}
