/*
 * Checks how EpgFragment.selectDate fills its scheduler for one day. Channel A has events that
 * cross the day's edges, are too short or leave gaps, B has one event and C has no EPG at all. The
 * test then checks the callback notice, the window bounds, each row's entries and which entries
 * can be clicked. The shared AppState lists are saved first and put back in finally.
 */
package app.epg

import app.catalog.AppState
import app.catalog.Channel
import app.catalog.EPGCanal
import app.catalog.Event
import cyneren.GridCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

/** How the TV guide fits a channel's events into the chosen day (05:00 to 06:00 the next day) and tells its callbacks. */
@RunWith(RobolectricTestRunner::class)
class EpgFragmentRulesTest {

    @Test
    fun entriesAreClippedToTheDayGapsFilledAndShortEntriesStretched() {
        val guide = EpgFragment()
        val day = LocalDate.of(2024, 6, 12)
        // Epoch seconds of a wall time in the guide's own zone, counted in days from the chosen
        // day; at(1, 6, 0) is where the guide's day ends.
        fun at(days: Long, h: Int, m: Int) = day.plusDays(days).atTime(h, m).atZone(guide.timeZone).toEpochSecond()
        fun event(title: String, from: Long, to: Long) = Event(title = title, startTime = from, endTime = to)
        // toList takes a copy, so the later clear() does not empty the saved list.
        val savedRequests = AppState.shownChannels.toList()
        val savedEpg = AppState.epgChannels
        try {
            AppState.shownChannels.clear()
            AppState.shownChannels += listOf(Channel(id = "a", epgId = "A", name = "A"), Channel(id = "b", epgId = "B", name = "B"), Channel(id = "c", epgId = "C", name = "C"))
            AppState.epgChannels = listOf(
                EPGCanal("A", listOf(
                    event("Ayer", at(-1, 20, 0), at(-1, 22, 0)),
                    event("Madrugada", at(0, 3, 0), at(0, 5, 0)),     // ends as the day starts
                    event("Avance", at(0, 5, 0), at(0, 5, 1)),        // 1 min: stretched to 2
                    event("Noticias", at(0, 5, 1), at(0, 6, 0)),      // pushed back by the stretch
                    event("Magacín", at(0, 6, 3), at(0, 7, 0)),       // 3 min gap: closed
                    event("Cine", at(0, 8, 0), at(1, 7, 0)),          // 1 h gap: placeholder; cut at 06:00
                    event("Mañana", at(1, 6, 0), at(1, 7, 0)))),      // starts as the day ends
                EPGCanal("B", listOf(event("Solo", at(0, 10, 0), at(0, 12, 0)))))

            // The rebuilt guide tells its callbacks that the data changed.
            val notices = ArrayList<String>()
            // The callback is added before selectDate so it can see the notice of the rebuild.
            guide.scheduler.callbacks += object : GridCallback {
                override fun onDetach() { notices += "detach" }
                override fun onRefresh() { notices += "refresh" }
            }
            guide.selectDate(day)
            // A rebuild brings exactly one refresh and no detach.
            assertEquals(listOf("refresh"), notices)

            // The window is in milliseconds and the events are in seconds, hence the factor of
            // 1000; it spans 25 hours.
            val start = at(0, 5, 0) * 1000
            val end = at(1, 6, 0) * 1000
            assertEquals(start, guide.scheduler.windowStart)
            assertEquals(end, guide.scheduler.windowEnd)
            fun row(id: String) = guide.scheduler.channelEntries[id]!!.map { Triple(it.title, it.startTime / 1000, it.endTime / 1000) }
            // Ayer and Madrugada end by 05:00 and Mañana starts at 06:00 the next day, so all
            // three are left out. Avance is stretched to 05:02, which moves Noticias to start at
            // 05:02. Noticias then runs to 06:03, which closes the gap. The 07:00 to 08:00 hour
            // becomes an untitled entry, and Cine is cut at the window's end.
            assertEquals(listOf(
                Triple("Avance", at(0, 5, 0), at(0, 5, 2)),
                Triple("Noticias", at(0, 5, 2), at(0, 6, 3)),
                Triple("Magacín", at(0, 6, 3), at(0, 7, 0)),
                Triple(null, at(0, 7, 0), at(0, 8, 0)),
                Triple("Cine", at(0, 8, 0), at(1, 6, 0))), row("a"))
            // Untitled entries fill the row from the window's start to the first event and from
            // the last event to the window's end.
            assertEquals(listOf(
                Triple(null, at(0, 5, 0), at(0, 10, 0)),
                Triple("Solo", at(0, 10, 0), at(0, 12, 0)),
                Triple(null, at(0, 12, 0), at(1, 6, 0))), row("b"))
            // A channel with no EPG gets a single untitled entry covering the whole window.
            assertEquals(listOf(Triple(null, at(0, 5, 0), at(1, 6, 0))), row("c"))
            // Placeholders cannot be opened.
            assertEquals(listOf(true, true, true, false, true), guide.scheduler.channelEntries["a"]!!.map { it.clickable })
        } finally {
            AppState.shownChannels.clear()
            AppState.shownChannels += savedRequests
            AppState.epgChannels = savedEpg
        }
    }
}
