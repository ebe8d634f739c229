package com.tv.tdtspain.tv

import kotlinx.coroutines.delay

/**
 * Waits retryDelayMs and asks the fragment again for the current channel.
 */
internal class DelayedRefresher(
    private val fragment: ChannelListFragment
) {
    suspend fun run() {
        delay(fragment.retryDelayMs)
        fragment.loadCurrentChannel()
    }
}
