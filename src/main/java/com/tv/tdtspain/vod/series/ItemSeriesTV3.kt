package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Item de serie de TV3.
 */
data class ItemSeriesTV3(
    @SerializedName("nombonic") val nombonic: String,
    @SerializedName("id") val id: Int,
    @SerializedName("titol") val titol: String,
    @SerializedName("entradeta") val entradeta: String,
    @SerializedName("entradeta_promo") val entradetapromo: String,
    @SerializedName("durada") val durada: String?,
    @SerializedName("tipologia") val tipologia: String?,
    @SerializedName("imatges") val imatges: List<ImatgesSeriesTV3>,
)
