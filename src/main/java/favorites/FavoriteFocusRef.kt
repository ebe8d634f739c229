/*
 * Focus callback for the favorites list: it casts its arguments to a position and a Channel and
 * does nothing further.
 */
package favorites

import app.catalog.Channel

internal class FavoriteFocusRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(index: Int, channel: Channel) {
        // sin acción
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
