package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

// Referencia al show de un capítulo de Dmax.
data class ItemShowReferenceCapituloDmax(
    @b_2("id") val id: String? = null,
    @b_2("title") val title: String? = null
)
