package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * U7D channel as read from JSON.
 */
data class U7dChannel(
    @SerializedName("index")      val index: Int = -1,
    @SerializedName("id")         val id: String = "",
    @SerializedName("idchannel")  val idChannel: String = "",
    @SerializedName("name")       var name: String = "",
    @SerializedName("logo")       var logo: String = "",
    @SerializedName("u7dtype")    var u7dType: String = "",
    @SerializedName("u7dserie")   var u7dserie: String? = "",
    @SerializedName("u7ddetalle") var u7dDetalle: String? = "",
    @SerializedName("u7dtemporadas") var u7dTemporadas: String? = "",
    @SerializedName("u7ddata")    var u7ddata: String? = "",
    @SerializedName("parametro")  var parametro: String? = "",
    @SerializedName("categoria")  var categoria: String? = "",
    @SerializedName("template")   var template: String? = ""
)
