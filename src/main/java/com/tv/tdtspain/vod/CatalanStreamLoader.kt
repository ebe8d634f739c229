/*
 * Resolves a 3cat video to a stream URL through the media.jsp endpoint, choosing the entry
 * labelled DASH and otherwise the first entry. It then writes PlaybackConfig and attaches it, with
 * the event, to the Channel. Failures clear startUrl and store the exception message.
 */
package com.tv.tdtspain.vod

import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// ---------- CATALAN TV (3cat) ----------
object CatalanStreamLoader {
    suspend fun load(
        u7dEvent: U7dEvent,
        client: OkHttpClient,
        gson: Gson,
        playbackConfig: PlaybackConfig,
        channel: Channel
    ) {
        withContext(Dispatchers.IO) {
            try {
                val url =
                    "https://api-media.3cat.cat/pvideo/media.jsp?media=video&versio=vast&idint=${u7dEvent.reference}&profile=pc_3cat&format=dm"
                val req = Request.Builder().url(url).build()
                val resJson = client.newCall(req).execute().body.string()
                val json = gson.fromJson(resJson, JsonObject::class.java)

                // Example: [{label:HLS,file:x.m3u8},{label:DASH,file:y.mpd}] gives y.mpd. An entry
                // lacking "label", or an empty array reaching get(0), throws and ends in the catch
                // block.
                val streamUrl = json?.get("media")?.asJsonObject
                    ?.get("url")?.asJsonArray
                    ?.firstOrNull { it.asJsonObject["label"].asString == "DASH" }
                    ?.asJsonObject?.get("file")?.asString
                    ?: json?.get("media")?.asJsonObject?.get("url")?.asJsonArray?.get(0)?.asJsonObject?.get("file")?.asString

                playbackConfig.startUrl = streamUrl ?: ""
                // DASH is judged by the file suffix, not by the label that picked it.
                if (playbackConfig.startUrl.endsWith(".mpd", ignoreCase = true)) {
                    playbackConfig.dash = true
                }
                playbackConfig.live = false
            } catch (e: Exception) {
                playbackConfig.startUrl = ""
                playbackConfig.error = e.message.toString()
                e.printStackTrace()
            }
            // Reached after success or a caught exception alike.
            channel.httpHeaders = playbackConfig
            channel.currentStream = u7dEvent
        }
    }
}
