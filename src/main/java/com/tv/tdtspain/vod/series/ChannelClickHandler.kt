/*
 * Handles a channel pick: records its index on SeriesFragment, then launches
 * SeriesChannelLoadLambda on the main thread.
 */
package com.tv.tdtspain.vod.series

import app.catalog.U7dChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChannelClickHandler(private val fragment: SeriesFragment) : Function2<U7dChannel, Int, Unit> {
    override fun invoke(channel: U7dChannel, index: Int) {
        // Stored before the launch, so the index is already set when the load begins.
        fragment.selectedChannelIndex = index
        CoroutineScope(Dispatchers.Main).launch(block = SeriesChannelLoadLambda(fragment, channel))
    }
}
