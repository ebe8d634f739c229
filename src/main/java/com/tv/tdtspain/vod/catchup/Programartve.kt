/*
 * Maps one RTVE schedule entry to Spanish-named properties; start time and duration arrive as
 * text, and most episode, credit and id fields may be missing.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys, not the property names, must match the JSON, so a property can be
 * renamed freely but a changed key leaves that field unfilled.
 */
data class Programartve(
    @SerializedName("name") val nombre: String,
    @SerializedName("description") val descripcion: String?,
    @SerializedName("begintime") val horaInicio: String,
    @SerializedName("duration") val duracion: String,
    @SerializedName("parentalRating") val clasificacion: String,
    @SerializedName("contentType") val tipoContenido: String,
    @SerializedName("original_event_name") val nombreEventoOriginal: String?,
    @SerializedName("original_episode_name") val nombreEpisodioOriginal: String?,
    @SerializedName("episode_name") val nombreEpisodio: String?,
    @SerializedName("episode_number") val numeroEpisodio: String?,
    @SerializedName("year") val agno: String?,
    @SerializedName("director") val director: String?,
    @SerializedName("casting") val reparto: String?,
    @SerializedName("sgce") val sgce: String?,
    @SerializedName("idPrograma") val idPrograma: Long?,
    @SerializedName("idAsset") val idAsset: Long?,
    @SerializedName("orden") val orden: Int,
    @SerializedName("ahora") val esAhora: Boolean?
)
