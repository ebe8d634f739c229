package com.tv.tdtspain.tv

import android.content.Context
import app.catalog.AppState
import com.tv.tdtspain.utilidades.AppUtils

/**
 * After the guide loads: with "optionultimocanal" on, the last played channel ("lastchannelid")
 * is focused and played; otherwise the focus goes back to the current channel.
 */
internal class LastChannelSelector(
    private val context: Context,
    private val fragment: ChannelListFragment
) {
    fun select() {
        val lastChannel = AppUtils.getPreference(context, "optionultimocanal", false) as Boolean
        if (lastChannel) {
            val lastId = AppUtils.getPreference(context, "lastchannelid", "") as String
            val index = synchronized(AppState.shownChannels) {
                AppState.shownChannels.indexOfFirst { it.id == lastId }
            }
            if (index >= 0) {
                fragment.scrollToChannel(index, true)
                return
            }
        }
        fragment.restoreFocus()
    }
}
