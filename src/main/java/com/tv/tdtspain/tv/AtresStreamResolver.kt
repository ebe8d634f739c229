/*
 * Resolves a live playback URL for a channel through three chained HTTP lookups. A path segment
 * from the channel's first URL yields an href, the href yields a video URL, and that URL yields a
 * list of sources, from which one is chosen by MIME type. The result goes into the PlaybackConfig
 * passed in, which is also returned. Any failure clears startUrl and sets an error message instead
 * of throwing.
 */
package com.tv.tdtspain.tv

import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient as HttpClient
import okhttp3.Request.Builder as RequestBuilder

class AtresStreamResolver(
    private val channel: Channel,
    private val client: HttpClient,
    private val gson: Gson,
    private val startOver: Boolean,
    private val playbackConfig: PlaybackConfig) {

    suspend fun resolve() : PlaybackConfig {
        try {
            val streamUrl = channel.url[0]
            // Captures the segment after "/directos/" up to the next slash; for example,
            // ".../directos/abc/" gives "abc".
            val match = Regex("/directos/([^/]+)").find(streamUrl)
            val episodeId = match?.groups?.get(1)?.value
            val apiUrl = "https://api.atresplayer.com/client/v1/url?href=/directos/$episodeId/"
            var response = client.newCall(
                    RequestBuilder().apply {
                        url(apiUrl)
                        header("user-agent", AppState.userAgent)
                    }.build()
            ).execute()
            // A body that is not JSON, or that has no "href" field, throws here and ends in the
            // catch block.
            val hrefJson = gson.fromJson(response.body.string(), JsonObject::class.java)
            response = client.newCall(
                    RequestBuilder().apply {
                        url(hrefJson.get("href").asString)
                        header("user-agent", AppState.userAgent)
                    }.build()
            ).execute()
            // startOver also selects the sources key below, so a start-over request reads
            // urlVideoStartOver and then sourcesStartOver.
            val urlVideo = if (startOver) "urlVideoStartOver" else "urlVideo"
            val videoUrlJson = gson.fromJson(response.body.string(), JsonObject::class.java)
            response = client.newCall(
                    RequestBuilder().apply {
                        url(videoUrlJson.get(urlVideo).asString + "?usp=true&device=desktop&NODRM=true")
                        header("user-agent", AppState.userAgent)
                    }.build()
            ).execute()
            val sourcesJson = gson.fromJson(response.body.string(), JsonObject::class.java)
            val sources = if (startOver) "sourcesStartOver" else "sourcesLive"
            val type = if (channel.attributes.containsKey("type")) {
                channel.attributes["type"]!!
            } else {
                "application/vnd.apple.mpegurl"
            }
            // Alternative streams always ask for DASH and ignores the channel's "type" attribute.
            val sourceType = if (AppState.alternativeStreams) {
                "application/dash+xml"
            } else {
                type
            }
            // Selection order is the first source whose type equals sourceType, then the first
            // DASH source, then element 0. For example, an HLS request with only DASH sources
            // returns the DASH src.
            val sourceListFiltered = sourcesJson.get(sources).asJsonArray.map { source ->
                source.asJsonObject
            }.firstOrNull { it.get("type").asString == sourceType }
            val sourceListFilteredFallback = sourcesJson.get(sources).asJsonArray.map { source ->
                source.asJsonObject
            }.firstOrNull { it.get("type").asString == "application/dash+xml" }
            val finalSource = sourceListFiltered ?: sourceListFilteredFallback
            // With an empty sources array, [0] throws and the catch reports the error.
            playbackConfig.startUrl = finalSource?.get("src")?.asString ?: sourcesJson.get(sources).asJsonArray[0].asJsonObject.get("src").asString
        } catch (e: Exception) {
            playbackConfig.startUrl = ""
            playbackConfig.error = "Error obteniendo el stream de video"
            e.printStackTrace()
        }
        return playbackConfig
    }
}
