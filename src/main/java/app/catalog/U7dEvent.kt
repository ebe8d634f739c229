package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the other text fields, title and description default to placeholder text and genres to
 * null, so a missing key is not always "". The viewing times and start position are var so they
 * can change after parsing.
 */
data class U7dEvent(
    @b_2("id")
    var id: String? = "",
    @b_2("ref")
    val reference: String? = "",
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
    val horizontalImage: String? = "",
    @b_2("imagenvertical")
    val imagenvertical: String? = "",
    @b_2("timeprimeravisualizacion")
    var timeprimeravisualizacion: Long? = 0L,
    @b_2("timeultimavisualizacion")
    var lastViewTime: Long? = 0L,
    @b_2("posicioninicio")
    var positionStart: Long? = 0L,
    @b_2("caption")
    val caption: String = "",
    @b_2("idchannel")
    val channelId: String? = "",
    @b_2("channelname")
    val channelName: String? = "",
    @b_2("serie")
    val serie: Serie? = null,
    @b_2("temporada")
    val season: String? = "",
    @b_2("tipo")
    val type: String = "",
    @b_2("u7dtype")
    val u7dType: String = "",
)
