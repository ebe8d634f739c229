/*
 * Gson wrapper whose single field unwraps the top-level response object into ResponseInfinity.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ListingResponseInfinity(
    @SerializedName("response") val response: ResponseInfinity
)
