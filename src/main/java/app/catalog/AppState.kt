/*
 * Process-wide singleton holding mutable settings, tokens, channel lists and guide data that other
 * code reads and writes directly, with no synchronisation here. The three lookup methods search
 * epgChannels by matching a channel id against EPGCanal.name, so they find nothing until
 * epgChannels is assigned. Their time checks compare Event start and end values with the current
 * epoch time in seconds.
 */
package app.catalog

import com.tv.tdtspain.vod.seguirviendo.ContinueWatchingCache

object AppState {
    var adsEnabled: Boolean = false
    var compactChannels: Boolean = false
    var colorLogos: Boolean = false
    var horizontalLogos: Boolean = false
    var ignoreFocusEvents: Boolean = false
    var subtitlesEnabled: Boolean = false
    var alternativeStreams: Boolean = false
    var webViewEnabled: Boolean = false
    var playInBackground: Boolean = false
    /** Set by the player when it restarts a start-over programme by selecting its channel again. */
    var showInfoOnPlay: Boolean = false
    var minimumResolution: Boolean = false
    var isSubscribed: Boolean = false
    var showCatalan: Boolean = true
    var showGalician: Boolean = true
    var informationVisible: Boolean = true
    var networkAvailable: Boolean = true
    /**
     * Declared val, so unlike the flags around it this one and chromecastEnabled stay true for the
     * whole process.
     */
    val analyticsEnabled: Boolean = true
    var spanishVersion: Boolean = true
    var billingEnabled: Boolean = true
    val chromecastEnabled: Boolean = true
    val maxColumns: Int = 8
    val horizontalColumns: Int = 4
    var deviceType: DeviceType = DeviceType.Moviles
    var adIntervalMinutes: Int = 10
    var bannerIntervalMinutes: Int = 120
    val channelConfig: TokenInfinity = TokenInfinity()
    var dmaxToken: String = ""
    var infinityClientId: String = ""
    var currentToken: String = ""
    var galegaTokens: MutableMap<String, Any> = mutableMapOf()
    var canalsurTokens: MutableMap<String, Any> = mutableMapOf()
    val userAgent: String = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/137.0.0.0 Safari/537.36"
    val channelsById: MutableMap<String, Channel> = mutableMapOf()
    val shownChannels: MutableList<Channel> = mutableListOf()
    val imageCache: MutableMap<String, MutableList<String>> = mutableMapOf()
    val categories: MutableList<String> = mutableListOf()
    var categoryFilter: ActiveGroups = ActiveGroups()
    var epgChannels: List<EPGCanal> = emptyList()
    var appCache: U7dConfiguration = U7dConfiguration()
    val continueWatchingCache: ContinueWatchingCache = ContinueWatchingCache()
    val subsPreferenceName: String = "tdtspain_subs"
    val channelList: MutableList<Channel> = mutableListOf()
    /**
     * Subscription offers from Play Billing, filled by BillingStateListener; empty until the store
     * answers, so with no store it stays empty.
     */
    val subscriptions: MutableList<Subcripcion> = mutableListOf()
    /**
     * Cleared when the player closes back to the main screen.
     */
    var playerActive: Boolean = false
    val defaultPurchase: Compra = Compra()
    val bannerAdUnitId: String = "ca-app-pub-0000000000000000/0000000001"
    val interstitialAdUnitId: String = "ca-app-pub-0000000000000000/0000000002"

    /**
     * Returns the first event whose window contains now, with both bounds inclusive. For example,
     * start 100 and end 200 matches at now = 200. A null bound counts as 0, so an event with a
     * null end time never matches.
     */
    fun findCurrentEvent(idCanal: String): Event? {
        val ahora = System.currentTimeMillis() / 1000
        return epgChannels.find { it.name == idCanal }?.events?.find {
            (it.startTime ?: 0L) <= ahora && ahora <= (it.endTime ?: 0L)
        }
    }

    /**
     * Returns an empty list both for an unknown channel and for a channel whose events are null.
     */
    fun getChannelEvents(idCanal: String): List<Event> {
        return epgChannels.find { it.name == idCanal }?.events ?: emptyList()
    }

    /**
     * Keeps events that have not finished yet, including the one airing now. An event ending
     * exactly now is dropped because the test is strictly greater, and a null end time counts as
     * 0, so it is dropped as well.
     */
    fun getUpcomingEvents(idCanal: String): List<Event> {
        val ahora = System.currentTimeMillis() / 1000
        return epgChannels.find { it.name == idCanal }?.events?.filter { (it.endTime ?: 0L) > ahora }
            ?: emptyList()
    }
}
