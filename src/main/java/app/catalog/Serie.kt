package app.catalog

import java.util.LinkedHashMap
import com.google.gson.annotations.SerializedName as b_2

/**
 * Series entry as read from JSON.
 */
data class Serie(
    @b_2("id")       var id: String? = "",
    @b_2("ref")      var ref: String? = "",
    @b_2("titulo")   var titulo: String? = "",
    @b_2("descripcion") var descripcion: String? = "",
    @b_2("longdescripcion") var longDescripcion: String? = "",
    @b_2("generos")  val generos: String? = null,
    @b_2("logoverticalSD")  var logoVerticalSD: String? = "",
    @b_2("logohorizontalSD") var logoHorizontalSD: String? = "",
    @b_2("logoverticalHD")  var logoVerticalHD: String? = "",
    @b_2("logohorizontalHD") var logoHorizontalHD: String? = "",
    @b_2("temporadas") var temporadas: Map<String, String>? = LinkedHashMap(),
    @b_2("caption")  var caption: String = "",
    @b_2("horizontal") var horizontal: Boolean = false,
    @b_2("esvideo")  var esvideo: Boolean = false,
    @b_2("duracion") var duracion: Long = 0,
    @b_2("textominiatura") var textominiatura: String = "",
    @b_2("channelid") var channelId: String = "",
    @b_2("idchannel") var idChannel: String = "",
    @b_2("u7dtype") var u7dType: String = "",
    @b_2("timeultimavisualizacion") var timeUltimaVisualizacion: Long? = 0,
    @b_2("lastu7dref") var lastU7dRef: String? = "",
    @b_2("lastTemporadau7dref") var lastTemporadaU7dRef: String? = ""
) {
    /**
     * Overwrites any caption already read from JSON, so the series shows the premium label
     * wherever the caption is displayed.
     */
    fun markPremium() {
        caption = "PREMIUM"
    }

    /**
     * Sets the flag only; duracion and the other fields keep whatever values they already hold,
     * including the zero default.
     */
    fun markAsVideo() {
        esvideo = true
    }
}
