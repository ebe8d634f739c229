/*
 * Turns a catalog channel into a playable PlaybackConfig by picking a source-specific resolver and
 * storing its result back on the channel. resolveStream first resets the channel's config to the
 * raw URL. It then tests the stream type, URL and attributes in a fixed order; the first matching
 * branch builds its headers and runs its fetch on the IO dispatcher, mostly through
 * resolveAddress, which turns an empty or failed lookup into an error text on the config. The
 * channel's own headers are merged over the result at the end. The two maps keyed by station page
 * URL are shared state, filled from the Mediaset nownext listing the first time an alternative
 * Mediaset stream is needed.
 */
package com.tv.tdtspain.tv

import android.content.Context
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.StreamInfinity as StreamInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tv.tdtspain.utilidades.AppUtils
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.xml.sax.SAXException

object StreamResolver {
    /**
     * Station call signs keyed by the station's video page URL; a later station with the same page
     * URL overwrites the earlier entry.
     */
    val callSigns = mutableMapOf<String, String>()
    /**
     * DAI asset keys keyed by video page URL. A station without a key map is stored as "", which
     * fetchMediasetAlternativeStream treats as no stream. Whether this map is empty decides if the
     * nownext listing is fetched again.
     */
    val daiAssetKeys = mutableMapOf<String, String>()

    fun parseDaiAssetKeys(json: String) {
        val gson = Gson()
        try {
            val obj = gson.fromJson(json, JsonObject::class.java)
            // A missing response or stations object ends quietly through the safe calls. A station
            // lacking the page URL throws and stops the loop, so the entries already stored are
            // kept.
            obj.getAsJsonObject("response")
                ?.getAsJsonObject("stations")
                ?.entrySet()
                ?.forEach { (_, station) ->
                    val data = station.asJsonObject
                    val videoPageUrl = data.getAsJsonPrimitive("mediasetstation\$videoPageUrl").asString
                    // The "*|browser" value is split on "|" and its second part is the key, so
                    // "x|abc" stores "abc". A value with no "|" throws at get(1), which the catch
                    // below absorbs.
                    val keyMap = data.getAsJsonObject("mediasetstation\$daiAssetKeyMap")
                        ?.get("*|browser")
                        ?.asString
                        ?.split("|")
                        ?.get(1)
                    daiAssetKeys[videoPageUrl] = keyMap ?: ""
                }
        } catch (e: Exception) {
            // Parse failures are only printed, and the map keeps whatever was added before the
            // failure.
            e.printStackTrace()
        }
    }

