/*
 * Resolves a Dmax on-demand video to a playable stream URL through the Aurora playback service,
 * then fills the shared PlaybackConfig and attaches it to the Channel. A token is taken from
 * AppState.dmaxToken, then from the stored "DmaxToken" preference, then fetched from the token
 * endpoint, checking each for emptiness or JWT expiry. It is sent as a Bearer header on a POST
 * whose JSON body carries the event reference as videoId. From the returned streaming list an .mpd
 * URL is preferred over any other, and any exception clears startUrl and records its message.
 */
package com.tv.tdtspain.vod

import android.content.Context
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tv.tdtspain.utilidades.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// ---------- AURORA (Dmax) ----------
object AuroraStreamLoader {
    /**
     * Returns nothing; the outcome lives only in the mutated playbackConfig and channel, and the
     * blocking OkHttp calls run on the IO dispatcher.
     */
    suspend fun load(
        context: Context,
        client: OkHttpClient,
        gson: Gson,
        u7dEvent: U7dEvent,
        playbackConfig: PlaybackConfig,
        channel: Channel
    ) {
        withContext(Dispatchers.IO) {
            try {
                // Obtener o renovar token
                if (AppState.dmaxToken.isEmpty() ||
                    AppUtils.isJwtExpired(AppState.dmaxToken)
                ) {
                    // The memory copy was empty or expired, so the persisted value is tried next;
                    // the stored preference is cast to String.
                    AppState.dmaxToken =
                        AppUtils.getPreference(context, "DmaxToken", "") as String

                    // The network is hit only when the persisted token is also empty or expired.
                    if (AppState.dmaxToken.isEmpty() ||
                        AppUtils.isJwtExpired(AppState.dmaxToken)
                    ) {
                        val tokenUrl = "https://public.aurora.enhanced.live/token?realm=es"
                        val tokenCall = client.newCall(Request.Builder().url(tokenUrl).build())
                        val tokenResp = tokenCall.execute()
                        val tokenJson = gson.fromJson(tokenResp.body.string(), JsonObject::class.java)
                        // If parsing yields null, the token is left unchanged and the playback
                        // request goes out with whatever AppState holds, possibly an empty "Bearer
                        // " value.
                        if (tokenJson != null) {
                            // Reads data.attributes.token; a missing key throws and ends in the
                            // catch block.
                            val token = tokenJson["data"].asJsonObject["attributes"].asJsonObject["token"].asString
                            AppState.dmaxToken = token
                            // Persisted so later runs can reuse it until it expires.
                            AppUtils.setPreference(context, "DmaxToken", token)
                        }
                    }
                }

                val authToken = "Bearer ${AppState.dmaxToken}"
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "*/*")
                    addHeader("Origin", "https://dmax.marca.com")
                    addHeader("Referer", "https://dmax.marca.com/")
                    addHeader("User-Agent", AppState.userAgent)
                    addHeader("authorization", authToken)
                    addHeader("X-disco-client", "WEB:UNKNOWN:wbdatv:2.1.9")
                    addHeader("X-disco-params", "realm=es")
                    addHeader(
                        "X-Device-Info",
                        "STONEJS/1 (Unknown/Unknown; Windows/NT 10.0; Unknown)"
                    )
                }

                val payload =
                    "{\"deviceInfo\":{\"adBlocker\":false,\"drmSupported\":true,\"hdrCapabilities\":[\"SDR\"],\"hwDecodingCapabilities\":[],\"soundCapabilities\":[\"STEREO\"]},\"wisteriaProperties\":{},\"videoId\":\"${u7dEvent.reference}\"}"

                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = payload.toRequestBody(mediaType)
                val videoUrl = "https://public.aurora.enhanced.live/playback/v3/videoPlaybackInfo"
                val call = client.newCall(
                    requestBuilder.url(videoUrl).method("POST", body).build()
                )
                val response = call.execute()

                val json = gson.fromJson(response.body.string(), JsonObject::class.java)
                val streamingArray =
                    json["data"].asJsonObject["attributes"].asJsonObject["streaming"].asJsonArray
                // Two passes: the first entry ending in .mpd wins, else the first entry not ending
                // in it. Example: [a.m3u8, b.mpd] gives b.mpd; an empty array gives null, which
                // becomes "".
                val url = streamingArray.firstOrNull { it.asJsonObject["url"].asString.endsWith(".mpd") }
                    ?.asJsonObject?.get("url")?.asString
                    ?: streamingArray.firstOrNull { !it.asJsonObject["url"].asString.endsWith(".mpd") }
                        ?.asJsonObject?.get("url")?.asString

                playbackConfig.startUrl = url ?: ""
                // dash is only ever set to true here and is not cleared, so it keeps any earlier
                // value when the URL is not .mpd.
                if (playbackConfig.startUrl.endsWith(".mpd", ignoreCase = true)) {
                    playbackConfig.dash = true
                }
                playbackConfig.live = false
            } catch (e: Exception) {
                // On failure only startUrl and error change; dash and live keep their prior
                // values.
                playbackConfig.startUrl = ""
                playbackConfig.error = e.message.toString()
                e.printStackTrace()
            }
            // Runs after both the success path and a caught exception, so the channel receives the
            // config either way.
            channel.httpHeaders = playbackConfig
            channel.currentStream = u7dEvent
        }
    }
}
