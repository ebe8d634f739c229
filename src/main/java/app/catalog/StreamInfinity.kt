package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Stream details as read from JSON.
 */
data class StreamInfinity(
    @b_2("url") var streamUrl: String = "",
    @b_2("protectionScheme") var protectionScheme: String = "",
    @b_2("releasePID") var releasePid: String = "",
    @b_2("accountID") var accountId: String = "YOUR_ACCOUNT_ID"
) {
    /**
     * Replaces whatever scheme came from JSON; url and the other fields are left unchanged.
     */
    fun useWidevine() {
        protectionScheme = "widevine"
    }
}
