/*
 * Binds one live channel row: construction fixes the row's layout from AppState.compactChannels,
 * and showChannel fills it with the channel's name, number, logo and current programme. The bound
 * position is kept in selectedIndex, which FocusChangeHandler reads to decide scroll direction and
 * target.
 */
package com.tv.tdtspain.videoplayer

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Channel
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import images.ImageLoader

class ChannelViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    var selectedIndex: Int = 0
    val channelLogo: ImageView = view.findViewById(R.id.channelLogo)
    val channelName: TextView = view.findViewById(R.id.channelName)
    val currentProgram: TextView = view.findViewById(R.id.currentProgram)
    val currentProgramCompat: TextView = view.findViewById(R.id.currentProgramcompat)
    val programProgress: ProgressBar = view.findViewById(R.id.programProgress)
    val cardRoot : CardView = view.findViewById(R.id.cardViewRoot)
    val startTime: TextView = view.findViewById(R.id.hhmminicio)
    val endTime: TextView = view.findViewById(R.id.hhmmfinal)
    val channelIndex: TextView = view.findViewById(R.id.channelindex)

    /**
     * Runs once per holder, so changing compactChannels only affects holders created afterwards.
     */
    init {
        // Ajustes dinámicos según flag premium
        val logoSizeDp: Float
        // Compact mode shows the compact programme line, smaller name text and a 52 dp logo instead of
        // 83 dp.
        if (AppState.compactChannels) {
            currentProgram.visibility = View.GONE
            currentProgramCompat.visibility = View.VISIBLE
            channelName.textSize = 16f
            logoSizeDp = 52f
        } else {
            currentProgram.visibility = View.VISIBLE
            // INVISIBLE still takes up layout space, unlike GONE in the compact branch.
            currentProgramCompat.visibility = View.INVISIBLE
            channelName.textSize = 24f
            logoSizeDp = 83f
        }
        // Converts dp to pixels for the screen density, e.g. 52 dp at density 2.0 gives 104 px.
        val logoSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, logoSizeDp, view.context.resources.displayMetrics).toInt()
        channelLogo.layoutParams.width = logoSizePx
        channelLogo.layoutParams.height = logoSizePx
    }

    /** Shows the channel and its current programme; the adapters add their own listeners. */
    fun showChannel(channel: Channel, position: Int) {
        channelName.text = channel.name

        val program = channel.currentProgram
        // Both programme lines are filled so either mode shows the title; with no current
        // programme, formatTime leaves start and end times blank and calculateProgress gives 0.
        currentProgramCompat.text = program?.title ?: "Sin información"
        currentProgram.text = program?.title ?: "Sin información"
        startTime.text = AppUtils.formatTime("HH:mm", program?.startTime)
        endTime.text = AppUtils.formatTime("HH:mm", program?.endTime)

        ImageLoader.loadImage(channelLogo.context, channel.logo, channelLogo, R.drawable.banner_512)
        programProgress.progress = AppUtils.calculateProgress(
            program?.startTime,
            program?.endTime,
            System.currentTimeMillis()
        )

        selectedIndex = position
        channelIndex.text = channel.number.toString()

        // Holders are recycled, so the unselected colour is reset here in case a focused card is
        // rebound to another channel.
        cardRoot.setCardBackgroundColor(cardRoot.context.getColor(R.color.card_transparent_unselected))
    }

}
