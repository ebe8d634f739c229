package com.tv.tdtspain.vod.catchup

import app.catalog.AppState
import app.catalog.U7dChannel

/**
 * Does nothing when the channel id is missing from channelsById; the non-null assertion relies on
 * that cache holding no null values.
 */
internal suspend fun U7dFragment.loadLastPrograms(u7dChannel: U7dChannel) {
    if (AppState.channelsById.containsKey(u7dChannel.id)) {
        val channel = AppState.channelsById[u7dChannel.id]
        showChannelPrograms(channel!!, "u7d")
    }
}
