/*
 * Binds each Channel in items to a ChannelViewHolder and gives every row three listeners. Focus
 * goes through ChannelFocusChangeListener kind 0, which sets selectedPosition and calls
 * onChannelFocus. A click goes through TvClickListener. A long click builds a PopupMenu answered
 * by CategoryMenuListener.
 */
package com.tv.tdtspain.tv

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Channel
import com.tv.tdtspain.R
import com.tv.tdtspain.videoplayer.ChannelViewHolder

/**
 * Channel list of the TV screen. A click plays the channel, focus reports it, and a long click
 * opens the list options menu whose command goes to onMenuAction.
 */
class ChannelAdapter(
    val recyclerView: RecyclerView,
    val items: ArrayList<Channel>,
    @JvmField val onChannelClick: (Channel) -> Unit,
    val onChannelFocus: (Channel) -> Unit,
    @JvmField val onMenuAction: (String) -> Unit
) : RecyclerView.Adapter<ChannelViewHolder>() {

    /**
     * -1 until some card gains focus, then the position of the last focused card.
     */
    var selectedPosition = -1

    /**
     * The id is the position, so it names a slot, not a channel.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.channel_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // Skips a bind for a position past the end of items, as when the list shrank before the
        // adapter was notified.
        if (position >= items.size) return
        val channel = items[position]
        holder.showChannel(channel, position)
        // New listeners are made on every bind and carry this position, so a recycled view reports
        // the row it now shows.
        holder.cardRoot.onFocusChangeListener = ChannelFocusChangeListener(holder, this, position, channel, 0)
        holder.itemView.setOnClickListener(TvClickListener(this, channel, 0))
        holder.itemView.setOnLongClickListener { view ->
            val popup = PopupMenu(view.context, view)
            popup.menu.add(0, R.id.favoritos, 0, "Activar/desactivar favoritos")
            popup.menu.add(0, R.id.activarcategorias, 1, "Activar/desactivar filtro de categorías")
            popup.menu.add(0, R.id.categorias, 2, "Seleccionar categorías")
            popup.setOnMenuItemClickListener(CategoryMenuListener(this))
            popup.show()
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
