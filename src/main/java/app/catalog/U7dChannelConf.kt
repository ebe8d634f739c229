/*
 * Holds one channel entry of the catalogue configuration as Gson reads it from JSON. Each property
 * is bound to its JSON key through @SerializedName.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor. Gson then keeps these
 * defaults for any key that is absent from the JSON.
 */
data class U7dChannelConf(
    @SerializedName("idchannel")
    val idchannel: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("logo")
    val logo: String? = "",
    @SerializedName("u7dtype")
    val u7dtype: String? = "",
    @SerializedName("u7dserie")
    val u7dserie: String? = "",
    @SerializedName("u7ddetalle")
    val u7ddetalle: String? = "",
    @SerializedName("u7dtemporadas")
    val u7dtemporadas: String? = "",
    @SerializedName("u7ddata")
    val u7ddata: String? = "",
    @SerializedName("parametro")
    val parametro: String? = "",
    @SerializedName("categoria")
    val categoria: String? = "",
    @SerializedName("template")
    val template: String? = "",
    @SerializedName("internacional")
    val internacional: String = "",
)
