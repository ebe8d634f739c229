package com.tv.tdtspain.vod.series

import app.catalog.AppState

class SeasonTitleUpdater(private val owner: SeriesChaptersFragment) {
    /**
     * The notifications flag is raised only while chapters load; if loading throws it stays true.
     * Requires currentSerie to be set or this throws.
     */
    suspend fun update() {
        AppState.notificationsEnabled = true
        owner.btntemporadas.setText(owner.query)
        owner.loadChapters(owner.currentSerie!!, owner.query)
        AppState.notificationsEnabled = false
    }
}
