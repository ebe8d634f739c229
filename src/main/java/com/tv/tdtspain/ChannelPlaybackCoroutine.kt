package com.tv.tdtspain

import app.catalog.AppState
import app.catalog.Channel
import com.tv.tdtspain.tv.StreamResolver

// Resuelve el stream del canal y lo reproduce; si hay error lo muestra y llama a returnToMain.
suspend fun ActivityMainV2.playChannelCoroutine(channel: Channel) {
    // El indicador se lee y se apaga antes de comprobar el reproductor
    val tempAdsStatus = AppState.adsEnabled
    // Reset before the fragment check, so the flag is consumed even when nothing plays.
    AppState.adsEnabled = false
    if (!playerFragment.isAdded) return
    playerFragment.switchChannel(channel, false)
    // Receives the value read before the reset.
    StreamResolver.resolveStream(channel, tempAdsStatus, this)
    // Sin URL ni mensaje de error se asigna un error generico
    if (channel.httpHeaders.startUrl.isEmpty() && channel.httpHeaders.error.isEmpty())
        channel.httpHeaders.error = "Error obteniendo el stream de video"
    if (channel.httpHeaders.error.isEmpty()) {
        playerFragment.playChannel(channel)
    }
    else {
        showInfoDialog(
            "Error visualizando canal",
            channel.httpHeaders.error
        )
        returnToMain(false)
    }
}
