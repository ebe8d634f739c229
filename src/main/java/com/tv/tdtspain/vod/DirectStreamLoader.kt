/*
 * Uses the event reference itself as the stream URL with no network call, flags DASH by an .mpd
 * suffix, and attaches config and event to the Channel.
 */
package com.tv.tdtspain.vod

import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- DIRECT ----------
object DirectStreamLoader {
    /**
     * A null reference yields an empty startUrl; the surrounding error handling mirrors the other
     * loaders.
     */
    suspend fun load(playbackConfig: PlaybackConfig, u7dEvent: U7dEvent, channel: Channel) {
        withContext(Dispatchers.IO) {
            try {
                // El reference se usa directamente como URL del stream.
                playbackConfig.startUrl = u7dEvent.reference ?: ""
                if (playbackConfig.startUrl.endsWith(".mpd", ignoreCase = true)) {
                    playbackConfig.dash = true
                }
                playbackConfig.live = false
            } catch (e: Exception) {
                playbackConfig.startUrl = ""
                playbackConfig.error = e.message.toString()
                e.printStackTrace()
            }
            channel.httpHeaders = playbackConfig
            channel.currentStream = u7dEvent
        }
    }
}
