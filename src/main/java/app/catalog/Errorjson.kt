/*
 * Gson model with two string fields, tipo and error, both blank by default.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class Errorjson(
    @SerializedName("tipo")
    val tipo: String = "",
    @SerializedName("error")
    val error: String = ""
)
