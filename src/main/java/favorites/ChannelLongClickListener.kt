package favorites

import android.view.View
import app.catalog.Channel

/**
 * A long click on a row hands its position and channel to the adapter's long-click callback and
 * consumes the event.
 */
internal class ChannelLongClickListener(
    private val adapter: ChannelAdapter,
    private val position: Int,
    private val channel: Channel
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.onLongClickListener(position, channel)
        // Returning true consumes the long press, so the row does not also fire its ordinary
        // click.
        return true
    }
}
