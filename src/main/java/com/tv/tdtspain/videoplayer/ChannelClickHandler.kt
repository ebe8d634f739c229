/*
 * On a channel click, asks the host activity to switch to index number minus one, unless that
 * channel's id is already current.
 */
package com.tv.tdtspain.videoplayer

import com.tv.tdtspain.ActivityMainV2
import app.catalog.Channel

class ChannelClickHandler(
    private val fragment: VideoPlayerFragment
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        if (channel.id != fragment.channelRef.id) {
            fragment.host?.let { listener ->
                (listener as ActivityMainV2).goToTvChannel(channel.number - 1)
            }
        }
    }
}
