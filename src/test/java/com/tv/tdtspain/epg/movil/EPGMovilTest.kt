package com.tv.tdtspain.epg.movil

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.catalog.AppState
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The EPG tab on a phone: the EPGMovil grid over the stand-in's EPG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class EPGMovilTest {

    @Test
    fun phoneGuideFillsScrollsShowsTheTappedProgrammeAndPlaysTheTappedChannel() {
        val main = AppHarness.startMain()
        main.findViewById<TextView>(R.id.tv_option_Epg).performClick()
        val fragment = main.epgMovilFragment!!
        val grid = fragment.epgMovil
        val root = fragment.requireView()
        // Both data and a measured width are needed: with width 0 the tap coordinates below mean
        // nothing.
        assertTrue(AppHarness.runUntil(10) { grid.data?.channels?.isNotEmpty() == true && grid.width > 0 })

        // One row per channel of the list, holding its programmes of the stand-in's EPG in time order.
        val data = grid.data!!
        assertEquals(AppState.shownChannels.map { it.name }, data.channels.map { it.name })
        for (i in data.channels.indices) {
            val events = AppState.getChannelEvents(AppState.shownChannels[i].epgId)
            // A channel with no events gets placeholder entries; startTime is in seconds and the
            // grid's start in ms, hence the factor of 1000.
            if (events.isEmpty()) assertTrue(data.programs[i].all { it.isdummy })
            else assertEquals(events.map { it.title to it.startTime!! * 1000 }, data.programs[i].map { it.title to it.start })
        }
        AppHarness.screenshot(root, "epg-phone")

        // The finger scrolls down the channels, no further than the last row, and across the hours.
        repeat(8) { drag(root, 0f, -300f) }
        assertTrue(grid.maxScrollY > 0)
        assertEquals(grid.maxScrollY, grid.scrollY)
        val scrollX = grid.scrollX
        drag(root, 100f, 0f)
        // Dragging right by 100 px moves the view 100 px back in time.
        assertEquals(scrollX - 100, grid.scrollX)
        // A tap on the gap under the last row picks nothing.
        tap(root, grid.channelColumnWidth + 50f, grid.height - 1f)
        assertEquals(View.GONE, root.findViewById<View>(R.id.bottom_detail).visibility)
        // Back at the top, so the first row sits under the header for the taps below.
        repeat(8) { drag(root, 0f, 300f) }
        assertEquals(0, grid.scrollY)

        // A tap on La 1's programme on air shows its detail.
        val now = System.currentTimeMillis()
        val onAir = AppState.getChannelEvents(AppState.shownChannels[0].epgId).first { it.startTime!! * 1000 <= now && now < it.endTime!! * 1000 }
        // The visible time window: e.g. 60000 ms per pixel and scrollX 120 put its left edge 2 h
        // after timeLowerBoundary.
        val shownFrom = grid.timeLowerBoundary + grid.scrollX * grid.millisPerPixel
        val shownTo = shownFrom + (grid.width - grid.channelColumnWidth) * grid.millisPerPixel
        // Middle of the part of the programme that is on screen, so the tap lands inside it even
        // if it started before or ends after the window.
        val time = (maxOf(onAir.startTime!! * 1000, shownFrom) + minOf(onAir.endTime!! * 1000, shownTo)) / 2
        val x = grid.channelColumnWidth + (time - shownFrom) / grid.millisPerPixel
        // Vertical centre of the first row, just under the header.
        tap(root, x.toFloat(), grid.headerHeight + grid.rowHeight / 2f)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.bottom_detail).visibility)
        assertEquals(onAir.title, root.findViewById<TextView>(R.id.cyneren_detail_title).text.toString())
        assertEquals(onAir.description, root.findViewById<TextView>(R.id.cyneren_detail_description).text.toString())
        AppHarness.screenshot(root, "epg-phone-detail")

        // A tap on La 2's logo plays La 2.
        tap(root, grid.channelColumnWidth / 2f, grid.headerHeight + grid.rowHeight + grid.rowSpacing + grid.rowHeight / 2f)
        assertEquals(AppState.shownChannels[1].name, main.currentChannel.name)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.playerContainer).visibility)
    }

    @Test
    @Config(qualifiers = "w800dp-h1920dp-port")
    fun onATallScreenATapOnTheLowerPartOfTheLastChannelPlaysIt() {
        val main = AppHarness.startMain()
        main.findViewById<TextView>(R.id.tv_option_Epg).performClick()
        val grid = main.epgMovilFragment!!.epgMovil
        assertTrue(AppHarness.runUntil(10) { grid.data?.channels?.isNotEmpty() == true && grid.width > 0 })
        // Every row fits, so the rows end above the bottom of the grid.
        assertEquals(0, grid.maxScrollY)
        val rows = grid.data!!.channels.size
        // Bottom edge of the last row is header + rows × (height + spacing) − spacing; e.g. 40 +
        // 10 × 84 − 4 − 2 = 874 px for 10 rows of 80 with 4 spacing.
        tap(main.epgMovilFragment!!.requireView(), grid.channelColumnWidth / 2f, grid.headerHeight + rows * (grid.rowHeight + grid.rowSpacing) - grid.rowSpacing - 2f)
        assertEquals(AppState.shownChannels[rows - 1].name, main.currentChannel.name)
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share a down time and are 50 ms apart, a short press rather than a long one.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // One second of looper time lets the click handlers run before the checks.
        AppHarness.runFor(1)
    }

    /** A slow drag by (dx, dy) from the middle of the grid, held still before lifting so that it does not fling. */
    private fun drag(view: View, dx: Float, dy: Float) {
        // Starting half the distance back centres the drag on the middle of the view.
        val x = view.width / 2f - dx / 2
        val y = view.height / 2f - dy / 2
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves of a tenth of the distance, 20 ms apart.
        for (step in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20L, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0))
        }
        // Repeats the end point 200 ms after the last step, so the tracked velocity falls to about
        // zero before the lift.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    }
}
