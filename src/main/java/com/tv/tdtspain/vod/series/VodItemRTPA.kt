package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a non-null String, so duracion stays as text and is never parsed.
 */
data class VodItemRTPA(
    @b_2("id_vod") val idVod: String,
    @b_2("url_imagen") val urlImagen: String,
    @b_2("titulo") val titulo: String,
    @b_2("sinopsis") val sinopsis: String,
    @b_2("duracion") val duracion: String,
    @b_2("urlVOD") val urlVod: String,
    @b_2("url") val url: String
)
