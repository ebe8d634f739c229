/*
 * Resolves a live stream on the Mediaset service in four steps. The channel url is mapped to a
 * channel code, an anonymous session token is ensured, a playback check is posted, and a tracking
 * request is made whose XML reply holds the stream URL. The call-sign table in StreamResolver and
 * the token in AppState.channelConfig are fetched only when missing (or, for the token, expired),
 * so successive resolves reuse both. When the reply reports a protection scheme, Widevine DRM
 * headers and a license URL are added. Every exception is caught and reported through the config's
 * error field.
 */
package com.tv.tdtspain.tv

import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tv.tdtspain.utilidades.AppUtils
import okhttp3.OkHttpClient as HttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request.Builder as RequestBuilder
import okhttp3.MediaType.Companion.toMediaType
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class MediasetStreamResolver(
    private val client: HttpClient,
    private val url: String,
    private val gson: Gson,
    private val channel: Channel,
    private val playbackConfig: PlaybackConfig) {

    suspend fun resolve() : PlaybackConfig {
        try {
            // The nownext feed is requested only while callSigns is empty; after parseCallSigns
            // fills it, later calls skip this request.
            if (StreamResolver.callSigns.isEmpty()) {
                val response = client.newCall(
                        RequestBuilder().apply {
                            url("https://services-ott-prod-fe.mediaset.net/esp/static/nownext/v3.0/nownext.json")
                            header("user-agent", AppState.userAgent)
                        }.build()
                ).execute()
                val callSignsJson = response.body.string()
                StreamResolver.parseCallSigns(callSignsJson)
            }
            // Looks up this resolver's url in the table; a url absent from the table gives null.
            val episodeId = StreamResolver.callSigns[url]
            val tokenInfo = AppState.channelConfig
            // tokenInfo is the shared AppState.channelConfig object, so the sid and token written
            // here serve later resolves until the JWT expires.
            if (tokenInfo.token == "" || AppUtils.isJwtExpired(tokenInfo.token)) {
                val jsonString = "{\"appName\":\"web//mediasetplay-web/1.0.11-h2-e4af8da\",\"client_id\":\"${AppState.infinityClientId}\"}"
                val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
                val loginResponse = client.newCall(RequestBuilder().apply {
                    url("https://services-ott-prod-fe.mediaset.net/esp/idm/v3.0/anonymous/login")
                    method("POST", requestBody)
                    header("user-agent", AppState.userAgent)
                }.build()).execute()
                val mediasetResponse = gson.fromJson(loginResponse.body.string(), JsonObject::class.java)
                tokenInfo.sid = mediasetResponse.get("response").asJsonObject.get("sid").asString
                tokenInfo.token = mediasetResponse.get("response").asJsonObject.get("beToken").asString
            }
            // The check needs the sid in the query string and the token as a Bearer header.
            val endpoint = "https://services-ott-prod-fe.mediaset.net/esp/playback/v3.0/check?sid=${tokenInfo.sid}"
            val checkJson = "{\"channelCode\":\"${episodeId}\",\"streamType\":\"LIVE\",\"delivery\":\"Streaming\",\"createDevice\":true,\"overrideAppName\":\"web//mediasetplay-web/1.0.11-h2-e4af8da\"}"
            val checkBody = checkJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            val resp = client.newCall(RequestBuilder().apply {
                url(endpoint)
                method("POST", checkBody)
                header("Origin", "https://www.mediasetinfinity.es")
                header("Authorization", "Bearer ${tokenInfo.token}")
                header("user-agent", AppState.userAgent)
            }.build()).execute()
            val mediasetResponse = gson.fromJson(resp.body.string(), PlaybackResponse::class.java)
            // "|" becomes %7C because assetTypes goes unencoded into the query string. Each
            // channel attribute then acts as a find-and-replace pair, so key "hd" with value "sd"
            // turns "hd%7Cdash" into "sd%7Cdash".
            var assetTypes = mediasetResponse.response.release.assetTypes.replace("|", "%7C")
            if (channel.attributes.isNotEmpty()) {
                channel.attributes.forEach { attr ->
                    assetTypes = assetTypes.replace(attr.key, attr.value)
                }
            }
            var query = "format=${mediasetResponse.response.release.format}" +
                    "&auth=${tokenInfo.token}" +
                    "&formats=${mediasetResponse.response.release.formats}" +
                    "&assetTypes=${assetTypes}" +
                    "&balance=${mediasetResponse.response.release.balance}" +
                    "&auto=${mediasetResponse.response.release.auto}" +
                    "&tracking=${mediasetResponse.response.release.tracking}" +
                    "&delivery=${mediasetResponse.response.release.delivery}"
            // publicUrl is the only release field that is URL-encoded; the others are inserted as
            // received.
            if (mediasetResponse.response.release.publicUrl != null) {
                query += "&publicUrl="+ URLEncoder.encode(mediasetResponse.response.release.publicUrl, StandardCharsets.UTF_8.name())
            }
            val finalUrl = mediasetResponse.response.release.url + "?" + query
            val trackingResponse = client.newCall(RequestBuilder().apply {
                url(finalUrl)
                header("user-agent", AppState.userAgent)
            }.build()).execute()
            val streamResult = StreamResolver.parseTrackingXml(trackingResponse.body.string())
            playbackConfig.startUrl = streamResult.streamUrl
            playbackConfig.live = true
            // Any non-empty protectionScheme, whatever its value, switches on Widevine.
            if (streamResult.protectionScheme != "") {
                playbackConfig.protectionScheme = "widevine"
                playbackConfig.drm = true
                playbackConfig.drmHttpHeaders["origin"] = "https://www.mediasetinfinity.es"
                playbackConfig.drmHttpHeaders["referer"] = "https://www.mediasetinfinity.es/"
                playbackConfig.drmHttpHeaders["User-agent"] = AppState.userAgent
                playbackConfig.drmHttpHeaders["Accept"] = "*/*"
                playbackConfig.drmHttpHeaders["Accept-Encoding"] = "gzip, deflate, br, zstd"
                // The license URL combines releasePid and accountId from the tracking XML with the
                // same token used for the check.
                playbackConfig.licenceServer = "https://widevine.entitlement.theplatform.eu/wv/web/ModularDrm/getRawWidevineLicense?releasePid=${streamResult.releasePid}&account=http%3A%2F%2Faccess.auth.theplatform.com%2Fdata%2FAccount%2F${streamResult.accountId}&schema=1.0&token=${tokenInfo.token}"
            }
            // Buffer sizes are in milliseconds.
            playbackConfig.minBufferMs = 10000
            playbackConfig.bufferForPlaybackMs = 5000
        } catch (e: Exception) {
            playbackConfig.startUrl = ""
            playbackConfig.error = "Error obteniendo el stream de video"
            e.printStackTrace()
        }
        return playbackConfig
    }
}
