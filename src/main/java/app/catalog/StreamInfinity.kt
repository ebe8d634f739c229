package app.catalog

import n7.b_2

/**
 * Stream details as read from JSON.
 */
data class StreamInfinity(
    @b_2("url") var url: String = "",
    @b_2("protectionScheme") var protectionScheme: String = "",
    @b_2("releasePID") var releasePID: String = "",
    @b_2("accountID") var accountID: String = "YOUR_ACCOUNT_ID"
) {
    /**
     * Replaces whatever scheme came from JSON; url and the other fields are left unchanged.
     */
    fun useWidevine() {
        protectionScheme = "widevine"
    }
}
