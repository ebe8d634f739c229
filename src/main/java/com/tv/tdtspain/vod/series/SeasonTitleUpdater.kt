package com.tv.tdtspain.vod.series

import app.catalog.AppState
import kotlinx.coroutines.CoroutineScope

class SeasonTitleUpdater(private val owner: SeriesChaptersFragment) : suspend (CoroutineScope) -> Unit {
    // Lets the season dialog launch the update as a coroutine block.
    override suspend fun invoke(scope: CoroutineScope) = update()

    /**
     * The notifications flag is raised only while chapters load; if loading throws it stays true.
     * Requires currentSerie to be set or this throws.
     */
    suspend fun update() {
        AppState.ignoreFocusEvents = true
        owner.btntemporadas.setText(owner.selectedSeason)
        owner.loadChapters(owner.currentSerie!!, owner.selectedSeason)
        AppState.ignoreFocusEvents = false
    }
}
