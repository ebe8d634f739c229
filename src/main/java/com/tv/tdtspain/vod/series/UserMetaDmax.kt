/*
 * Gson model that holds a single uuid string.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class UserMetaDmax(
    @SerializedName("uuid") val uuid: String
)
