/*
 * One focus listener serves four card lists. kind picks a branch, and each branch casts first,
 * adapter and second to the types its list passes. When a card gains focus, it is tinted, and
 * depending on kind the adapter records the position or a host hears of the item. When it loses
 * focus, the tint goes back to the unselected colour.
 */
package com.tv.tdtspain.tv

import android.view.View
import app.catalog.Channel
import app.catalog.Serie
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.videoplayer.ChannelViewHolder
import com.tv.tdtspain.vod.series.SeriesAdapter
import com.tv.tdtspain.vod.series.SerieViewHolder
import favorites.FavoriteChannelViewHolder
import com.tv.tdtspain.vod.catchup.ProgramViewHolder as CatchupProgramViewHolder

/**
 * Focus highlight for the cards of four lists; kind picks how first, adapter and second are cast:
 * 0 tv channel (holder, ChannelAdapter, channel), 1 series (serie, SeriesAdapter, holder),
 * 2 catch-up program (holder, adapter, program), 3 favorites channel (holder, adapter, channel).
 */
class ChannelFocusChangeListener(
    private val first: Any,
    private val adapter: Any,
    private val position: Int,
    private val second: Any,
    private val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // If kind and the arguments don't match, the first cast throws ClassCastException on the
        // first focus change, not when the listener is built.
        when (kind) {
            0 -> {
                val holder = first as ChannelViewHolder
                val channelAdapter = adapter as ChannelAdapter
                if (hasFocus) {
                    holder.cardRoot.setCardBackgroundColor(holder.cardRoot.context.getColor(R.color.card_transparent_selected))
                    // Set before onChannelFocus runs, so the adapter already holds the new
                    // position when the screen is told.
                    channelAdapter.selectedPosition = position
                    // The list screen learns which channel holds the focus.
                    channelAdapter.onChannelFocus(second as Channel)
                } else {
                    holder.cardRoot.setCardBackgroundColor(holder.cardRoot.context.getColor(R.color.card_transparent_unselected))
                }
            }
            // Here first is the Serie and second the holder, the reverse of the other kinds.
            1 -> {
                val serie = first as Serie
                val seriesAdapter = adapter as SeriesAdapter
                val holder = second as SerieViewHolder
                if (hasFocus) {
                    holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.light_blue))
                    // Selecting the title is what lets a marquee TextView scroll. It is cleared
                    // again when focus leaves.
                    holder.programTitle.isSelected = true
                    // The focused serie's horizontal logo becomes the main background.
                    seriesAdapter.listener?.let { (it as ActivityMainV2).setBackground(serie.logoHorizontalHD ?: "") }
                } else {
                    holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.card_transparent_unselected))
                    holder.programTitle.isSelected = false
                }
            }
            // Only the card changes for catch-up programs. No adapter or host is told of the
            // focus.
            2 -> {
                val holder = first as CatchupProgramViewHolder
                if (hasFocus) {
                    holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.light_blue))
                    holder.titleView.isSelected = true
                } else {
                    holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.card_transparent_unselected))
                    holder.titleView.isSelected = false
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 ends up here, so it must be given a
                // FavoriteChannelViewHolder and a favorites.ChannelAdapter.
                val holder = first as FavoriteChannelViewHolder
                val favoritesAdapter = adapter as favorites.ChannelAdapter
                if (hasFocus) {
                    // Uses card_selected and card_unselected, not the transparent colours of kind
                    // 0.
                    holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.card_selected))
                    favoritesAdapter.selectedPosition = position
                    // Unlike kind 0, the favorites callback receives the position as well as the
                    // channel.
                    favoritesAdapter.onFocusListener(position, second as Channel)
                } else {
                    holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.card_unselected))
                }
            }
        }
    }
}
