/*
 * Wraps the JSON response so its page object parses into PageCapitulosRTVE.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ApiResponseCapitulosRTVE(
    @SerializedName("page") val page: PageCapitulosRTVE
)
