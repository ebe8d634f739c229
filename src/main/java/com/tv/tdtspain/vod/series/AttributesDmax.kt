/*
 * Holds the display flags and hash list of a Dmax record: the same flag keys as
 * AttributesCapituloDmax, without its show, tune-in and platform fields.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Unlike AttributesCapituloDmax, every property is declared non-nullable, so code reading these
 * values does no null checks.
 */
data class AttributesDmax(
    @SerializedName("hasFooter")
    val hasFooter: Boolean,
    @SerializedName("hasHeader")
    val hasHeader: Boolean,
    @SerializedName("hasMini")
    val hasMini: Boolean,
    @SerializedName("hasMultibrand")
    val hasMultibrand: Boolean,
    @SerializedName("hasFooterLogo")
    val hasFooterLogo: Boolean,
    @SerializedName("hasHeaderLogo")
    val hasHeaderLogo: Boolean,
    @SerializedName("hasAdvertising")
    val hasAdvertising: Boolean,
    @SerializedName("hasAnalytics")
    val hasAnalytics: Boolean,
    @SerializedName("hasCustomScripts")
    val hasCustomScripts: Boolean,
    @SerializedName("hasCookieMessage")
    val hasCookieMessage: Boolean,
    @SerializedName("hasFooterMessage")
    val hasFooterMessage: Boolean,
    @SerializedName("hasShareBox")
    val hasShareBox: Boolean,
    @SerializedName("hash")
    val hash: List<String>
)
