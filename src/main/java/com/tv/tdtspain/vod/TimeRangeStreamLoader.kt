/*
 * Builds a stream URL from the event id, adding its start and end times as query parameters, with
 * no network call. It sets the DASH flag from the id, marks playback as not live, and attaches
 * config and event to the Channel.
 */
package com.tv.tdtspain.vod

import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- TIME RANGE (event_id + start + end) ----------
object TimeRangeStreamLoader {
    suspend fun load(u7dEvent: U7dEvent, playbackConfig: PlaybackConfig, channel: Channel) {
        withContext(Dispatchers.IO) {
            try {
                playbackConfig.startUrl = if (!u7dEvent.id.isNullOrEmpty()) {
                    "${u7dEvent.id}?start=${u7dEvent.startTime}&end=${u7dEvent.endTime}"
                } else {
                    ""
                }
                // The id, not the URL with its query, tells a DASH manifest.
                if (u7dEvent.id.orEmpty().endsWith(".mpd", ignoreCase = true)) {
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
