package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Session id and token as read from JSON.
 */
data class TokenInfinity(
    @SerializedName("sid")   var sid: String = "",
    @SerializedName("token") var token: String = ""
)
