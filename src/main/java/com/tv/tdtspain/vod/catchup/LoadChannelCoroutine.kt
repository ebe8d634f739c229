/*
 * Asks the fragment to show the channel's programs as "u7d", only when AppState.channelsById has
 * its id.
 */
package com.tv.tdtspain.vod.catchup

import app.catalog.AppState
import app.catalog.Channel

class LoadChannelCoroutine(val channel: Channel, private val fragment: U7dFragment) {
    suspend fun run() {

        if (AppState.channelsById.containsKey(channel.id)) {
            fragment.showChannelPrograms(channel,"u7d")
        }
    }
}
