/*
 * Fetches the TPA television web page, blocking the calling thread, and copies the src of its
 * video element into playbackConfig.startUrl. With no src or on any exception, startUrl is emptied
 * and error is set. The same object is returned either way.
 */
package com.tv.tdtspain.tv

import app.catalog.PlaybackConfig
import org.jsoup.Jsoup
import java.net.URL

internal class TpaStreamFetcher(private val playbackConfig: PlaybackConfig) {
    suspend fun fetch(): PlaybackConfig {
        try {
            val doc = Jsoup.parse(URL("https://www.rtpa.es/tpa-television").readText())
            val backupUrl = doc.select("video").attr("src")
            if (backupUrl != "") playbackConfig.startUrl = backupUrl else {
                playbackConfig.startUrl = ""
                playbackConfig.error = "Error obteniendo el stream de video"
            }
        } catch (e: Exception) {
            playbackConfig.startUrl = ""
            playbackConfig.error = "Error obteniendo el stream de video"
            e.printStackTrace()
            return playbackConfig
        }
        return playbackConfig
    }
}
