/*
 * Binds a list of channels to RecyclerView cards built from the channel_item layout. Each bind
 * hands the channel and its position to the holder and attaches fresh focus and click listeners
 * tied to this adapter.
 */
package com.tv.tdtspain.videoplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Channel
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.TvClickListener

class ChannelAdapter(
    val recycledView: RecyclerView,
    val channels: ArrayList<Channel>,
    val clickHandler: ChannelClickHandler?
) : RecyclerView.Adapter<ChannelViewHolder>() {

    /**
     * Starts at -1, before any position has been stored in it. This class never changes it.
     */
    var selectedPosition = -1

    /**
     * The id is the position itself, so a channel that moves in the list gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // Skips binding when the position is outside the list.
        if (position >= channels.size) return
        val channel = channels[position]
        holder.showChannel(channel, position)
        holder.cardRoot.setOnFocusChangeListener(FocusChangeHandler(this, holder, 0))
        holder.itemView.setOnClickListener(TvClickListener(this, channel, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.channel_item, parent, false)
        return ChannelViewHolder(view)
    }


}
