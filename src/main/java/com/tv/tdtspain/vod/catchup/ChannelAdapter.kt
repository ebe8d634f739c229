/*
 * Shows U7dChannel entries in a RecyclerView as cards with logo and name. onCreateViewHolder
 * inflates u7dchannel_item into a ChannelViewHolder, and onBindViewHolder fills it from the
 * channel at that position and attaches focus and click listeners that receive this adapter and
 * the holder.
 */
package com.tv.tdtspain.vod.catchup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.catalog.U7dChannel

import images.ImageLoader

import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.videoplayer.FocusChangeHandler
import com.tv.tdtspain.vod.seguirviendo.ClickActionListener

class ChannelAdapter(channels: ArrayList<U7dChannel>,
                     recycledView: RecyclerView,
                     val focusListener: BackgroundHost?,
                     val clickHandler: (U7dChannel, Int) -> Unit
) : RecyclerView.Adapter<ChannelViewHolder>() {

    val channels = channels
    val recycledView: RecyclerView = recycledView
    var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // Guards against a position past the list's end, for example 3 with three channels, and
        // leaves the holder unchanged instead of throwing.
        if(position >= channels.size) return
        val channel: U7dChannel = channels[position]
        val logoView = holder.logo
        ImageLoader.loadImage(logoView.context, channel.logo, logoView, R.drawable.banner_512)
        holder.name.text = channel.name
        holder.boundPosition = position

        // Maneja el evento de foco
        holder.layout.setOnFocusChangeListener(FocusChangeHandler(this, holder, 4))

        // Set a click listener on the root view of each item
        holder.itemView.setOnClickListener(ClickActionListener(this, 5, channel, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.u7dchannel_item, parent, false)
        return ChannelViewHolder(view)
    }

}
