package app.epg

import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import app.catalog.AppState
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import com.tv.tdtspain.TDTSpain
import com.tv.tdtspain.cyneren.item.CyneRenItemView
import com.tv.tdtspain.cyneren.row.CyneRenRowGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.util.Collections

/** The EPG tab on a TV device: the cyneren guide grid over the stand-in's EPG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class EpgTvGuideTest {

    @Test
    fun guideShowsEachChannelsDayPicksAnotherDayOpensDetailAndPlays() {
        // The device type comes from FEATURE_LEANBACK in TDTSpain.onCreate: set it, run it again.
        val app = RuntimeEnvironment.getApplication() as TDTSpain
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        app.onCreate()
        // Moved with a remote, a TV is never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // Runs after onCreate is repeated, so the main screen starts as on a TV.
        val main = AppHarness.startMain()
        val today = LocalDate.now()
        // The remote moves the focus up to the TV tab, then right to the EPG tab, which selects it.
        assertTrue(main.findViewById<TextView>(R.id.tv_option_tv).requestFocus())
        assertTrue(main.findViewById<TextView>(R.id.tv_option_Epg).requestFocus())
        val guide = main.epgTvFragment!!
        val grid = guide.programGrid()
        // Waits up to 10 s for rows whose on-screen cells are all filled, so rows still loading
        // are not compared.
        assertTrue(AppHarness.runUntil(10) { grid.childCount > 0 && shown(grid).all { it.second.isNotEmpty() } })

        // Today: rows in channel-list order, each showing its own programmes of the day in time order.
        val todayRows = shown(grid)
        // Only rows on screen are compared, and they must be the first channels of the list, in
        // order.
        assertEquals(AppState.shownChannels.map { it.name }.take(todayRows.size), todayRows.map { it.first })
        val now = System.currentTimeMillis()
        for ((name, cells) in todayRows) {
            // The cells on screen must be one unbroken run of that day's programmes, with the same
            // titles and clipped times.
            assertTrue("$name shows $cells", Collections.indexOfSubList(programmes(name, today), cells) >= 0)
            // Checked only when now falls inside today's guide day; before 05:00 it belongs to the
            // previous day.
            if (now >= at(today, 5) && now < at(today.plusDays(1), 6)) assertTrue(cells.any { now >= it.second && now < it.third })
        }

        // Another day, from the day dialog: the guide starts at 05:00 of that day.
        val dayFilter = guide.requireView().findViewById<TextView>(R.id.cyneren_filter_title)
        assertEquals("Hoy", dayFilter.text.toString())
        pick(dayFilter, "Mañana")
        val tomorrow = today.plusDays(1)
        assertEquals("Mañana", dayFilter.text.toString())
        val tomorrowRows = shown(grid)
        assertNotEquals(todayRows, tomorrowRows)
        for ((name, cells) in tomorrowRows) {
            assertTrue("$name shows $cells", Collections.indexOfSubList(programmes(name, tomorrow), cells) >= 0)
            // Picking a day scrolls each row back to 05:00, so its first cell starts there.
            assertEquals(at(tomorrow, 5), cells.first().second)
        }
        // The time-of-day dialog moves the guide to that hour of the chosen day and the focus to the
        // first channel's programme then, whose detail shows.
        val dayTimeFilter = ((dayFilter.parent as View).parent as ViewGroup).getChildAt(1).findViewById<TextView>(R.id.cyneren_filter_title)
        pick(dayTimeFilter, "Por la noche")
        val night = at(tomorrow, 21)
        for ((name, cells) in shown(grid)) assertTrue("$name shows $cells", cells.any { it.second <= night && night < it.third })
        val focused = grid.findFocus() as CyneRenItemView
        assertTrue(focused in cells(grid.getChildAt(0)) && focused.schedule!!.startTime <= night && night < focused.schedule!!.endTime)
        // Guide times are in milliseconds and Event times in seconds, hence the factor of 1000.
        val event = AppState.getChannelEvents(AppState.shownChannels[0].epgId).first { it.startTime!! * 1000 == focused.schedule!!.startTime }
        val detail = guide.requireView()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.bottom_detail).visibility)
        assertEquals(event.title, detail.findViewById<TextView>(R.id.cyneren_detail_title).text.toString())
        assertEquals(event.description, detail.findViewById<TextView>(R.id.cyneren_detail_description).text.toString())
        AppHarness.screenshot(main.window.decorView, "epg-tv-tomorrow-night")

        // A click on a programme plays its channel.
        cells(grid.getChildAt(1))[0].performClick()
        assertEquals(AppState.shownChannels[1].name, main.currentChannel.name)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.playerContainer).visibility)
        AppHarness.runFor(2)
        // Back (after any overlay it closes first) returns to the guide, where a click on a channel's
        // name plays that channel.
        for (i in 1..3) if (main.findViewById<View>(R.id.playerContainer).visibility == View.VISIBLE) {
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            AppHarness.runFor(1)
        }
        assertEquals(View.GONE, main.findViewById<View>(R.id.playerContainer).visibility)
        assertTrue(main.findViewById<View>(R.id.tv_option_Epg).isSelected)
        assertTrue(grid.isShown)
        grid.getChildAt(0).findViewById<View>(R.id.cyneren_channel_container).performClick()
        assertEquals(AppState.shownChannels[0].name, main.currentChannel.name)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.playerContainer).visibility)
    }

    private fun at(day: LocalDate, hour: Int) = day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond() * 1000

    /** Moves the focus to a filter, opens its dialog and picks the option with that label. */
    private fun pick(filterTitle: TextView, label: String) {
        val filter = filterTitle.parent as View
        assertTrue(filter.requestFocus())
        filter.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        AppHarness.runFor(1)
        val list = dialog.listView
        // first throws when no option has that label.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        // A child's index equals its adapter position only while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        AppHarness.runFor(2)
        assertTrue(!dialog.isShowing)
        assertEquals(label, filterTitle.text.toString())
    }

    /** The cells of a row that are on screen. */
    private fun cells(rowView: View): List<CyneRenItemView> {
        val row = rowView.findViewById<CyneRenRowGridView>(R.id.row)
        // Cells partly on screen count; those wholly left or right of the row are dropped.
        return (0 until row.childCount).map { row.getChildAt(it) as CyneRenItemView }.filter { it.right > 0 && it.left < row.width }
    }

    /** Each row on screen: the channel name and, for each cell on screen, its text, start and end. */
    private fun shown(grid: ViewGroup) = (0 until grid.childCount).map { grid.getChildAt(it) }.map { row ->
        AppHarness.texts(row.findViewById(R.id.cyneren_channel_container)).first() to
            cells(row).map { Triple(it.text.toString(), it.schedule!!.startTime, it.schedule!!.endTime) }
    }

    /** The channel's programmes in the stand-in's EPG, cut to the day's 05:00 to 06:00 the next day. */
    private fun programmes(channelName: String, day: LocalDate): List<Triple<String, Long, Long>> {
        val from = at(day, 5)
        val to = at(day.plusDays(1), 6)
        // Programmes overlapping the window are kept and cut to it: 04:00 to 06:30 becomes 05:00
        // to 06:30.
        return AppState.getChannelEvents(AppState.shownChannels.first { it.name == channelName }.epgId)
            .map { Triple(it.title!!, it.startTime!! * 1000, it.endTime!! * 1000) }
            .filter { it.third > from && it.second < to }
            .map { Triple(it.first, maxOf(it.second, from), minOf(it.third, to)) }
    }
}
