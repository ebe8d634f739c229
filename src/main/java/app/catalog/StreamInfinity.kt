/*
 * Holds stream URL, protection scheme, release id and account id, bound to JSON keys through
 * Gson's SerializedName.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Stream details as read from JSON.
 */
data class StreamInfinity(
    @SerializedName("url") var streamUrl: String = "",
    @SerializedName("protectionScheme") var protectionScheme: String = "",
    @SerializedName("releasePID") var releasePid: String = "",
    @SerializedName("accountID") var accountId: String = "YOUR_ACCOUNT_ID"
) {
    /**
     * Replaces whatever scheme was read from JSON, in place.
     */
    fun useWidevine() {
        protectionScheme = "widevine"
    }
}
