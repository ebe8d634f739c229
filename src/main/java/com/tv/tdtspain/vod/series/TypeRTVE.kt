/*
 * Holds an RTVE type as an id and name pair, both non-nullable.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class TypeRTVE(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
