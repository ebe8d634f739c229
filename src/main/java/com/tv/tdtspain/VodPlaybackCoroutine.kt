/*
 * Resolves a program event's stream into a copy of the given channel, then either plays it or
 * shows the error and returns to main.
 */
package com.tv.tdtspain

import app.catalog.Channel
import app.catalog.U7dEvent
import com.tv.tdtspain.vod.StreamResolver

// Reproduce un evento de programa sobre una copia del canal
suspend fun ActivityMainV2.playVodPlayback(channel: Channel, event: U7dEvent) {
    val tempChannel = channel.copy()
    StreamResolver.resolveStream(tempChannel, event, this)
    // An empty URL with no message counts as a failure, so playback never starts without a URL.
    if (tempChannel.httpHeaders.startUrl.isEmpty() && tempChannel.httpHeaders.error.isEmpty())
        tempChannel.httpHeaders.error = "Error obteniendo el stream de video"
    if (tempChannel.httpHeaders.error.isEmpty()) {
        playerFragment.switchChannel(tempChannel, true)
        playerFragment.playChannel(tempChannel)
    } else {
        showInfoDialog(
            "Error último programas",
            tempChannel.httpHeaders.error
        )
        returnToMain(false)
    }
}
