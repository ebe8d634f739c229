package com.tv.tdtspain.epg.movil

import android.view.View
import com.google.common.collect.Lists
import com.tv.tdtspain.utilidades.AppUtils
import app.catalog.AppState
import epg.EPGChannel as ChannelKey
import epg.EPGEvent as ProgramEntry

/**
 * Must run after onViewCreated, because spinner and epgMovil are lateinit.
 */
internal fun EPGMovilFragment.loadEpgData() {
    // Mostrar spinner
    spinner.visibility = View.VISIBLE

    // Construir la lista de programas de cada canal
    val headerList = AppState.pendingRequests
    for (header in headerList) {
        val key = ChannelKey(header.logo, header.name, header.id)
        val epgEvents = AppState.getChannelEvents(header.epgId)
        // Event times are in seconds and converted to milliseconds; a missing time becomes 0. An
        // empty image falls back to the channel logo.
        val programList = epgEvents.map { event ->
            ProgramEntry(header.id, event.title ?: "", (event.startTime?.toLong() ?: 0L) * 1000, (event.endTime?.toLong() ?: 0L) * 1000, event.imageHorizontal.takeIf { !it.isNullOrEmpty() } ?: header.logo, event.description ?: "", AppUtils.formatTime("EEEE, dd/MM/yyyy HH:mm", event.startTime), false)
        }.ifEmpty {
            // A channel without events gets two-hour "Sin información" placeholders covering
            // roughly now ±12 hours. That is 12 slots, or 13 if the clock advances between the two
            // reads below.
            val twoHoursMillis = 2 * 60 * 60 * 1000

            // Inicio: hace 12 horas
            val startTimePast = System.currentTimeMillis() - (12 * 60 * 60 * 1000)

            // Fin: en 12 horas
            val endTimeFuture = System.currentTimeMillis() + (12 * 60 * 60 * 1000)

            var currentStrart = startTimePast
            val list = mutableListOf<ProgramEntry>()
            while (currentStrart < endTimeFuture) {
                val currentEnd = currentStrart + twoHoursMillis
                val noDataEvent = ProgramEntry(header.id, "Sin información", currentStrart, currentEnd, "", "", "", true)
                list.add(noDataEvent)
                currentStrart = currentEnd
            }
            list
        }
        // The same key overwrites the previous list. Keys absent from this load remain in the map
        // from earlier calls.
        programsByChannel[key] = programList
    }
    val data = EPGData().apply {
        // LinkedHashMap keeps insertion order, so b (keys) and c (program lists) line up by index,
        // and row i uses both.
        b = Lists.newArrayList(programsByChannel.keys)
        c = Lists.newArrayList(programsByChannel.values)
    }
    epgMovil.setEPGData(data)
    // The listener is disabled after new data; tapping the touch region re-enables it.
    epgMovil.setEPGClickListenerEnabled(false)
    spinner.visibility = View.GONE
}
