package com.tv.tdtspain.vod.series

import app.catalog.U7dChannel
import kotlinx.coroutines.CoroutineScope

// Coroutine block that loads the series of the given channel into the fragment.
class SeriesChannelLoadLambda(
    private val fragment: SeriesFragment,
    private val u7dChannel: U7dChannel
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; the block only forwards the channel to the fragment, so cancellation
     * follows whatever launched it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showChannelSeries(u7dChannel)
    }
}
