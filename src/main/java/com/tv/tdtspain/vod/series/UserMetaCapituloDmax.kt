/*
 * Maps the realm and uuid JSON keys through Gson; either may be null.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class UserMetaCapituloDmax(
    @SerializedName("realm") val realm: RealmInfoCapituloDmax?,
    @SerializedName("uuid") val uuid: String?
)
