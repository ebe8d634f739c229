package com.tv.tdtspain.tv

import com.google.gson.annotations.SerializedName

/**
 * Where and how to ask for the stream of a Mediaset playback check: the release URL and the query
 * values sent with it. publicUrl is absent for some streams.
 */
data class MediaSelector(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("publicUrl")
    val publicUrl: String? = null,
    @SerializedName("format")
    val format: String = "",
    @SerializedName("formats")
    val formats: String = "",
    @SerializedName("assetTypes")
    val assetTypes: String = "",
    @SerializedName("balance")
    val balance: String = "",
    @SerializedName("auto")
    val auto: String = "",
    @SerializedName("tracking")
    val tracking: String = "",
    @SerializedName("delivery")
    val delivery: String = ""
)
