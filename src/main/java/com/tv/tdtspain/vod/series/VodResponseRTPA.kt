package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

// Respuesta RTPA que contiene una colección de VOD.
data class VodResponseRTPA(
    @b_2("fecha_creacion") val fechaCreacion: String,
    @b_2("VOD") val vod: List<VodItemRTPA>
)
