/*
 * Requests a JSON description of a video from the given URL with fixed user-agent, origin and
 * referer headers. It copies the first automatic-quality manifest URL into the supplied
 * PlaybackConfig, which is changed in place and returned. The request blocks the calling thread.
 */
package com.tv.tdtspain.tv

import app.catalog.AppState
import app.catalog.PlaybackConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class VideoStreamFetcher(private val url: String, private val playbackConfig: PlaybackConfig) {

	fun run(): PlaybackConfig {
		try {
			val client = OkHttpClient()
			val builder = Request.Builder()
			builder.url(url)
			builder.addHeader("user-agent", AppState.userAgent)
			builder.addHeader("origin", "https://geo.dailymotion.com")
			builder.addHeader("Referer", "https://geo.dailymotion.com/")

			val response = client.newCall(builder.build()).execute()
			val body = response.body.string()

			val manifest = try {
				JSONObject(body).getJSONObject("qualities").getJSONArray("auto").getJSONObject(0).getString("url")
			} catch (e: Exception) {
				e.printStackTrace()
				""
			}
			// A body without qualities.auto[0].url leaves startUrl empty but sets no error; only a
			// failed request reaches the outer handler.
			playbackConfig.startUrl = manifest
		} catch (e: Exception) {
			playbackConfig.startUrl = ""
			playbackConfig.error = "Error obteniendo el stream de video"
			e.printStackTrace()
		}
		return playbackConfig
	}
}
