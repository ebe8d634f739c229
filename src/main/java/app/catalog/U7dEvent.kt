package app.catalog

import n7.b_2

/**
 * Unlike the other text fields, title and description default to placeholder text and genres to
 * null, so a missing key is not always "". The viewing times and start position are var so they
 * can change after parsing.
 */
data class U7dEvent(
    @b_2("id")
    var id: String? = "",
    @b_2("ref")
    val ref: String? = "",
    @b_2("startTime")
    val startTime: Long? = 0L,
    @b_2("endTime")
    val endTime: Long? = 0L,
    @b_2("title")
    var title: String? = "Sin título",
    @b_2("description")
    var description: String? = "Sin descripción",
    @b_2("genres")
    val genres: String? = null,
    @b_2("imagenhorizontal")
    val imagenhorizontal: String? = "",
    @b_2("imagenvertical")
    val imagenvertical: String? = "",
    @b_2("timeprimeravisualizacion")
    var timeprimeravisualizacion: Long? = 0L,
    @b_2("timeultimavisualizacion")
    var timeultimavisualizacion: Long? = 0L,
    @b_2("posicioninicio")
    var posicioninicio: Long? = 0L,
    @b_2("caption")
    val caption: String = "",
    @b_2("idchannel")
    val idchannel: String? = "",
    @b_2("channelname")
    val channelname: String? = "",
    @b_2("serie")
    val serie: PageInfo? = null,
    @b_2("temporada")
    val temporada: String? = "",
    @b_2("tipo")
    val tipo: String = "",
    @b_2("u7dtype")
    val u7dtype: String = "",
)
