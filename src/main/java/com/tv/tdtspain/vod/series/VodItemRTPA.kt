/*
 * Gson-mapped RTPA VOD entry, one element of VodResponseRTPA.vod; every field, duration included,
 * is declared as a non-null String.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class VodItemRTPA(
    @SerializedName("id_vod") val idVod: String,
    @SerializedName("url_imagen") val urlImagen: String,
    @SerializedName("titulo") val titulo: String,
    @SerializedName("sinopsis") val sinopsis: String,
    @SerializedName("duracion") val duracion: String,
    @SerializedName("urlVOD") val urlVod: String,
    @SerializedName("url") val url: String
)
