package com.tv.tdtspain.vod.series

import n7.b_2

// Realm presente en payloads Dmax.
data class RealmInfoCapituloDmax(
    @b_2("X-REALM-ES") val xRealmEs: String? = null
)
