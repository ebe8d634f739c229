package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * U7D channel as read from JSON.
 */
data class U7dChannel(
    @b_2("index")      val index: Int = -1,
    @b_2("id")         val id: String = "",
    @b_2("idchannel")  val idChannel: String = "",
    @b_2("name")       var name: String = "",
    @b_2("logo")       var logo: String = "",
    @b_2("u7dtype")    var u7dType: String = "",
    @b_2("u7dserie")   var u7dserie: String? = "",
    @b_2("u7ddetalle") var u7dDetalle: String? = "",
    @b_2("u7dtemporadas") var u7dTemporadas: String? = "",
    @b_2("u7ddata")    var u7ddata: String? = "",
    @b_2("parametro")  var parametro: String? = "",
    @b_2("categoria")  var categoria: String? = "",
    @b_2("template")   var template: String? = ""
)
