package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

// Programa de RTPA.
data class ProgramaRTPA(
    @b_2("id_programa") val idPrograma: String,
    @b_2("nombre_programa") val nombrePrograma: String,
    @b_2("url_imagen") val urlImagen: String
)
