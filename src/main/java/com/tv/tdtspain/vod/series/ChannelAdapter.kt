/*
 * Fills a RecyclerView with one vodchannel_item row per U7dChannel. Each bind loads the logo
 * through ImageLoader with tv_banner as the drawable argument, sets the name and the holder's
 * 1-based position, and attaches a FocusChangeHandler and a ClickActionListener. Both handlers
 * receive this adapter, so they can reach channels, selectedPosition and the stored recyclerView.
 */
package com.tv.tdtspain.vod.series

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.U7dChannel
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.videoplayer.FocusChangeHandler
import com.tv.tdtspain.vod.seguirviendo.ClickActionListener
import images.ImageLoader

class ChannelAdapter(
    channels: ArrayList<U7dChannel>,
    recycledView: androidx.recyclerview.widget.RecyclerView,
    val clickListener: BackgroundHost?,
    val callback: ChannelClickHandler?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ArrayList passed in is kept as the same object and exposed only as a read-only List.
     */
    val channels: List<U7dChannel> = channels
    val recyclerView: RecyclerView = recycledView // ✅ Guardamos el recyclerView

    /**
     * No row has index -1, so the adapter starts with no row counted as selected.
     */
    var selectedPosition = -1 // Guarda la posición seleccionada globalmente

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vodchannel_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChannelViewHolder).apply {
            val logoView = logo
            // Binding stops early for a position past the list's end, so a recycled row keeps the
            // logo and name from its previous bind.
            if (position >= channels.size) return
            val channel = channels[position]
            ImageLoader.loadImage(logoView.context, channel.logo, logoView, R.drawable.tv_banner)
            name.text = channel.name
            // Converts the 0-based adapter position to 1-based; position 0 stores 1.
            displayPosition = position + 1

            // Configurar los listeners de foco y click
            layout.onFocusChangeListener = FocusChangeHandler(this@ChannelAdapter, this, 3)

            // A new listener is set on every bind, replacing the one a recycled view held, so a
            // click always carries the channel currently shown in that row.
            itemView.setOnClickListener(
                ClickActionListener(this@ChannelAdapter, 4, channel, holder)
            )
        }
    }

    override fun getItemCount() = channels.size
}
