package favorites

import android.graphics.Color
import app.catalog.Channel

/**
 * Clicking a channel in the full list appends it to favorites.
 */
internal class ChannelClickRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(i1: Int, p1: Channel) {
        val b = receiver
        // Duplicates are skipped, as matched by the Channel's equals.
        if (b.favoriteChannels.contains(p1)) return
        b.favoritesListView.setBackgroundColor(Color.TRANSPARENT)
        b.favoriteChannels.add(p1)
        b.favoritesAdapter.notifyDataSetChanged()
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
