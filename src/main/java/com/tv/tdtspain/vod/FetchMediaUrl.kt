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

/**
 * Resolves the playable URL for the content named by current.reference into config; any exception
 * leaves startUrl empty with the message in config.error. channel is always updated afterwards.
 */
suspend fun fetchMediaUrl(context : Context, u7dType : String, current : U7dEvent, dominio : String, client : OkHttpClient, gson : Gson, config : PlaybackConfig, channel : Channel) {
    try {
        val loginToken = StreamResolver.fetchGalegaToken(context, u7dType)

        val url = "https://api-agalega.interactvty.com/api/2.0/contents/content_resources/${current.reference}/?optional_fields=type,videotype,media_url,is_initial,assets,drm_token,test,plain,url_app_web,thumbnail_track_url,product,remote_product_id,brightcove_drm_source,has_p2p"

        val builder = Request.Builder()
        builder.url(url)
        builder.header("authorization", "jwtok $loginToken")
        // Origin and referer are both built from dominio, so it must hold a bare host name
        // without scheme or trailing slash.
        builder.header("origin", "https://$dominio")
        builder.header("referer", "https://$dominio/")
        builder.header("accept-language", "gl")
        builder.header("user-agent", AppState.userAgent)
        val req = builder.build()

        val resp = client.newCall(req).execute()
        val root = gson.fromJson(resp.body.string(), JsonObject::class.java)

        // Media URL of the first entry in "results", empty when absent
        val mediaUrl = root?.asJsonObject?.get("results")?.asJsonArray?.firstOrNull()?.asJsonObject?.get("media_url")?.asString ?: ""

        config.startUrl = mediaUrl
        config.live = false
    }catch (e: Exception) {
        // Cleared so a failed lookup never leaves an earlier URL in config.
        config.startUrl = ""
        config.error = e.message.toString()
        e.printStackTrace()
    }
    // Runs after success or failure, so headers and currentStream are set even when startUrl is
    // empty.
    channel.httpHeaders = config
    channel.currentStream = current
}
