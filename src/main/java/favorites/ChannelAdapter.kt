/*
 * Binds a list of Channel objects to RecyclerView cells, showing each channel's name, logo and
 * 1-based index, and attaches focus, long-click and click listeners to each cell. The adapter
 * reads the caller's channels list directly, so callers change that list in place and then call
 * notifyDataSetChanged. Each listener object is built with this adapter, the bound position and
 * the channel.
 */
package favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Channel
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.ChannelFocusChangeListener
import images.ImageLoader

class ChannelAdapter(
    val recyclerView: RecyclerView,
    val channels: ArrayList<Channel>,
    val onClickListener: (Any?, Any?) -> Any,
    val onLongClickListener: (Any?, Any?) -> Any,
    val onFocusListener: (Any?, Any?) -> Any
) : RecyclerView.Adapter<FavoriteChannelViewHolder>() {

    var selectedPosition = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FavoriteChannelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.favoritechannel_item, // tu xml de celda
            parent,
            false
        )

        return FavoriteChannelViewHolder(view)
    }

    override fun getItemCount() = channels.size

    /**
     * IDs are positions, so after a move or removal an ID stays with the slot rather than the
     * channel.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: FavoriteChannelViewHolder, position: Int) {
        val channel = channels[position]

        holder.nameView.text = channel.name
        val iv = holder.logoView
        ImageLoader.loadImage(iv.context, channel.logo, iv, -1)

        // Número correlativo
        holder.indexView.text = (position + 1).toString()

        // Set on every bind, so the holder always carries the position it last showed.
        holder.boundPosition = position

        // Foco TV
        holder.cardView.onFocusChangeListener =
                ChannelFocusChangeListener(holder, this, position, channel, 3)

        // Click largo
        holder.itemView.setOnLongClickListener(ChannelLongClickListener(this, position, channel))

        // Click normal
        holder.itemView.setOnClickListener(ChannelClickListener(this, position, channel))
    }

}
