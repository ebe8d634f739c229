/*
 * Gson maps one listing entry; the title is read from the key mediasetlisting$epgTitle, only
 * description may be null, and the start and end times are Longs.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ListingInfinity(
    @SerializedName("mediasetlisting\$epgTitle") val epgTitle: String,
    @SerializedName("description") val description: String?,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("endTime") val endTime: Long,
    @SerializedName("program") val program: ProgramInfinity
)
