package com.tv.tdtspain

import app.catalog.AppState
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import com.tv.tdtspain.vod.StreamResolver

// Reproduce un evento U7D sobre una copia del canal del catalogo con el nombre y logo del canal U7D.
suspend fun ActivityMainV2.playU7dPlayback(u7dChannel: U7dChannel, event: U7dEvent) {
    // Throws if the id is missing from channelsById; name and logo change only on the copy.
    val channel = AppState.channelsById[u7dChannel.idChannel]!!.copy()
    channel.name = u7dChannel.name
    channel.logo = u7dChannel.logo
    StreamResolver.resolveStream(channel, event, this)
    // Ensures a failure with no message still reaches the error branch.
    if(channel.httpHeaders.startUrl.isEmpty() && channel.httpHeaders.error.isEmpty())
        channel.httpHeaders.error = "Error obteniendo el stream de video"
    if(channel.httpHeaders.error.isEmpty()) {
        // Set before switching, unlike the other playback paths.
        currentChannel = channel
        playerFragment.switchChannel(channel, true)
        playerFragment.playChannel(channel)
    } else {
        showInfoDialog(
            channel.httpHeaders.error,
            getString(R.string.error_playback_failed)
        )
        returnToMain(false)
    }
}
