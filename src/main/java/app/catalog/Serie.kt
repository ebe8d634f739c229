/*
 * Holds one series entry bound to JSON keys through Gson's SerializedName, each property using the
 * key named beside it. The constructor defaults are empty strings, zero numbers, false flags and
 * an empty LinkedHashMap for temporadas, which keeps its entries in insertion order; generos alone
 * defaults to null. The two methods change the entry in place, so every holder of the same
 * instance sees the change.
 */
package app.catalog

import java.util.LinkedHashMap
import com.google.gson.annotations.SerializedName

/**
 * Series entry as read from JSON.
 */
data class Serie(
    @SerializedName("id")       var id: String? = "",
    @SerializedName("ref")      var ref: String? = "",
    @SerializedName("titulo")   var titulo: String? = "",
    @SerializedName("descripcion") var descripcion: String? = "",
    @SerializedName("longdescripcion") var longDescripcion: String? = "",
    @SerializedName("generos")  val generos: String? = null,
    @SerializedName("logoverticalSD")  var logoVerticalSD: String? = "",
    @SerializedName("logohorizontalSD") var logoHorizontalSD: String? = "",
    @SerializedName("logoverticalHD")  var logoVerticalHD: String? = "",
    @SerializedName("logohorizontalHD") var logoHorizontalHD: String? = "",
    @SerializedName("temporadas") var temporadas: Map<String, String>? = LinkedHashMap(),
    @SerializedName("caption")  var caption: String = "",
    @SerializedName("horizontal") var horizontal: Boolean = false,
    @SerializedName("esvideo")  var esvideo: Boolean = false,
    @SerializedName("duracion") var duracion: Long = 0,
    @SerializedName("textominiatura") var textominiatura: String = "",
    @SerializedName("channelid") var channelId: String = "",
    @SerializedName("idchannel") var idChannel: String = "",
    @SerializedName("u7dtype") var u7dType: String = "",
    @SerializedName("timeultimavisualizacion") var timeUltimaVisualizacion: Long? = 0,
    @SerializedName("lastu7dref") var lastU7dRef: String? = "",
    @SerializedName("lastTemporadau7dref") var lastTemporadaU7dRef: String? = ""
) {
    /**
     * Overwrites any caption already present rather than appending to it.
     */
    fun markPremium() {
        caption = "PREMIUM"
    }

    /**
     * Only ever sets the flag to true; nothing here clears it again.
     */
    fun markAsVideo() {
        esvideo = true
    }
}
