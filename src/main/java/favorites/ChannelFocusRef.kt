/*
 * Focus callback for the full channel list: it casts its arguments to an index and a Channel and
 * does nothing else.
 */
package favorites

import app.catalog.Channel

internal class ChannelFocusRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(index: Int, channel: Channel) {
        // sin acción
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
