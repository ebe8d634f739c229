package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// Realm presente en payloads Dmax.
data class RealmInfoCapituloDmax(
    @SerializedName("X-REALM-ES") val xRealmEs: String? = null
)
