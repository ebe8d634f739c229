package com.tv.tdtspain.vod.series

import app.catalog.Serie
import sources.fetchChapters

/** Loads the chapters of one season of a series into the fragment's chapter list. */
class SeasonChaptersLoader (private val fragment: SeriesChaptersFragment, private val serie: Serie, private val temporada: String) {

    /**
     * Returns the Boolean from addAll on success but Unit after any exception, so callers cannot
     * rely on the result type.
     */
    open operator fun invoke(): Any {
        // Chapters are appended to what the list already holds; nothing here clears it first.
        try {

            // requireContext throws once the fragment is detached, and the catch below absorbs
            // that.
            return fragment.chapters.addAll(fetchChapters(fragment.u7dChannel, serie, temporada, fragment.requireContext()))

        } catch (e: Exception) {
            // A failure in fetchChapters or requireContext leaves the chapter list unchanged.
            e.printStackTrace()
            return Unit
        }
    }

}
