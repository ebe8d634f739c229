/*
 * Holds the attributes of a Dmax episode record as Gson reads them: a show id, tune-in text,
 * platform name, a set of yes/no display flags and a list of hash strings.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key absent from the JSON reads as null rather than false or an
 * empty list, and callers must treat null as unknown.
 */
data class AttributesCapituloDmax(
    @SerializedName("showId")
    val showId: String?,
    @SerializedName("tuneinInfo")
    val tuneinInfo: String?,
    @SerializedName("ottPlatformName")
    val ottPlatformName: String?,
    @SerializedName("hasSonicVideos")
    val hasSonicVideos: Boolean?,
    @SerializedName("hasFooter")
    val hasFooter: Boolean?,
    @SerializedName("hasHeader")
    val hasHeader: Boolean?,
    @SerializedName("hasMini")
    val hasMini: Boolean?,
    @SerializedName("hasMultibrand")
    val hasMultibrand: Boolean?,
    @SerializedName("hasFooterLogo")
    val hasFooterLogo: Boolean?,
    @SerializedName("hasHeaderLogo")
    val hasHeaderLogo: Boolean?,
    @SerializedName("hasAdvertising")
    val hasAdvertising: Boolean?,
    @SerializedName("hasAnalytics")
    val hasAnalytics: Boolean?,
    @SerializedName("hasCustomScripts")
    val hasCustomScripts: Boolean?,
    @SerializedName("hasCookieMessage")
    val hasCookieMessage: Boolean?,
    @SerializedName("hasFooterMessage")
    val hasFooterMessage: Boolean?,
    @SerializedName("hasShareBox")
    val hasShareBox: Boolean?,
    @SerializedName("hash")
    val hash: List<String>?
)