    fun parseCallSigns(json: String) {
        val gson = Gson()
        try {
            val obj = gson.fromJson(json, JsonObject::class.java)
            obj.getAsJsonObject("response")
                ?.getAsJsonObject("stations")
                ?.entrySet()
                ?.forEach { (_, station) ->
                    val data = station.asJsonObject
                    // This is the same walk as parseDaiAssetKeys over the same nownext JSON with
                    // the same page URL key, so the two maps line up per station.
                    val videoPageUrl = data.getAsJsonPrimitive("mediasetstation\$videoPageUrl").asString
                    val callSign = data.getAsJsonPrimitive("callSign").asString
                    callSigns[videoPageUrl] = callSign
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tries the patterns in order and returns the first 11-character id; for a URL with
     * "watch?v=AbCdEfGhIjK" the first pattern gives "AbCdEfGhIjK". It returns "" when none match,
     * which sends fetchYoutubeStream on to its network fallbacks.
     */
    fun extractVideoId(url: String): String {
        val patterns = listOf(
            """v=([a-zA-Z0-9_-]{11})""",
            """youtu\.be/([a-zA-Z0-9_-]{11})""",
            """embed/([a-zA-Z0-9_-]{11})""",
            """shorts/([a-zA-Z0-9_-]{11})"""
        )
        for (pattern in patterns) {
            val match = Regex(pattern).find(url)
            if (match != null && match.groupValues.size > 1) {
                return match.groupValues[1]
            }
        }
        return ""
    }

    fun fetchRedirectVideoId(url: String): String {
        // Redirects are followed, so the body read is the final page. The first "videoId" JSON
        // field in it is returned, or "" if there is none.
        val client = OkHttpClient.Builder().followRedirects(true).build()
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        val body = response.body!!.string()
        return Regex(""""videoId"\s*:\s*"([^"]+)"""").find(body)?.groups?.get(1)?.value ?: ""
    }

    fun resolveYoutubeRedirect(url: String): String {
        // Redirects are not followed, so the Location header of the first response can be read.
        // The response is closed before parsing because its body is not needed.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        val location = response.header("Location")
        response.close()
        location?.let {
            // Takes the v query parameter up to the next "&", so a Location ending in
            // "watch?v=AbCdEfGhIjK&t=1" yields "AbCdEfGhIjK". No Location header, or no v in it,
            // gives "".
            val id = Regex("""[?&]v=([^&]+)""").find(it)?.groups?.get(1)?.value
            if (id != null) return id
        }
        return ""
    }

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun parseTrackingXml(xml: String): StreamInfo {
        val info = StreamInfo()
        // An empty document returns the fresh StreamInfo without parsing, so the fields set below
        // keep their defaults and useWidevine is not called.
        if (xml == "") return info

        val doc = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder()
            .parse(ByteArrayInputStream(xml.toByteArray()))

        var streamUrl = ""
        // Only the first video element counts; its src becomes the stream URL, or "" if it has no
        // src.
        val videos = doc.getElementsByTagName("video")
        if (videos.length > 0) {
            val src = videos.item(0).attributes.getNamedItem("src")
            streamUrl = src?.nodeValue ?: ""
        }

        var pid = ""
        var aid = ""
        val params = doc.getElementsByTagName("param")
        for (i in 0 until params.length) {
            val node = params.item(i)
            // Only the first param named trackingData is read; the break after it ends the search
            // even when that param has no value.
            if (node.attributes.getNamedItem("name")?.nodeValue == "trackingData") {
                val trackingData = node.attributes.getNamedItem("value")?.nodeValue
                if (trackingData != null) {
                    // trackingData is a "|"-separated list, so "pid=p1|aid=a2|x" gives pid "p1"
                    // and aid "a2". The inner loop stops as soon as both are non-empty.
                    for (part in trackingData.split("|")) {
                        if (part.startsWith("pid=")) pid = part.substringAfter("pid=")
                        if (part.startsWith("aid=")) aid = part.substringAfter("aid=")
                        if (pid.isNotEmpty() && aid.isNotEmpty()) break
                    }
                }
                break
            }
        }

        info.releasePid = pid
        info.accountId = aid
        info.streamUrl = streamUrl
        info.useWidevine()
        return info
    }

    // Copies the config and adds the channel's own HTTP headers to it.
    fun copyWithHeaders(
        channel: app.catalog.Channel,
        config: PlaybackConfig
    ): PlaybackConfig {
        val copy = PlaybackConfig(
            config.startUrl,
            config.httpHeaders,
            config.minBufferMs,
            config.maxBufferMs,
            config.bufferForPlaybackMs,
            config.rebufferMs,
            config.youtube,
            config.dash,
            config.drm,
            config.licenceServer,
            config.protectionKey,
            config.protectionScheme,
            config.drmHttpHeaders,
            config.error,
            config.live
        )
        // The header loop runs after the copy is made, so a channel header replaces a config
        // header with the same key.
        for ((key, value) in channel.headers) {
            copy.httpHeaders[key] = value
        }
        return copy
    }

    suspend fun fetchStreamInfo(
        channel: app.catalog.Channel,
        usePost: Boolean
    ): PlaybackConfig {
        // Only the channel's first URL is used, and it doubles as Origin and Referer.
        val url = channel.url[0]
        val headers = linkedMapOf(
            "Origin" to url,
            "Referer" to url,
            "User-agent" to app.catalog.AppState.userAgent
        )
        val config = PlaybackConfig(httpHeaders = headers)

        val client = OkHttpClient.Builder()
            .build()

        // The fetch runs on the IO dispatcher. resolveStream passes usePost as true for "posturl"
        // stream types and false for "geturl".
        return withContext(Dispatchers.IO) {
            StreamUrlFetcher.fetch(channel, usePost, url, client, config)
        }
    }

    /**
     * Returns the first public URL of the first DASH entry, across all stations, whose
     * protectionScheme is empty and whose assetTypes hold both the requested scheme and "geoEU".
     * With "clear", an entry typed ["clear","geoEU"] matches. The return inside forEach leaves the
     * whole function, and "" means no entry matched.
     */
    fun findDashPublicUrl(json: JsonObject, protectionScheme: String): String {
        json.getAsJsonObject("response")
            .getAsJsonObject("stations")
            .entrySet()
            .forEach { (_, station) ->
                val dataArray = station.asJsonObject
                    .getAsJsonObject("tuningInstruction")
                    .getAsJsonArray("urn:theplatform:tv:location:any")
                for (element in dataArray) {
                    val data = element.asJsonObject
                    if (data.get("format").asString == "application/dash+xml" &&
                        data.get("protectionScheme").asString == ""
                    ) {
                        val assetTypes = data.getAsJsonArray("assetTypes")
                        val types = assetTypes.map { it.asString }
                        if (types.contains(protectionScheme) && types.contains("geoEU")) {
                            val publicUrls = data.getAsJsonArray("publicUrls")
                            return publicUrls.first().asString
                        }
                    }
                }
            }
        return ""
    }

    fun findMatchingIndex(
        urls: JsonElement,
        quality: String,
        format: String,
        widevine: Boolean,
        adType: String
    ): Int {
        // Returns the index of the first entry that matches quality and format exactly, is not
        // lgs, has drm equal to widevine and uses cdn "akamai". An empty adType accepts any
        // adtype, and -1 means nothing matched.
        for (i in 0 until urls.asJsonArray.size()) {
            val data = urls.asJsonArray[i].asJsonObject
            if (data.get("quality").asString == quality &&
                !data.get("lgs").asBoolean &&
                data.get("drm").asBoolean == widevine &&
                data.get("cdn").asString == "akamai" &&
                data.get("format").asString == format &&
                (data.get("adtype").asString == adType || adType == "")
            ) {
                return i
            }
        }
        return -1
    }

    suspend fun fetchMediasetInfinity(channel: app.catalog.Channel): PlaybackConfig {
        // Origin and Referer are fixed to the mediasetinfinity site rather than the channel URL.
        // The resolver gets the page URL and this config and runs on IO.
        val url = channel.url[0]
        val client = OkHttpClient()
        val gson = Gson()
        val headers = linkedMapOf(
            "Origin" to "https://www.mediasetinfinity.es",
            "Referer" to "https://www.mediasetinfinity.es/",
            "User-agent" to app.catalog.AppState.userAgent
        )
        val config = PlaybackConfig(httpHeaders = headers)

        return withContext(Dispatchers.IO) {
            MediasetStreamResolver(client, url, gson, channel, config).resolve()
        }
    }

    suspend fun fetchDailymotion(channel: app.catalog.Channel): PlaybackConfig {
        // The channel's first URL goes to VideoStreamFetcher; in the embed branches of
        // resolveStream this is the player metadata address placed in the copy.
        val url = channel.url[0]
        val headers = linkedMapOf(
            "Origin" to url,
            "Referer" to url,
            "user-agent" to app.catalog.AppState.userAgent
        )
        val config = PlaybackConfig(httpHeaders = headers)

        return withContext(Dispatchers.IO) {
            VideoStreamFetcher(url, config).run()
        }
    }

    suspend fun resolveStream(
        channel: app.catalog.Channel,
        useWidevine: Boolean,
        context: Context
    ) {
        val urls = channel.url
        val options = channel.attributes
        val streamType = channel.streamType
        val url = urls[0]

        // The channel's current config is reset in place before resolving: it starts at the raw
        // URL, is live, has no DASH or DRM, and keeps only the user agent as a header. This reset
        // config stays on the channel if no branch matches.
        val config = channel.httpHeaders
        config.startUrl = url
        config.dash = false
        config.drm = false
        config.live = true
        config.httpHeaders.clear()
        config.httpHeaders["user-agent"] = AppState.userAgent
        // Channel headers are merged in here too, so even the unmatched case carries them.
        channel.httpHeaders = copyWithHeaders(channel, channel.httpHeaders)

        // Branches are tested top to bottom and the first true one wins. A "posturl" or "geturl"
        // stream type therefore takes precedence over any host match, and the generic m3u8 case is
        // tried last.
        val result: PlaybackConfig = when {
            streamType.contains("posturl", ignoreCase = true) ->
                fetchStreamInfo(channel, true)

            streamType.contains("geturl", ignoreCase = true) ->
                fetchStreamInfo(channel, false)

            url.contains("tpa-television") || streamType.contains("tpa-television", ignoreCase = true) -> {
                val headers = linkedMapOf(
                    "Origin" to "https://www.rtpa.es",
                    "Referer" to "https://www.rtpa.es/tpa-television",
                    "user-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { TpaStreamFetcher(streamConfig).fetch() }
            }

            url.contains("mediasetinfinity.es") || streamType.contains("mediasetinfinity.es", ignoreCase = true) -> {
                // The regular Mediaset path is used unless alternative streams are switched on
                // globally or the channel has an "alternativo" attribute.
                if (!AppState.alternativeStreams && !options.containsKey("alternativo")) {
                    fetchMediasetInfinity(channel)
                } else {
                    val pageUrl = urls[0]
                    val client = OkHttpClient()
                    val gson = Gson()
                    val headers = linkedMapOf(
                        "Origin" to "https://www.mediasetinfinity.es",
                        "Referer" to "https://www.mediasetinfinity.es/",
                        "User-agent" to AppState.userAgent
                    )
                    val streamConfig = PlaybackConfig(httpHeaders = headers)
                    withContext(Dispatchers.IO) {
                        fetchMediasetAlternativeStream(pageUrl, client, channel, gson, streamConfig)
                    }
                }
            }

            url.contains("mtmad.es") || streamType.contains("mtmad", ignoreCase = true) -> {
                val pageUrl = urls[0]
                val client = OkHttpClient()
                val gson = Gson()
                val headers = linkedMapOf(
                    "Origin" to "https://www.mtmad.es/",
                    "Referer" to pageUrl,
                    "User-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { fetchMtmadStream(client, gson, pageUrl, streamConfig, channel) }
            }

            url.contains("mediasetinfinity.it") || streamType.contains("mediasetinfinity.it", ignoreCase = true) -> {
                val pageUrl = urls[0]
                val client = OkHttpClient()
                val gson = Gson()
                val headers = linkedMapOf(
                    "Origin" to "https://mitele.mediasetinfinity.es/",
                    "Referer" to pageUrl,
                    "User-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { fetchMediasetItStream(pageUrl, client, gson, streamConfig) }
            }

            url.contains("www.atresplayer.com") || streamType.contains("atresplayer", ignoreCase = true) -> {
                val client = OkHttpClient()
                val gson = Gson()
                val headers = linkedMapOf(
                    "user-agent" to AppState.userAgent,
                    "origin" to "https://www.atresplayer.com",
                    "referer" to "https://www.atresplayer.com/"
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) {
                    // Only the Atresplayer resolver receives useWidevine.
                    AtresStreamResolver(channel, client, gson, useWidevine, streamConfig).resolve()
                }
            }

            url.contains("marca.com") || streamType.contains("marca", ignoreCase = true) -> {
                val client = OkHttpClient()
                val gson = Gson()
                val headers = linkedMapOf(
                    "Origin" to "https://dmax.marca.com/",
                    "Referer" to "https://dmax.marca.com/",
                    "User-Agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                // The context is passed so the DMAX token can be read from and saved to
                // preferences.
                withContext(Dispatchers.IO) { fetchMarcaStream(context, client, gson, streamConfig) }
            }

            url.contains("www.cyltv.es") || streamType.contains("cyltv", ignoreCase = true) -> {
                val headers = linkedMapOf(
                    "Origin" to "https://cdnapi.codev8.net",
                    "Referer" to "https://cdnapi.codev8.net",
                    "user-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { fetchCyltvStream(url, streamConfig) }
            }

            url.contains("https://www.ceutaplay.es") || streamType.contains("ceutaplay", ignoreCase = true) -> {
                val headers = linkedMapOf(
                    "Origin" to "https://www.ceutaplay.es",
                    "Referer" to "https://www.ceutaplay.es/",
                    "user-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { fetchCeutaplayStream(streamConfig) }
            }

            url.contains("rtvc.es") || streamType.contains("rtvc", ignoreCase = true) -> {
                val headers = linkedMapOf(
                    "Origin" to "https://cdnapi.codev8.net",
                    "Referer" to "https://cdnapi.codev8.net/",
                    "user-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { fetchRtvcStream(streamConfig) }
            }

            url.contains("realbetisbalompie.es") || streamType.contains("realbetisbalompie", ignoreCase = true) -> {
                val headers = linkedMapOf(
                    "Origin" to url,
                    "Referer" to url,
                    "user-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                withContext(Dispatchers.IO) { fetchRealBetisStream(streamConfig) }
            }

            // Dailymotion is chosen by stream type alone, before the embed sites below are checked
            // by URL.
            streamType.contains("dailymotion", ignoreCase = true) ->
                fetchDailymotion(channel)

            // These sites embed a Dailymotion player; resolve through its metadata URL.
            url.contains("playmelilla.es") -> {
                // The copy gets its own URL list, so the original channel keeps its address.
                val embedChannel = channel.copy(url = ArrayList())
                val embedUrls = embedChannel.url as MutableList<String>
                embedUrls.add("https://www.dailymotion.com/player/metadata/video/x9jhjqk?embedder=https%3A%2F%2Fplaymelilla.es%2F&geo=1&player-id=YOUR_PLAYER_ID&publisher-id=YOUR_PUBLISHER_ID&enableAds=0&locale=es&dmV1st=YOUR_VISITOR_ID&dmTs=63175&is_native_app=0&dmViewId=YOUR_VIEW_ID&parallelCalls=1")
                fetchDailymotion(embedChannel)
            }

            url.contains("natvplay.es") -> {
                val embedChannel = channel.copy(url = ArrayList())
                val embedUrls = embedChannel.url as MutableList<String>
                embedUrls.add("https://www.dailymotion.com/player/metadata/video/x8dhap9?embedder=https%3A%2F%2Fwww.natvplay.es%2F&geo=1&player-id=YOUR_PLAYER_ID&publisher-id=YOUR_PUBLISHER_ID&enableAds=0&locale=es&dmV1st=YOUR_VISITOR_ID&dmTs=905228&is_native_app=0&dmViewId=YOUR_VIEW_ID&parallelCalls=1")
                fetchDailymotion(embedChannel)
            }

            // The URL test is a plain substring check, so any URL containing "youtube" lands here
            // unless an earlier branch matched. The config is marked youtube for the player.
            url.contains("youtube") || streamType.contains("youtube", ignoreCase = true) -> {
                val headers = linkedMapOf(
                    "Origin" to "https://www.youtube.com",
                    "Referer" to "https://www.youtube.com",
                    "user-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers, youtube = true)
                withContext(Dispatchers.IO) { fetchYoutubeStream(url, streamConfig) }
            }

            // Chosen by an "m3u8" attribute key or stream type. HlsPlaylistFetcher gets a plain
            // GET request for the page URL along with this config.
            options.containsKey("m3u8") || streamType.contains("m3u8", ignoreCase = true) -> {
                val pageUrl = urls[0]
                val headers = linkedMapOf(
                    "Origin" to pageUrl,
                    "Referer" to pageUrl,
                    "User-agent" to AppState.userAgent
                )
                val streamConfig = PlaybackConfig(httpHeaders = headers)
                val client = OkHttpClient()
                val request = Request.Builder().url(pageUrl).build()
                withContext(Dispatchers.IO) { HlsPlaylistFetcher.fetch(client, request, channel, streamConfig) }
            }

            else -> return
        }

        // The resolver's config replaces the reset one. Channel headers are then merged over it,
        // overriding resolver headers that have the same key.
        channel.httpHeaders = result
        channel.httpHeaders = copyWithHeaders(channel, channel.httpHeaders)
    }

    // Alternative Mediaset source: the DAI stream that nownext lists for the station whose page is
    // pageUrl, instead of the login, check and DRM path.
    private fun fetchMediasetAlternativeStream(
        pageUrl: String,
        client: OkHttpClient,
        channel: Channel,
        gson: Gson,
        config: PlaybackConfig
    ): PlaybackConfig {
        return resolveAddress(config) {
            // The nownext listing is fetched only while daiAssetKeys is empty, and once filled the
            // map serves every later call. A parse that stored nothing leads to another fetch next
            // time.
            if (daiAssetKeys.isEmpty()) {
                val response = client.newCall(
                    Request.Builder()
                        .url("https://services-ott-prod-fe.mediaset.net/esp/static/nownext/v3.0/nownext.json")
                        .header("user-agent", AppState.userAgent)
                        .build()
                ).execute()
                val json = response.body.string()
                parseCallSigns(json)
                parseDaiAssetKeys(json)
            }
            val assetKey = daiAssetKeys[pageUrl] ?: ""
            // A missing or empty key yields "", which resolveAddress turns into the error;
            // otherwise the key goes into the DAI HLS master playlist address.
            if (assetKey.isNotEmpty()) "https://dai.google.com/linear/hls/event/$assetKey/master.m3u8" else ""
        }
    }

    // mtmad channels are Mediaset stations, resolved through the same check as mediasetinfinity.
    private suspend fun fetchMtmadStream(
        client: OkHttpClient,
        gson: Gson,
        pageUrl: String,
        config: PlaybackConfig,
        channel: Channel
    ): PlaybackConfig {
        return MediasetStreamResolver(client, pageUrl, gson, channel, config).resolve()
    }

    // Mediaset Italia: pageUrl answers the station listing; its clear DASH address is played.
    private fun fetchMediasetItStream(
        pageUrl: String,
        client: OkHttpClient,
        gson: Gson,
        config: PlaybackConfig
    ): PlaybackConfig {
        return resolveAddress(config) {
            val builder = Request.Builder().url(pageUrl)
            // The config's own headers go with the request: Origin, Referer set to pageUrl, and
            // the user agent.
            for ((key, value) in config.httpHeaders) builder.header(key, value)
            val response = client.newCall(builder.build()).execute()
            val json = gson.fromJson(response.body.string(), JsonObject::class.java)
            // The lookup uses the "clear" asset type, and dash is switched on only when an address
            // was found.
            findDashPublicUrl(json, "clear").also { if (it.isNotEmpty()) config.dash = true }
        }
    }

    // DMAX live through the Aurora playback API, with the same cached token as its on-demand
    // videos ("DmaxToken").
    private fun fetchMarcaStream(
        context: Context,
        client: OkHttpClient,
        gson: Gson,
        config: PlaybackConfig
    ): PlaybackConfig {
        return resolveAddress(config) {
            // The token is looked up in memory, then in the "DmaxToken" preference, then fetched
            // fresh from the token endpoint. Each step runs only if the previous one gave an empty
            // or expired JWT, and a fresh token is stored in both places.
            if (AppState.dmaxToken.isEmpty() || AppUtils.isJwtExpired(AppState.dmaxToken)) {
                AppState.dmaxToken = AppUtils.getPreference(context, "DmaxToken", "") as String
                if (AppState.dmaxToken.isEmpty() || AppUtils.isJwtExpired(AppState.dmaxToken)) {
                    val tokenResp = client.newCall(
                        Request.Builder().url("https://public.aurora.enhanced.live/token?realm=es").build()
                    ).execute()
                    val tokenJson = gson.fromJson(tokenResp.body.string(), JsonObject::class.java)
                    // Reads data.attributes.token; a missing field throws, and resolveAddress
                    // catches it.
                    val token = tokenJson["data"].asJsonObject["attributes"].asJsonObject["token"].asString
                    AppState.dmaxToken = token
                    AppUtils.setPreference(context, "DmaxToken", token)
                }
            }
            // The request body names the channel dmax and gives a fixed device description.
            val payload = "{\"deviceInfo\":{\"adBlocker\":false,\"drmSupported\":true,\"hdrCapabilities\":[\"SDR\"],\"hwDecodingCapabilities\":[],\"soundCapabilities\":[\"STEREO\"]},\"wisteriaProperties\":{},\"channelId\":\"dmax\"}"
            val request = Request.Builder()
                .url("https://public.aurora.enhanced.live/playback/v3/channelPlaybackInfo")
                .method("POST", payload.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .addHeader("Accept", "*/*")
                .addHeader("Origin", "https://dmax.marca.com")
                .addHeader("Referer", "https://dmax.marca.com/")
                .addHeader("User-Agent", AppState.userAgent)
                .addHeader("authorization", "Bearer ${AppState.dmaxToken}")
                .addHeader("X-disco-client", "WEB:UNKNOWN:wbdatv:2.1.9")
                .addHeader("X-disco-params", "realm=es")
                .addHeader("X-Device-Info", "STONEJS/1 (Unknown/Unknown; Windows/NT 10.0; Unknown)")
                .build()
            val json = gson.fromJson(client.newCall(request).execute().body.string(), JsonObject::class.java)
            val streaming = json["data"].asJsonObject["attributes"].asJsonObject["streaming"].asJsonArray
            // The HLS address is preferred for live; a DASH one is played as DASH.
            val url = streaming.firstOrNull { !it.asJsonObject["url"].asString.endsWith(".mpd") }
                ?.asJsonObject?.get("url")?.asString
                ?: streaming.firstOrNull()?.asJsonObject?.get("url")?.asString
            // dash follows the chosen address. With ".mpd" and ".m3u8" entries, the ".m3u8" one is
            // taken and dash stays false; with only ".mpd" it is taken and dash becomes true. An
            // empty array gives null, so dash is false and the address is "".
            config.dash = url?.endsWith(".mpd", ignoreCase = true) == true
            url ?: ""
        }
    }

    private fun fetchCyltvStream(url: String, config: PlaybackConfig): PlaybackConfig {
        // cyltv reads the channel URL itself, unlike the fixed-page channels below.
        return fetchPageStream(url, config)
    }

    // The fixed-page channels read their page from the Referer the caller set.
    private fun fetchCeutaplayStream(config: PlaybackConfig): PlaybackConfig {
        return fetchPageStream(config.httpHeaders["Referer"] ?: "", config)
    }

    private fun fetchRtvcStream(config: PlaybackConfig): PlaybackConfig {
        return fetchPageStream(config.httpHeaders["Referer"] ?: "", config)
    }

    /**
     * Here the Referer is the channel URL that resolveStream set, so the page read is the
     * channel's own.
     */
    private fun fetchRealBetisStream(config: PlaybackConfig): PlaybackConfig {
        return fetchPageStream(config.httpHeaders["Referer"] ?: "", config)
    }

    // Reads the page with the config's headers and takes the first quoted .m3u8 address in it.
    private fun fetchPageStream(pageUrl: String, config: PlaybackConfig): PlaybackConfig {
        return resolveAddress(config) {
            val builder = Request.Builder().url(pageUrl)
            for ((key, value) in config.httpHeaders) builder.header(key, value)
            val page = OkHttpClient().newCall(builder.build()).execute().body.string()
            // Takes the first double-quoted http or https string containing ".m3u8". Escaped
            // slashes from embedded JSON are undone, so "a\/b.m3u8" becomes "a/b.m3u8", and no
            // match gives "".
            val streamUrl = Regex("\"(https?:[^\"]+?\\.m3u8[^\"]*)\"").find(page)?.groupValues?.get(1) ?: ""
            streamUrl.replace("\\/", "/")
        }
    }

    // The YouTube view plays a video id; the id comes from the URL itself, from the redirect of a
    // live address, or from the page.
    private fun fetchYoutubeStream(url: String, config: PlaybackConfig): PlaybackConfig {
        return resolveAddress(config) {
            // Fallbacks run only while the id is still empty. A network step that throws ends the
            // whole lookup through resolveAddress instead of moving on to the next one.
            var videoId = extractVideoId(url)
            if (videoId.isEmpty()) videoId = resolveYoutubeRedirect(url)
            if (videoId.isEmpty()) videoId = fetchRedirectVideoId(url)
            // The address is a javascript: call carrying the id for the player page, not a media
            // URL; resolveStream set config.youtube for this case.
            if (videoId.isNotEmpty()) "javascript:playPlayerAndShowOverlay('$videoId');" else ""
        }
    }

    /**
     * Plays the address that find returns; an empty one, or a failure, leaves no address and the
     * generic error the player reports.
     */
    private inline fun resolveAddress(config: PlaybackConfig, find: () -> String): PlaybackConfig {
        try {
            // find runs inline in the caller's context, which is the IO dispatcher for every
            // caller in resolveStream. An exception stores "" instead of propagating.
            config.startUrl = find()
        } catch (e: Exception) {
            config.startUrl = ""
            e.printStackTrace()
        }
        // The error is set only for an empty address; a found one leaves config.error as it was.
        if (config.startUrl.isEmpty()) config.error = "Error obteniendo el stream de video"
        return config
    }
}
