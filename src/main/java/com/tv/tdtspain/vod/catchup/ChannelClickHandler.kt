/*
 * Handles a channel click by storing the clicked position in the fragment's
 * selectedChannelPosition, then running loadLastPrograms for that channel in a coroutine on the
 * main thread.
 */
package com.tv.tdtspain.vod.catchup

import app.catalog.U7dChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Manejador de clics como una función
class ChannelClickHandler(private val fragment: U7dFragment) {
    operator fun invoke(u7dchannel: U7dChannel, position: Int) {
        fragment.selectedChannelPosition = position
        CoroutineScope(Dispatchers.Main).launch {
            fragment.loadLastPrograms(u7dchannel)
        }
    }
}
