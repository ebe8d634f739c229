/*
 * Holds an RTVE id and name pair in which either field may be null.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class TipoCapitulosRTVE(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
)
