package com.tv.tdtspain.videoplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Channel
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.TvClickListener
import com.tv.tdtspain.utilidades.AppUtils
import images.ImageLoader

class ChannelAdapter(
    val recycledView: RecyclerView,
    val channels: ArrayList<Channel>,
    val clickHandler: ChannelClickHandler?
) : RecyclerView.Adapter<ChannelViewHolder>() {

    /**
     * Holds -1 when no channel is selected; onBindViewHolder never reads or writes it.
     */
    var selectedPosition = -1

    /**
     * The id is the list position, so ids follow positions rather than channels and change
     * whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val cardRoot = holder.cardRoot
        val channelLogo = holder.channelLogo
        // Guards against a bind for a position past the end of channels; the holder then keeps
        // whatever it showed before.
        if (position >= channels.size) return
        val channel = channels[position]

        holder.channelName.text = channel.name

        val program = channel.currentProgram
        // A null current program shows "Sin información" in both title views.
        holder.currentProgramCompat.text = program?.title ?: "Sin información"
        holder.currentProgram.text = program?.title ?: "Sin información"
        holder.startTime.text = AppUtils.formatTime("HH:mm", program?.startTime)
        holder.endTime.text = AppUtils.formatTime("HH:mm", program?.endTime)

        // R.drawable.banner_512 is passed as the image to use for this logo slot.
        ImageLoader.loadImage(channelLogo.context, channel.logo, channelLogo, R.drawable.banner_512)
        // Progress is computed against the wall clock at bind time, so the bar only moves when the
        // item is bound again.
        holder.programProgress.progress = AppUtils.calculateProgress(
            program?.startTime,
            program?.endTime,
            System.currentTimeMillis()
        )

        holder.selectedIndex = position
        holder.channelIndex.text = channel.number.toString()

        // Every bind resets the card to the unselected colour, so a recycled holder does not keep
        // a previous highlight.
        cardRoot.setCardBackgroundColor(cardRoot.context.getColor(R.color.card_transparent_unselected))
        cardRoot.setOnFocusChangeListener(FocusChangeHandler(this, holder, 0))
        // The listener captures this bind's channel, so a recycled holder reports the channel it
        // is showing now.
        holder.itemView.setOnClickListener(TvClickListener(this, channel, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.channel_item, parent, false)
        return ChannelViewHolder(view)
    }


}
