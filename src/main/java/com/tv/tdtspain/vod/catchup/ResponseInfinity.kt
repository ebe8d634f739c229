/*
 * Wraps the "entries" array of EntryListings from an Infinity listing response.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ResponseInfinity(
    @SerializedName("entries") val entries: List<EntryListings>
)
