package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * Item de serie de TV3.
 */
data class ItemSeriesTV3(
    @b_2("nombonic") val nombonic: String,
    @b_2("id") val id: Int,
    @b_2("titol") val titol: String,
    @b_2("entradeta") val entradeta: String,
    @b_2("entradeta_promo") val entradetapromo: String,
    @b_2("durada") val durada: String?,
    @b_2("tipologia") val tipologia: String?,
    @b_2("imatges") val imatges: List<ImatgesSeriesTV3>,
)
