package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to an empty string, so a missing key reads as "" rather than null; only
 * internacional is non-nullable, so it can never hold null.
 */
data class U7dChannelConf(
    @b_2("idchannel")
    val idchannel: String? = "",
    @b_2("name")
    val name: String? = "",
    @b_2("logo")
    val logo: String? = "",
    @b_2("u7dtype")
    val u7dtype: String? = "",
    @b_2("u7dserie")
    val u7dserie: String? = "",
    @b_2("u7ddetalle")
    val u7ddetalle: String? = "",
    @b_2("u7dtemporadas")
    val u7dtemporadas: String? = "",
    @b_2("u7ddata")
    val u7ddata: String? = "",
    @b_2("parametro")
    val parametro: String? = "",
    @b_2("categoria")
    val categoria: String? = "",
    @b_2("template")
    val template: String? = "",
    @b_2("internacional")
    val internacional: String = "",
)
