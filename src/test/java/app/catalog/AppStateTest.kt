/*
 * Checks AppState's EPG lookups by channel name. Events are written straight into
 * AppState.epgChannels, then read back as the current event, the upcoming ones and all of a
 * channel's events; an unknown name gives null or an empty list.
 */
package app.catalog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStateTest {
    private fun event(title: String, start: Long, end: Long) = Event(title = title, startTime = start, endTime = end)

    @Test
    fun currentAndUpcomingEventsAreFoundByEpgName() {
        val now = System.currentTimeMillis() / 1000
        val past = event("past", now - 7200, now - 3600)
        val current = event("current", now - 600, now + 600)
        val next = event("next", now + 600, now + 1800)
        AppState.epgChannels = listOf(EPGCanal("La 1", listOf(past, current, next)))

        assertEquals("current", AppState.findCurrentEvent("La 1")?.title)
        // Upcoming keeps the event running now as well as the later one, and leaves out the one
        // that has ended.
        assertEquals(listOf(current, next), AppState.getUpcomingEvents("La 1"))
        assertEquals(3, AppState.getChannelEvents("La 1").size)
        assertNull(AppState.findCurrentEvent("unknown"))
        assertTrue(AppState.getChannelEvents("unknown").isEmpty())
    }
}
