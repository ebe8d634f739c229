package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

// Realm presente en payloads Dmax.
data class RealmInfoCapituloDmax(
    @b_2("X-REALM-ES") val xRealmEs: String? = null
)
