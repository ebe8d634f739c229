package com.tv.tdtspain.videoplayer

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.catalog.AppState
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.CacheRequest
import java.net.CacheResponse
import java.net.ResponseCache
import java.net.URI
import java.net.URLConnection
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

/**
 * Live playback (issue 6): a channel clicked on the TV tab is resolved by tv.StreamResolver and
 * played by VideoPlayerFragment's ExoPlayer from the stand-in; CH+ zaps to the next channel; a
 * typed number zaps to its channel, and playback reaches READY and stays there; a
 * channel whose resolution fails shows the error and returns to the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class LivePlaybackTest {
    @Test
    fun clickedChannelIsResolvedAndPlayedChPlusZapsAndAFailedResolutionReturnsToTheList() {
        // The player's HTTP requests pass here with the headers it was handed (the stand-in lists only paths).
        val sentHeaders = ConcurrentHashMap<String, Map<String, List<String>>>()
        // With a default ResponseCache, each HttpURLConnection request calls get() with its
        // request headers first. Returning null means nothing is cached, so every request still
        // reaches the server.
        ResponseCache.setDefault(object : ResponseCache() {
            override fun get(uri: URI, method: String, headers: Map<String, List<String>>): CacheResponse? {
                sentHeaders[uri.path] = headers
                return null
            }
            override fun put(uri: URI, conn: URLConnection): CacheRequest? = null
        })
        try {
            val main = AppHarness.startMain()
            val server = AppHarness.server
            val player = main.playerFragment
            val list = main.tvfragment.channelList
            // seen marks how many requests were logged already. newRequests() looks only past that
            // mark, so each step checks just its own fetches.
            var seen = server.requests().size
            fun newRequests() = server.requests().drop(seen)
            // A playlist counts as loaded once its index.m3u8 and at least one "$id-" segment were
            // requested after the mark.
            fun playlistLoaded(id: String) = newRequests().let { r ->
                "GET 127.0.0.1/hls/$id/index.m3u8" in r && r.any { it.startsWith("GET 127.0.0.1/hls/$id/$id-") }
            }
            // The URI set on the shared static player. The !! chain fails the test if nothing is
            // playing.
            fun playing() = VideoPlayerFragment.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()

            assertTrue(AppHarness.texts(list.findViewHolderForAdapterPosition(0)!!.itemView).contains("La 1"))
            AppHarness.clickItem(list, 0)
            assertTrue("La 1 playlist and segments fetched", AppHarness.runUntil(20) { playlistLoaded("la1") })
            assertEquals(View.VISIBLE, main.playerContainer.visibility)
            assertEquals(server.baseUrl() + "/hls/la1/index.m3u8", playing())
            AppHarness.assertPlayerReady()
            // Header names ignore case, so keys are lowercased. The null-safe call keeps a null
            // key from throwing.
            val headers = sentHeaders.getValue("/hls/la1/index.m3u8").entries.associate { (k, v) -> k?.lowercase() to v }
            assertEquals(listOf(AppState.userAgent), headers["user-agent"])
            // OK on the remote brings up the info overlay of the channel being played.
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
            assertTrue(AppHarness.texts(player.infoLayout).containsAll(listOf("1", "La 1")))

            // Moving the mark here keeps La 1's fetches from satisfying the CH+ check.
            seen = server.requests().size
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP))
            assertTrue("CH+ plays La 2", AppHarness.runUntil(20) { playlistLoaded("la2") })
            assertEquals(server.baseUrl() + "/hls/la2/index.m3u8", playing())
            AppHarness.assertPlayerReady()
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
            assertTrue(AppHarness.texts(player.infoLayout).containsAll(listOf("2", "La 2")))

            // Typing 3 zaps to Antena 3 once the number is complete; the live window goes on
            // sliding, so playback stays READY.
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3))
            assertTrue(AppHarness.runUntil(20) { playing() == server.baseUrl() + "/hls/antena3/index.m3u8" })
            AppHarness.assertPlayerReady()
            // Eight more seconds of a sliding live window, after which the player must still be
            // READY.
            AppHarness.runFor(8)
            AppHarness.assertPlayerReady(0)

            // Back closes the overlay if it is up, then stops playback and shows the list again.
            repeat(2) { if (main.playerContainer.isShown) main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
            AppHarness.runFor(1)
            assertEquals(View.GONE, main.playerContainer.visibility)

            // DMAX resolves through the Aurora API with the saved token; one the server no longer
            // accepts (signed elsewhere) makes the resolution fail.
            val enc = Base64.getUrlEncoder().withoutPadding()
            // The payload's exp is now plus 3600 s, so the token has not expired. The failure the
            // test expects must come from the server refusing the signature.
            val stale = enc.encodeToString("{\"alg\":\"HS256\"}".toByteArray()) + "." +
                enc.encodeToString("{\"realm\":\"es\",\"exp\":${System.currentTimeMillis() / 1000 + 3600}}".toByteArray()) + ".c2lnbmVkZWxzZXdoZXJl"
            AppUtils.setPreference(main, "DmaxToken", stale)
            // With the in-memory token empty, the token has to come from the saved preference.
            AppState.dmaxToken = "" // the token in memory, empty in a new process
            seen = server.requests().size
            AppHarness.clickItem(list, AppState.shownChannels.indexOfFirst { it.id == "dmax" })
            assertTrue("error shown", AppHarness.runUntil(20) {
                ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Error obteniendo el stream de video"
            })
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // The playback API was called, but no /dmax/ stream was fetched after the refusal.
            assertTrue("POST public.aurora.enhanced.live/playback/v3/channelPlaybackInfo" in newRequests())
            assertFalse(newRequests().any { it.contains("/dmax/") })
            assertEquals(View.GONE, main.playerContainer.visibility)
            assertEquals(View.VISIBLE, main.principalFrame.visibility)
            assertTrue(list.isShown)
        } finally {
            // Resetting the default keeps the header-capturing cache out of other tests.
            ResponseCache.setDefault(null)
        }
    }
}
