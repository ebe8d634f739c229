package com.tv.tdtspain.vod

import app.catalog.AppState
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request

// ---------- ATRESPLAYER (a3media) ----------
/**
 * Resolves an Atresplayer episode (the event reference) into its HLS source. The headers of the
 * config are sent with the request, plus the a3media session cookie when the user logged in.
 */
class VideoStreamFetcher(
    private val event: U7dEvent,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val playbackConfig: PlaybackConfig
) {
    fun fetch() {
        try {
            val request = Request.Builder().apply {
                url("https://api.atresplayer.com/player/v1/episode/${event.reference}?NODRM=true")
                // Config headers go first. header() replaces any earlier value with the same name,
                // so a cookie in the config gives way to the session token.
                playbackConfig.httpHeaders.forEach { (key, value) -> header(key, value) }
                if (AppState.currentToken.isNotEmpty()) header("cookie", AppState.currentToken)
            }.build()
            val response = client.newCall(request).execute()
            // A missing sources array, type or src throws, and the catch reports it as the same
            // error.
            val json = gson.fromJson(response.body.string(), JsonObject::class.java)
            val sources = json.getAsJsonArray("sources").map { it.asJsonObject }
            // The caller plays it as HLS, so the HLS source is preferred over the first one.
            val source = sources.firstOrNull { it.get("type").asString == "application/vnd.apple.mpegurl" }
            // With no HLS source the first one is used; an empty sources list throws, and the
            // catch turns that into the error.
            playbackConfig.startUrl = source?.get("src")?.asString ?: sources[0].get("src").asString
        } catch (e: Exception) {
            playbackConfig.startUrl = ""
            playbackConfig.error = "Error obteniendo el stream de video"
            e.printStackTrace()
        }
    }
}
