package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// Respuesta RTPA que contiene una colección de VOD.
data class VodResponseRTPA(
    @SerializedName("fecha_creacion") val fechaCreacion: String,
    @SerializedName("VOD") val vod: List<VodItemRTPA>
)
