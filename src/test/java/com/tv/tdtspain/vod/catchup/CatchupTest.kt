package com.tv.tdtspain.vod.catchup

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.U7dEvent
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import com.tv.tdtspain.vod.StreamResolver
import com.tv.tdtspain.videoplayer.VideoPlayerFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Catch-up ("Últimos"): the tab lists the broadcasters' channels from the VOD configuration, a
 * channel lists its programmes from the broadcaster's listing, and a programme plays the stream
 * that the broadcaster's API resolves, or shows the broadcaster's error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CatchupTest {

    /** Clicks the Últimos tab; out of touch mode the first click only gives focus back to the menu. */
    private fun openTab(main: ActivityMainV2) {
        val tab = main.findViewById<View>(R.id.tv_option_ultimos)
        tab.performClick()
        // A second click is made only if the first did not show the container within 2 s.
        if (!AppHarness.runUntil(2) { main.u7dContainer.isShown }) tab.performClick()
    }

    /** Opens the Últimos tab and the programmes of one channel; returns the programme list. */
    private fun openChannel(main: ActivityMainV2, channelId: String): RecyclerView {
        openTab(main)
        val grid = main.findViewById<RecyclerView>(R.id.u7dchannelList)
        val channels = (grid.adapter as ChannelAdapter).channels
        // Channels arrive asynchronously, so the test waits for the wanted one before taking its
        // index.
        assertTrue(AppHarness.runUntil(10) { channels.any { it.id == channelId } })
        AppHarness.clickItem(grid, channels.indexOfFirst { it.id == channelId })
        val list = main.findViewById<RecyclerView>(R.id.u7dList)
        assertTrue(AppHarness.runUntil(20) { list.isShown && list.childCount > 0 })
        return list
    }

    @Test
    fun ultimosListsChannelsAndPlaysAProgramme() {
        val main = AppHarness.startMain()
        // Taps, as on a phone
        openTab(main)
        val grid = main.findViewById<RecyclerView>(R.id.u7dchannelList)
        // At least two cells must be laid out before their texts are read.
        assertTrue(AppHarness.runUntil(10) { grid.childCount >= 2 })
        val shown = AppHarness.texts(grid)
        // Names without the broadcaster prefix, only channels of the live list
        assertTrue(shown.toString(), shown.containsAll(listOf("La 1", "La 2", "Clan", "Antena 3", "Telecinco", "Cuatro")))
        // A channel that is not in the live list is left out.
        assertTrue(shown.toString(), "TV3" !in shown)

        val list = openChannel(main, "antena3")
        assertEquals("Emisiones anteriores de Antena 3", main.findViewById<TextView>(R.id.textocaberau7d).text.toString())
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).any { it.startsWith("Noticias de la tarde") })
        assertTrue(AppHarness.server.requests().any { it.startsWith("GET api.atresplayer.com/client/v1/row/search") })

        val programme = (list.adapter as ProgramAdapter).programs[0]
        AppHarness.clickItem(list, 0)
        // The URL ends in ?start=, so the played URI is matched by prefix.
        val stream = AppHarness.server.baseUrl() + "/hls/a3-${programme.reference}/index.m3u8?start="
        val played = { VideoPlayerFragment.player?.currentMediaItem?.localConfiguration?.uri.toString() }
        assertTrue("$stream: ${played()}", AppHarness.runUntil(20) { played().startsWith(stream) })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.playerContainer).visibility)
        AppHarness.assertPlayerReady()

        // Back to the list; a La 1 programme plays RTVE's DASH manifest from ztnr.rtve.es over HTTPS
        repeat(2) { if (main.playerContainer.isShown) main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        val la1 = openChannel(main, "la1")
        AppHarness.clickItem(la1, 0)
        assertTrue(played(), AppHarness.runUntil(20) { played().startsWith("https://ztnr.rtve.es/ztnr/") })
        AppHarness.assertPlayerReady()
    }

    @Test
    fun broadcasterErrorShowsTheErrorDialog() {
        val main = AppHarness.startMain()
        val list = openChannel(main, "la1")
        val programs = (list.adapter as ProgramAdapter).programs
        val film = programs.indexOfFirst { it.title == "Cine de La 1" }
        // A later region check found the device outside Spain: RTVE refuses the geo-blocked film
        System.setProperty("stubs.country", "FR")
        AppState.spanishVersion = false
        try {
            AppHarness.clickItem(list, film)
            assertTrue(AppHarness.runUntil(20) {
                AppHarness.dialogTexts().contains("Este programa está geolocalizado y no se pueder ver en su localización actual.")
            })
        } finally {
            System.clearProperty("stubs.country")
            AppState.spanishVersion = true
        }
        // After the error the player stays hidden and the list stays on screen.
        assertEquals(View.GONE, main.findViewById<View>(R.id.playerContainer).visibility)
        assertTrue(list.isShown)
    }

    @Test
    fun aTimeRangeEventOfADashManifestPlaysAsDash() = runBlocking {
        // An empty Channel receives the resolved URL and flags in httpHeaders.
        val channel = Channel()
        StreamResolver.resolveStream(channel, U7dEvent(id = "https://eitb.example/v/manifest.mpd", startTime = 10, endTime = 20,
            u7dType = "etb"), ApplicationProvider.getApplicationContext())
        // startTime and endTime are added as query parameters: 10 and 20 give ?start=10&end=20.
        assertEquals("https://eitb.example/v/manifest.mpd?start=10&end=20", channel.httpHeaders.startUrl)
        // The test expects the .mpd manifest to be flagged as DASH.
        assertTrue(channel.httpHeaders.dash)
    }
}
