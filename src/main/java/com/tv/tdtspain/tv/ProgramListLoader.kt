/*
 * Loads a channel's upcoming EPG events into the fragment, making the first event the selected
 * program and refreshing the list and adapter on the main thread.
 */
package com.tv.tdtspain.tv

import app.catalog.AppState
import app.catalog.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgramListLoader(
    private val channel: Channel,
    private val fragment: ChannelListFragment) {

    suspend fun load() {
        val upcomingEvents = AppState.getUpcomingEvents(channel.epgId)
        // Set before the switch to the main thread; null when there are no events.
        fragment.selectedProgram = upcomingEvents.firstOrNull()
        withContext(Dispatchers.Main) {
            fragment.programList.clear()
            fragment.programList.addAll(upcomingEvents)
            fragment.programAdapter.channel = channel
            fragment.programAdapter.notifyDataSetChanged()
        }
    }
}
