/*
 * Wraps the JSON response so its page object parses into PageSeriesRTVE.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ApiResponseSeriesRTVE(
    @SerializedName("page") val page: PageSeriesRTVE
)
