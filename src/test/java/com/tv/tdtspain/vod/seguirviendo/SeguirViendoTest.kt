/*
 * Drives the continue-watching tab end to end under Robolectric in an 800x480 landscape
 * configuration. The first test plays a catch-up programme, stops it at 40 s and finds its title
 * listed. It then accepts the resume offer, empties the in-memory positions and starts a new
 * activity, so the listing can only come from the positions file in the cache directory. The
 * second test plants a series whose channel is in no list and checks that clicking it leaves the
 * lists shown. Both tests reach the app through AppHarness and the shared AppState.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Serie
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import com.tv.tdtspain.vod.catchup.ChannelAdapter
import com.tv.tdtspain.vod.catchup.ProgramAdapter
import com.tv.tdtspain.videoplayer.VideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Continue watching: a stopped catch-up programme is listed, resumes where it stopped, and survives a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SeguirViendoTest {

    /** Clicks a menu tab; out of touch mode the first click only gives focus back to the menu. */
    private fun openTab(main: ActivityMainV2, tab: Int, container: View) {
        main.findViewById<View>(tab).performClick()
        // The first wait is short and only decides whether a second click is needed; the assertion
        // after it waits longer, so a tab that opens on either click passes.
        if (!AppHarness.runUntil(2) { container.isShown }) main.findViewById<View>(tab).performClick()
        assertTrue(AppHarness.runUntil(5) { container.isShown })
    }

    private fun listed(main: ActivityMainV2): List<String> = AppHarness.texts(main.seguirviendoFragment.u7dRecyclerView)

    @Test
    fun aStoppedProgrammeIsListedResumesThereAndIsReadBackAfterARestart() {
        val main = AppHarness.startMain()
        openTab(main, R.id.tv_option_ultimos, main.u7dContainer)
        val grid = main.findViewById<RecyclerView>(R.id.u7dchannelList)
        val channels = (grid.adapter as ChannelAdapter).channels
        // The channel grid fills asynchronously; waiting for antena3 first keeps indexOfFirst from
        // returning -1 and clicking no row.
        assertTrue(AppHarness.runUntil(10) { channels.any { it.id == "antena3" } })
        AppHarness.clickItem(grid, channels.indexOfFirst { it.id == "antena3" })
        val programmes = main.u7dFragment.view!!.findViewById<RecyclerView>(R.id.u7dList)
        assertTrue(AppHarness.runUntil(20) { programmes.isShown && programmes.childCount > 0 })
        val title = (programmes.adapter as ProgramAdapter).programs[0].title!!
        AppHarness.clickItem(programmes, 0)
        // A duration over 60 s makes sure the seek to 40 s below lands inside the programme.
        assertTrue(AppHarness.runUntil(20) { (VideoPlayerFragment.player?.duration ?: 0L) > 60_000L })
        AppHarness.assertPlayerReady()

        // Stopped at 40 s: the store keeps it and the tab lists it.
        VideoPlayerFragment.player!!.pause()
        VideoPlayerFragment.player!!.seekTo(40_000L)
        main.playerFragment.btnStop.performClick()
        assertEquals(View.GONE, main.playerContainer.visibility)
        openTab(main, R.id.tv_option_seguirviendo, main.seguirviendoContainer)
        assertTrue(listed(main).toString(), AppHarness.runUntil(5) { title in listed(main) })

        // Playing it again offers to resume at 40 s, and does.
        AppHarness.clickItem(main.seguirviendoFragment.u7dRecyclerView, 0)
        assertTrue(AppHarness.runUntil(10) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val resume = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(resume).message.toString(), shadowOf(resume).message.contains("40'"))
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The window from 40000 to 41999 ms allows up to two seconds of playback after the resumed
        // seek before the check runs.
        assertTrue(AppHarness.runUntil(5) { VideoPlayerFragment.player!!.currentPosition in 40_000L until 42_000L })
        AppHarness.assertPlayerReady()

        // A restart forgets what was in memory and reads the list back from the file.
        assertTrue(AppHarness.runUntil(5) { File(main.cacheDir, "posicionesprogramas.json").exists() })
        // An empty Positions object clears what is in memory, so the restarted activity can only
        // list the title by reading the file awaited just above.
        AppState.continueWatchingCache.positions = ContinueWatchingCache.Positions()
        val restarted = AppHarness.startMain()
        openTab(restarted, R.id.tv_option_seguirviendo, restarted.seguirviendoContainer)
        assertTrue(listed(restarted).toString(), AppHarness.runUntil(5) { title in listed(restarted) })
    }

    @Test
    fun aSerieWhoseChannelIsNoLongerListedLeavesTheListsShown() {
        val main = AppHarness.startMain()
        // The series goes straight into the store with a channel id that no broadcaster list
        // holds, and the current time as its last viewing.
        AppState.continueWatchingCache.positions.series = mutableMapOf("s1" to Serie(id = "s1", titulo = "Sin canal",
            channelId = "rtve", idChannel = "desaparecido", timeUltimaVisualizacion = System.currentTimeMillis()))
        openTab(main, R.id.tv_option_seguirviendo, main.seguirviendoContainer)
        AppHarness.clickItem(main.seguirviendoFragment.seriesRecyclerView, 0)
        AppHarness.runFor(1)
        assertTrue(main.seguirviendoFragment.listasScrollView.isShown)
        // ignoreFocusEvents still being false shows that the failed open did not leave focus
        // handling switched off.
        assertFalse(AppState.ignoreFocusEvents)
    }
}
