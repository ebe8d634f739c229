/*
 * Builds a GET or JSON POST request from the channel's post data and headers, runs it, and
 * extracts the stream URL from the response with the channel's URL-encoded regex. The first
 * non-empty group-1 capture has JSON-style escapes undone and is prefixed with the decoded base
 * URL. The result goes into startUrl of the passed PlaybackConfig, which is changed in place and
 * returned. An empty body, no match and any exception all clear startUrl and set the same error
 * text.
 */
package com.tv.tdtspain.tv

import app.catalog.Channel
import app.catalog.PlaybackConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLDecoder

object StreamUrlFetcher {

    /**
     * Sends the configured request (GET or POST/JSON), applies a regex, and
     * returns [PlaybackConfig] with the stream URL or an error message.
     */
    suspend fun fetch(
        channel: Channel,
        useBodyPost: Boolean,
        requestUrl: String,
        httpClient: OkHttpClient,
        httpConfig: PlaybackConfig
    ): PlaybackConfig {
        try {
            val bodyString = URLDecoder.decode(channel.postData)

            // The body is built on every call but only attached when useBodyPost is true.
            // Otherwise the builder keeps its default GET method.
            val body = bodyString.toRequestBody("application/json; charset=utf-8".toMediaType())

            val builder = Request.Builder()
            if (useBodyPost) {
                builder.url(requestUrl)
                builder.method("POST", body)
            } else {
                builder.url(requestUrl)
            }

            // addHeader appends rather than replaces, so a header name listed more than once is
            // sent once per entry.
            for ((name, value) in channel.headers) {
                builder.addHeader(name, value)
            }

            val response = httpClient.newCall(builder.build()).execute()
            val responseText = response.body.string()

            if (responseText.isEmpty()) {
                httpConfig.startUrl = ""
                httpConfig.error = "Error obteniendo el stream de video"
            } else {
                val pattern = if (channel.pattern.length > 0)
                    URLDecoder.decode(channel.pattern, "UTF-8") ?: ""
                else
                    ""

                // First capture group of every match, empty ones skipped
                val streamUrl = Regex(pattern).findAll(responseText)
                    .map { it.groups[1]?.value ?: "" }
                    .filter { it.length > 0 }
                    .toList()

                if (streamUrl.isNotEmpty()) {
                    val baseUrl = if (channel.baseUrl.length > 0)
                        URLDecoder.decode(channel.baseUrl, "UTF-8") ?: ""
                    else
                        ""

                    // The replace chain binds to streamUrl[0] only, so the base URL is never
                    // unescaped. For example, a capture of \/live\/a.m3u8 becomes /live/a.m3u8
                    // before the base is prepended.
                    httpConfig.startUrl = baseUrl + streamUrl[0]
                        .replace("\\/", "/")
                        .replace("\\\"", "\"")
                        .replace("\\\\", "\\")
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
