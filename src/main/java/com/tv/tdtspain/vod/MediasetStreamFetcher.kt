/*
 * Resolves a VOD stream for an event in up to four HTTP calls. An anonymous login runs only when
 * the cached token in AppState.channelConfig is empty or expired. A playback check then returns
 * release parameters, and a request to the release URL returns XML that
 * StreamResolver.parseVideoXml turns into a stream URL, with a second request when that URL is
 * empty. The new token and sid are written back into the shared channelConfig for later fetches,
 * and the result goes into PlaybackConfig as a non-live DASH stream, with DRM settings added when
 * the XML names a protection scheme.
 */
package com.tv.tdtspain.vod

import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tv.tdtspain.tv.PlaybackResponse
import com.tv.tdtspain.utilidades.AppUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class MediasetStreamFetcher(
    private val event: U7dEvent,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val playbackConfig: PlaybackConfig,
    private val channel: Channel
) {
    suspend fun fetch() {
        try {
            val mediaId = event.reference
            val tokenInfo = AppState.channelConfig
            val jsonMediaType = "application/json; charset=utf-8".toMediaType()
            // Log in anonymously when there is no token or it has expired
            if (tokenInfo.token == "" || AppUtils.isJwtExpired(tokenInfo.token)) {
                val body = """{"appName":"web//mediasetplay-web/1.0.11-h2-e4af8da","client_id":"${AppState.infinityClientId}"}"""
                    .toRequestBody(jsonMediaType)
                val loginRequestBuilder = Request.Builder().apply {
                    url("https://services-ott-prod-fe.mediaset.net/esp/idm/v3.0/anonymous/login")
                    method("POST", body)
                    header("user-agent", AppState.userAgent)
                }
                val loginRequest = loginRequestBuilder.build()
                val loginResponse = client.newCall(loginRequest).execute()
                val loginJson = gson.fromJson(
                    loginResponse.body.string(),
                    JsonObject::class.java
                )
                // Both values are stored in the shared channelConfig, so later fetches skip login
                // until the token expires; a response without these fields throws, and control
                // ends in the catch block.
                tokenInfo.sid = loginJson["response"].asJsonObject["sid"].asString
                tokenInfo.token = loginJson["response"].asJsonObject["beToken"].asString
            }
            // When login was skipped, this sid is the one cached by an earlier login, alongside
            // the cached token.
            var url = "https://services-ott-prod-fe.mediaset.net/esp/playback/v3.0/check?sid=${
                tokenInfo.sid
            }"
            val body = """{"contentId":"$mediaId","streamType":"VOD","delivery":"Streaming","createDevice":true,"overrideAppName":"web//mediasetplay-web/1.0.11-h2-e4af8da"}"""
                .toRequestBody(jsonMediaType)
            val checkRequestBuilder = Request.Builder().apply {
                url(url)
                method("POST", body)
                header("Origin", "https://www.mediasetinfinity.es")
                header("Authorization", "Bearer ${tokenInfo.token}")
                header("user-agent", AppState.userAgent)
            }
            val checkRequest = checkRequestBuilder.build()
            val checkResponse = client.newCall(checkRequest).execute()
            val result = gson.fromJson(
                checkResponse.body.string(),
                PlaybackResponse::class.java
            )
            val releaseUrl = result.response.release.url
            val publicUrl = result.response.release.publicUrl
            // Builds the release query from the check response. In assetTypes every | becomes %7C
            // and every "browser" becomes "ctv", so a|browser turns into a%7Cctv; the other fields
            // go in unencoded.
            var ctvUrl = "$releaseUrl?format=${result.response.release.format}&auth=${tokenInfo.token}&formats=${result.response.release.formats}&assetTypes=${result.response.release.assetTypes.replace("|", "%7C").replace("browser","ctv")}&balance=${result.response.release.balance}&auto=${result.response.release.auto}&tracking=${result.response.release.tracking}&delivery=${result.response.release.delivery}"
            // publicUrl is added only when the check response has one, and it is the only value
            // that is URL-encoded.
            if (publicUrl != null) {
                ctvUrl += "&publicUrl=${
                    URLEncoder.encode(
                        publicUrl,
                        StandardCharsets.UTF_8.name()
                    )
                }"
            }
            val ctvRequestBuilder = Request.Builder().apply {
                url(ctvUrl)
                header("user-agent", AppState.userAgent)
            }
            val ctvRequest = ctvRequestBuilder.build()
            val ctvResponse = client.newCall(ctvRequest).execute()
            var streamInfo = StreamResolver.parseVideoXml(ctvResponse.body.string())
            // No stream for the "ctv" asset types: retry with the original ones
            if (streamInfo.streamUrl.isEmpty()) {
                // Same query, but it keeps the original asset types and encodes only the |
                // characters, so a|browser becomes a%7Cbrowser.
                url = "$releaseUrl?format=${result.response.release.format}&auth=${tokenInfo.token}&formats=${result.response.release.formats}&assetTypes=${result.response.release.assetTypes.replace("|", "%7C")}&balance=${result.response.release.balance}&auto=${result.response.release.auto}&tracking=${result.response.release.tracking}&delivery=${result.response.release.delivery}"
                if (publicUrl != null) {
                    url += "&publicUrl=${
                        URLEncoder.encode(
                            publicUrl,
                            StandardCharsets.UTF_8.name()
                        )
                    }"
                }
                val retryRequestBuilder = Request.Builder().apply {
                    url(url)
                    header("user-agent", AppState.userAgent)
                }
                val retryRequest = retryRequestBuilder.build()
                val retryResponse = client.newCall(retryRequest).execute()
                streamInfo = StreamResolver.parseVideoXml(retryResponse.body.string())
            }
            // The retry result is used as it is, so an empty streamUrl reaches startUrl without
            // setting error.
            playbackConfig.startUrl = streamInfo.streamUrl
            playbackConfig.dash = true
            playbackConfig.live = false
            // Any non-empty scheme from the XML is treated as Widevine. An empty scheme leaves
            // drm, the DRM headers and licenceServer as playbackConfig already held them.
            if (streamInfo.protectionScheme != "") {
                playbackConfig.protectionScheme = "widevine"
                playbackConfig.drm = true
                playbackConfig.drmHttpHeaders["origin"] = "https://www.mediasetinfinity.es"
                playbackConfig.drmHttpHeaders["referer"] = "https://www.mediasetinfinity.es/"
                playbackConfig.drmHttpHeaders["User-agent"] = AppState.userAgent
                playbackConfig.drmHttpHeaders["Accept"] = "*/*"
                playbackConfig.drmHttpHeaders["Accept-Encoding"] = "gzip, deflate, br, zstd"
                // The license URL combines the releasePid and accountId parsed from the XML with
                // the same token used for playback.
                playbackConfig.licenceServer =
                    "https://widevine.entitlement.theplatform.eu/wv/web/ModularDrm/getRawWidevineLicense?releasePid=${streamInfo.releasePid}&account=http%3A%2F%2Faccess.auth.theplatform.com%2Fdata%2FAccount%2F${streamInfo.accountId}&schema=1.0&token=${tokenInfo.token}"
            }
        } catch (ex: Exception) {
            // A fixed message is stored instead of the exception text, so the cause shows only in
            // the printed stack trace.
            playbackConfig.startUrl = ""
            playbackConfig.error = "Error obteniendo el stream de video"
            ex.printStackTrace()
        }
        // Runs after both the success and the failure path, so the channel always receives this
        // config and the event.
        channel.httpHeaders = playbackConfig
        channel.currentStream = event
    }
}
