/*
 * Describes one catalogue event parsed from JSON by Gson, with its times, texts, images, channel,
 * series and season. The properties declared var, such as the viewing times and the start
 * position, can be reassigned after parsing.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only when a key is missing, because having defaults for all parameters gives Gson
 * a no-argument constructor. A JSON null still sets null, so a title sent as null does not get the
 * placeholder text.
 */
data class U7dEvent(
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("ref")
    val reference: String? = "",
    @SerializedName("startTime")
    val startTime: Long? = 0L,
    @SerializedName("endTime")
    val endTime: Long? = 0L,
    @SerializedName("title")
    var title: String? = "Sin título",
    @SerializedName("description")
    var description: String? = "Sin descripción",
    @SerializedName("genres")
    val genres: String? = null,
    @SerializedName("imagenhorizontal")
    val horizontalImage: String? = "",
    @SerializedName("imagenvertical")
    val imagenvertical: String? = "",
    @SerializedName("timeprimeravisualizacion")
    var timeprimeravisualizacion: Long? = 0L,
    @SerializedName("timeultimavisualizacion")
    var lastViewTime: Long? = 0L,
    @SerializedName("posicioninicio")
    var positionStart: Long? = 0L,
    @SerializedName("caption")
    val caption: String = "",
    @SerializedName("idchannel")
    val channelId: String? = "",
    @SerializedName("channelname")
    val channelName: String? = "",
    @SerializedName("serie")
    val serie: Serie? = null,
    @SerializedName("temporada")
    val season: String? = "",
    @SerializedName("tipo")
    val type: String = "",
    @SerializedName("u7dtype")
    val u7dType: String = "",
)
