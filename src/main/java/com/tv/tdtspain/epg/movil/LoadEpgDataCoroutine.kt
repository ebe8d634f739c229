package com.tv.tdtspain.epg.movil

import android.view.View
import com.google.common.collect.Lists
import com.tv.tdtspain.utilidades.AppUtils
import app.catalog.AppState
import epg.EPGChannel
import epg.EPGEvent

/**
 * Must run after onViewCreated, because spinner and epgMovil are lateinit.
 */
internal fun EPGMovilFragment.loadEpgData() {
    // Mostrar spinner
    spinner.visibility = View.VISIBLE

    // Construir la lista de programas de cada canal
    for (channel in AppState.shownChannels) {
        val key = EPGChannel(channel.logo, channel.name, channel.id)
        val epgEvents = AppState.getChannelEvents(channel.epgId)
        // Event times are in seconds and converted to milliseconds; a missing time becomes 0. An
        // empty image falls back to the channel logo.
        val programList = epgEvents.map { event ->
            EPGEvent(channel.id, event.title ?: "", (event.startTime?.toLong() ?: 0L) * 1000, (event.endTime?.toLong() ?: 0L) * 1000, event.imageHorizontal.takeIf { !it.isNullOrEmpty() } ?: channel.logo, event.description ?: "", AppUtils.formatTime("EEEE, dd/MM/yyyy HH:mm", event.startTime), false)
        }.ifEmpty {
            // A channel without events gets two-hour "Sin información" placeholders covering
            // roughly now ±12 hours. That is 12 slots, or 13 if the clock advances between the two
            // reads below.
            val twoHoursMillis = 2 * 60 * 60 * 1000

            // Inicio: hace 12 horas
            val startTimePast = System.currentTimeMillis() - (12 * 60 * 60 * 1000)

            // Fin: en 12 horas
            val endTimeFuture = System.currentTimeMillis() + (12 * 60 * 60 * 1000)

            var currentStart = startTimePast
            val list = mutableListOf<EPGEvent>()
            while (currentStart < endTimeFuture) {
                val currentEnd = currentStart + twoHoursMillis
                val noDataEvent = EPGEvent(channel.id, "Sin información", currentStart, currentEnd, "", "", "", true)
                list.add(noDataEvent)
                currentStart = currentEnd
            }
            list
        }
        // The same key overwrites the previous list. Keys absent from this load remain in the map
        // from earlier calls.
        programsByChannel[key] = programList
    }
    val data = EPGData().apply {
        // LinkedHashMap keeps insertion order, so channels (keys) and programs (program lists) line
        // up by index, and row i uses both.
        channels = Lists.newArrayList(programsByChannel.keys)
        programs = Lists.newArrayList(programsByChannel.values)
    }
    epgMovil.setEPGData(data)
    // New data jumps to the current time at once; tapping the touch region scrolls back to it.
    epgMovil.scrollToNow(false)
    spinner.visibility = View.GONE
}
