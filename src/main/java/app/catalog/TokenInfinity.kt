package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Session id and token as read from JSON.
 */
data class TokenInfinity(
    @b_2("sid")   var sid: String = "",
    @b_2("token") var token: String = ""
)
