package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// Programa de RTPA.
data class ProgramaRTPA(
    @SerializedName("id_programa") val idPrograma: String,
    @SerializedName("nombre_programa") val nombrePrograma: String,
    @SerializedName("url_imagen") val urlImagen: String
)
