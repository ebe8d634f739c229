/*
 * Handles a series pick on the main thread: records its index, hides the channel and series lists,
 * shows the episodes layout and loads the series there.
 */
package com.tv.tdtspain.vod.series

import android.view.View
import app.catalog.AppState
import app.catalog.Serie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SerieClickHandler(private val fragment: SeriesFragment) : Function2<Serie, Int, Unit> {
    override fun invoke(serie: Serie, index: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            // The flag stays true through the visibility changes and the loadSerie call, and is
            // cleared only after loadSerie returns.
            AppState.ignoreFocusEvents = true
            fragment.selectedSerieIndex = index
            fragment.layoutseriechannel.visibility = View.GONE
            fragment.layoutcapitulos.visibility = View.VISIBLE
            fragment.layoutserielist.visibility = View.GONE
            fragment.capitulosFragment.loadSerie(serie, fragment.u7dChannel)
            AppState.ignoreFocusEvents = false
        }
    }
}
