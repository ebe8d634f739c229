/*
 * Removes a clicked favorite, colours the list black when it becomes empty and transparent
 * otherwise, and refreshes it. Focus then goes to the full channel list if no favorites remain, or
 * else to the previous entry.
 */
package favorites

import android.graphics.Color
import app.catalog.Channel
import kotlin.math.max

internal class FavoriteClickRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(index: Int, channel: Channel) {
        val target = receiver.favoriteChannels
        target.remove(channel)
        if (target.isEmpty()) {
            receiver.favoritesListView.setBackgroundColor(Color.BLACK)
        } else {
            receiver.favoritesListView.setBackgroundColor(Color.TRANSPARENT)
        }
        receiver.favoritesAdapter.notifyDataSetChanged()
        if (target.isEmpty()) {
            receiver.focusChannelList()
        } else {
            // Removing index 3 of four entries selects index 2, and removing index 0 stays at 0.
            val newIndex = max(index - 1, 0)
            receiver.scrollFavoritesTo(if (newIndex >= target.size) target.size - 1 else newIndex)
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
