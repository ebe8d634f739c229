/*
 * Runs a prepared HTTP request, matches the response text against a regex chosen from the
 * channel's attributes, and stores the first captured stream URL, with an optional decoded base
 * prefix, in the given PlaybackConfig. An empty body, no match and any thrown exception all clear
 * startUrl and set the same error text. The passed config is changed in place and returned.
 */
package com.tv.tdtspain.tv

import app.catalog.Channel
import app.catalog.PlaybackConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLDecoder

object HlsPlaylistFetcher {

    /**
     * Same flow but for an already-prepared HTTP [Request]; by default it looks
     * for a quoted .m3u8 URL in the response.
     */
    suspend fun fetch(
        httpClient: OkHttpClient,
        request: Request,
        channel: Channel,
        httpConfig: PlaybackConfig
    ): PlaybackConfig {
        try {
            val response = httpClient.newCall(request).execute()
            val responseText = response.body.string()

            if (responseText.isEmpty()) {
                httpConfig.startUrl = ""
                httpConfig.error = "Error obteniendo el stream de video"
            } else {
                // An m3u8 value of "1" selects the built-in pattern for a double-quoted string
                // ending in .m3u8. Any other value is URL-decoded and used as a custom regex whose
                // group 1 must hold the URL.
                val m3u8Pattern = if (channel.attributes["m3u8"] == "1")
                    "\"([^\"]+\\.m3u8)\""
                else
                    URLDecoder.decode(channel.attributes["m3u8"], "UTF-8") ?: ""

                // First capture group of every match, empty ones skipped
                val streamUrl = Regex(m3u8Pattern).findAll(responseText)
                    .map { it.groups[1]?.value ?: "" }
                    .filter { it.length > 0 }
                    .toList()

                if (streamUrl.isNotEmpty()) {
                    val baseUrl = if (channel.attributes.containsKey("base"))
                        URLDecoder.decode(channel.attributes["base"], "UTF-8") ?: ""
                    else
                        ""
                    // Only the first match is used: base "/live/" and first capture "a.m3u8" give
                    // "/live/a.m3u8".
                    httpConfig.startUrl = baseUrl + streamUrl[0]
                } else {
                    httpConfig.startUrl = ""
                    httpConfig.error = "Error obteniendo el stream de video"
                }
            }
        } catch (e: Exception) {
            httpConfig.startUrl = ""
            httpConfig.error = "Error obteniendo el stream de video"
        }
        return httpConfig
    }
}
