/*
 * Gson-mapped series detail whose title, description and premium flag are all nullable, so absent
 * JSON keys stay null.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class SeriedetalleA3Media(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("premium") val premium: Boolean?
)
