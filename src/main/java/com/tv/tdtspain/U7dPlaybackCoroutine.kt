package com.tv.tdtspain

import app.catalog.AppState
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import com.tv.tdtspain.vod.StreamResolver

// Reproduce un evento U7D sobre una copia del canal del catalogo con el nombre y logo del canal U7D.
suspend fun ActivityMainV2.playU7dPlayback(u7dChannel: U7dChannel, event: U7dEvent) {
    val findChannel = AppState.channelsById[u7dChannel.idChannel]!!.copy()
    findChannel.name = u7dChannel.name
    findChannel.logo = u7dChannel.logo
    StreamResolver.resolveStream(findChannel, event, this)
    if(findChannel.httpHeaders.startUrl.isEmpty() && findChannel.httpHeaders.error.isEmpty())
        findChannel.httpHeaders.error = "Error obteniendo el stream de video"
    if(findChannel.httpHeaders.error.isEmpty()) {
        currentChannel = findChannel
        playerFragment.switchChannel(findChannel, true)
        playerFragment.playChannel(findChannel)
    } else {
        showInfoDialog(
            findChannel.httpHeaders.error,
            getString(R.string.error_playback_failed)
        )
        returnToMain(false)
    }
}
