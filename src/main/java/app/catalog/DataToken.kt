/*
 * Gson model pairing a private clave string with a mutable token string.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class DataToken(
    @SerializedName("clave")
    private val clave: String = "",
    @SerializedName("token")
    var token: String = ""
)
