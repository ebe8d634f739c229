/*
 * Plays a clicked channel with TV origin through the fragment's callbacks, cast to the main
 * activity, and does nothing while callbacks is null.
 */
package com.tv.tdtspain.tv

import com.tv.tdtspain.ActivityMainV2
import app.catalog.Channel

internal class ChannelClickHandler(
    private val receiver: ChannelListFragment
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        receiver.callbacks?.let {
            (it as ActivityMainV2).playChannel(
                channel,
                ActivityMainV2.PlayOrigin.TV
            )
        }
    }
}
