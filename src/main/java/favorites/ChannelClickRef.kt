/*
 * Handles a click in the full channel list by appending the channel to the fragment's favorites
 * unless contains already finds it. It then makes the favorites background transparent and
 * refreshes the favorites adapter.
 */
package favorites

import android.graphics.Color
import app.catalog.Channel

internal class ChannelClickRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(index: Int, channel: Channel) {
        if (receiver.favoriteChannels.contains(channel)) return
        receiver.favoritesListView.setBackgroundColor(Color.TRANSPARENT)
        receiver.favoriteChannels.add(channel)
        receiver.favoritesAdapter.notifyDataSetChanged()
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
