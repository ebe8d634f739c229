package com.tv.tdtspain.tv

import com.google.gson.annotations.SerializedName

/**
 * Answer of the Mediaset playback check, for live channels and for on-demand videos alike.
 */
data class PlaybackResponse(
    @SerializedName("response")
    val response: ResponseDetails
)
