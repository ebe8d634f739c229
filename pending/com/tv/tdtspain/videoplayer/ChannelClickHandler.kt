package com.tv.tdtspain.videoplayer

import com.tv.tdtspain.ActivityMainV2
import app.catalog.Channel

class ChannelClickHandler(
    private val fragment: VideoPlayerFragment
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        // Picking the channel already playing does nothing.
        if (channel.id != fragment.currentChannel.id) {
            fragment.channelListener?.let { listener ->
                (listener as ActivityMainV2).goToTvChannel(channel.index - 1)
            }
        }
    }
}
