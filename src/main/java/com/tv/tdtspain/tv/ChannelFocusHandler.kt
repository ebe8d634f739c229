package com.tv.tdtspain.tv

import app.catalog.Channel

/**
 * A focused channel becomes the current one: its next programs are loaded and it is shown as the
 * now-playing background.
 */
internal class ChannelFocusHandler(
    private val fragment: ChannelListFragment
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        fragment.currentChannel = channel
        fragment.selectChannel(channel, false)
        fragment.showNowPlaying(channel)
    }
}
