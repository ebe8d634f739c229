/*
 * Gson model for a JSON response: the "mediaSelector" object maps to the property release, and the
 * other keys map by the same names to string and boolean fields.
 */
package com.tv.tdtspain.tv

import com.google.gson.annotations.SerializedName

data class ResponseDetails(
    @SerializedName("mediaSelector")
    val release: MediaSelector,
    @SerializedName("adGroup")
    val adGroup: String,
    @SerializedName("channelsRights")
    val channelsRights: String,
    @SerializedName("channelsRightsUser")
    val channelsRightsUser: String,
    @SerializedName("needsReload")
    val needsReload: Boolean,
    @SerializedName("useCache")
    val useCache: Boolean
)
