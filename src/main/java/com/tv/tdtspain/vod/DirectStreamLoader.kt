package com.tv.tdtspain.vod

import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- DIRECT ----------
object DirectStreamLoader {
    /**
     * The reference is used as the stream URL with no lookup, so its format decides DASH versus
     * other playback.
     */
    suspend fun load(httpHeaders: PlaybackConfig, u7dEvent: U7dEvent, channel: Channel) {
        withContext(Dispatchers.IO) {
            try {
                // El reference se usa directamente como URL del stream.
                httpHeaders.startUrl = u7dEvent.reference ?: ""
                if (httpHeaders.startUrl.endsWith(".mpd", ignoreCase = true)) {
                    httpHeaders.dash = true
                }
                httpHeaders.live = false
            } catch (e: Exception) {
                httpHeaders.startUrl = ""
                httpHeaders.error = e.message.toString()
                e.printStackTrace()
            }
            // Runs whether or not the block failed.
            channel.httpHeaders = httpHeaders
            channel.currentStream = u7dEvent
        }
    }
}
