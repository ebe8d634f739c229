package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// Referencia al show de un capítulo de Dmax.
data class ItemShowReferenceCapituloDmax(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null
)
