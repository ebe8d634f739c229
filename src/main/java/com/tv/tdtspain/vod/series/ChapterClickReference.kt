/*
 * Wraps SeriesChaptersFragment.playChapter as a two-argument function, passing each event and
 * index through unchanged.
 */
package com.tv.tdtspain.vod.series

import app.catalog.U7dEvent

class ChapterClickReference(private val receiver: SeriesChaptersFragment) :
    (U7dEvent, Int) -> Unit {
    override fun invoke(event: U7dEvent, index: Int) {
        receiver.playChapter(event, index)
    }
}
