package favorites

import android.view.View
import app.catalog.Channel

/**
 * A click on a row hands its position and channel to the adapter's click callback.
 */
internal class ChannelClickListener(
    private val adapter: ChannelAdapter,
    private val position: Int,
    private val channel: Channel
) : View.OnClickListener {
    /**
     * position and channel are fixed when the listener is built, not read from the row.
     */
    override fun onClick(v: View) {
        adapter.onClickListener(position, channel)
    }
}
