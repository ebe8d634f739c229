/*
 * Resolves the playback URL for an on-demand event: it gets a JWT from
 * StreamResolver.fetchCanalsurToken, calls a content-resources endpoint keyed by event.reference,
 * and puts the first result's media_url into the shared PlaybackConfig. The outcome is not
 * returned; whether the call succeeds or fails, the config and the event are attached to the
 * channel for callers to read.
 */
package com.tv.tdtspain.vod

import android.content.Context
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request

class CanalSurStreamFetcher(
    private val context: Context,
    private val u7dType: String,
    private val event: U7dEvent,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val playbackConfig: PlaybackConfig,
    private val channel: Channel
) {
    /**
     * Uses OkHttp's blocking execute(), so the thread that runs this suspend function waits for
     * the response.
     */
    suspend fun fetch() {
        try {
            val jwtToken = StreamResolver.fetchCanalsurToken(context, u7dType)
            val url =
                "https://api-rtva.interactvty.com/api/2.0/contents/content_resources/${event.reference}/?optional_fields=type,videotype,media_url,is_initial,assets,drm_token,test,plain,url_app_web,thumbnail_track_url,product,remote_product_id,brightcove_drm_source,has_p2p"
            val requestBuilder = Request.Builder().apply {
                url(url)
                header("authorization", "jwtok $jwtToken")
                header("origin", "https://www.canalsurmas.es")
                header("referer", "https://www.canalsurmas.es/")
                header("user-agent", AppState.userAgent)
            }
            val request = requestBuilder.build()
            val response = client.newCall(request).execute()
            val jsonObject = gson.fromJson(
                response.body.string(), JsonObject::class.java
            )
            // A missing or empty results array, or a missing media_url, gives "" rather than
            // throwing; for example, {"results":[]} ends with firstOrNull() returning null, so
            // startUrl is "".
            playbackConfig.startUrl =
                jsonObject?.asJsonObject?.get("results")?.asJsonArray?.firstOrNull()?.asJsonObject?.get("media_url")?.asString
                    ?: ""
            playbackConfig.live = false
        } catch (ex: Exception) {
            // Any failure, including one from the token call, empties startUrl and stores the
            // message; a null message becomes the text "null" through toString().
            playbackConfig.startUrl = ""
            playbackConfig.error = ex.message.toString()
            ex.printStackTrace()
        }
        // Runs after both the success and the failure path, so the channel always receives the
        // config, whether it holds a URL or an error.
        channel.httpHeaders = playbackConfig
        channel.currentStream = event
    }
}
