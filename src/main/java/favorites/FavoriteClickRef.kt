package favorites

import android.graphics.Color
import app.catalog.Channel
import kotlin.math.max

/**
 * Clicking a favorite removes it from the list.
 */
internal class FavoriteClickRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(i: Int, p1: Channel) {
        val b = receiver
        val target = b.favoriteChannels
        target.remove(p1)
        if (target.isEmpty()) {
            // A black background marks an empty favorites list.
            b.favoritesListView.setBackgroundColor(Color.BLACK)
        } else {
            b.favoritesListView.setBackgroundColor(Color.TRANSPARENT)
        }
        b.favoritesAdapter.notifyDataSetChanged()
        if (target.isEmpty()) {
            b.focusChannelList()
        } else {
            // Focus moves to the previous item; removing index 0 keeps focus at 0, clamped to the
            // new last index.
            val newIndex = max(i - 1, 0)
            b.scrollFavoritesTo(if (newIndex >= target.size) target.size - 1 else newIndex)
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
