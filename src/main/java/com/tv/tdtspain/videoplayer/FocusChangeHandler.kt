/*
 * Reacts to focus moving onto or off a card in one of five list types, chosen by kind. Gaining
 * focus highlights the card and, for channel lists, scrolls so the focused row stays near the
 * middle of the visible range and records it as the adapter's selectedPosition; losing focus
 * restores an unfocused colour. Several branches also ask the adapter's listener, which must be an
 * ActivityMainV2, to change the screen background for the focused item.
 */
package com.tv.tdtspain.videoplayer

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import app.catalog.AppState
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.vod.catchup.ChannelAdapter as CatchupChannelAdapter
import com.tv.tdtspain.vod.catchup.ChannelViewHolder as CatchupChannelViewHolder
import com.tv.tdtspain.vod.seguirviendo.HorizontalSeriesAdapter
import com.tv.tdtspain.vod.seguirviendo.SerieViewHolder
import com.tv.tdtspain.vod.seguirviendo.U7dAdapter
import com.tv.tdtspain.vod.seguirviendo.U7dViewHolder
import com.tv.tdtspain.vod.series.ChannelAdapter as SeriesChannelAdapter
import com.tv.tdtspain.vod.series.ChannelViewHolder as SeriesChannelViewHolder

/**
 * Adapter and holder are cast according to kind, so a mismatched pair throws ClassCastException on
 * the first focus change.
 */
class FocusChangeHandler(
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val kind: Int  // 0 For ChannelViewHolder, ChannelAdapter, 1 SerieViewHolder - HorizontalSeriesAdapter, 2 U7dViewHolder - U7dAdapter, 3 SeriesChannelViewHolder - SeriesChannelAdapter, else Catchup
) :  View.OnFocusChangeListener  {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind){
            0 -> {
                // kind 0 pairs this package's ChannelViewHolder with ChannelAdapter, whose
                // recycledView and channels drive the scroll.
                val holder = (holder as ChannelViewHolder)
                val adapter = (adapter as ChannelAdapter)

                if (hasFocus) {
                    // Visual: tarjeta seleccionada
                    holder.cardRoot.setCardBackgroundColor(holder.cardRoot.context.getColor(R.color.card_transparent_selected))

                    val listview = adapter.recycledView
                    val movelist = listview.layoutManager as LinearLayoutManager
                    // Half the visible row count; when focus moves up (previous selection after
                    // this row) the target lies that far above, otherwise that far below, so the
                    // list scrolls ahead of the focus. Example: rows 10 to 20 visible gives offset
                    // 5; moving down onto row 15 targets row 20.
                    val offset = (movelist.findLastVisibleItemPosition() - movelist.findFirstVisibleItemPosition())/2 // pantalla completa
                    val increment = if (adapter.selectedPosition > holder.selectedIndex) (offset*(-1)) else offset
                    var targetposition : Int = (holder.selectedIndex + increment)
                    if (targetposition < 0) targetposition = 0
                    // Clamps the target to valid positions; with an empty list it becomes -1,
                    // which the size check below keeps from being scrolled to.
                    if (targetposition >= adapter.channels.size) targetposition = adapter.channels.size-1
                    if (adapter.channels.size>0) {
                        listview.smoothScrollToPosition(targetposition!!)
                        // Stored after scrolling so the next focus change can compare against it
                        // to tell direction.
                        adapter.selectedPosition = holder.selectedIndex
                    }
                } else {
                    // Quitar el color seleccionado
                    holder.cardRoot.setCardBackgroundColor(holder.cardRoot.context.getColor(R.color.card_transparent_unselected))
                }
            }

            1 -> {
            // SerieViewHolder - HorizontalSeriesAdapter
                val holder = (holder as SerieViewHolder)
                val adapter = (adapter as HorizontalSeriesAdapter)
                if (hasFocus) {
                    holder.cardView.setCardBackgroundColor(
                        holder.cardView.context.getColor(R.color.light_blue)
                    )
                    holder.titleView.isSelected = true
                    if (adapter.listener!=null){
                        // boundPosition indexes the adapter's series; a null horizontal logo is
                        // passed on as an empty string.
                        val serieafocar = adapter.series[holder.boundPosition]
                        (adapter.listener as ActivityMainV2).setBackground(serieafocar.logoHorizontalHD?:"")
                    }
                } else {
                    holder.cardView.setCardBackgroundColor(
                        holder.cardView.context.getColor(R.color.card_transparent_unselected)
                    )
                    holder.titleView.isSelected = false
                }
            }

            2 -> {
                // U7dViewHolder - U7dAdapter
                val holder = (holder as U7dViewHolder)
                val adapter = (adapter as U7dAdapter)
                if (hasFocus) {
                    holder.cardView.setCardBackgroundColor(
                        holder.cardView.context.getColor(R.color.light_blue)
                    )
                    holder.title.isSelected = true
                    if (adapter.listener!=null){
                        // The entry at the holder's position must be a U7dEvent, or the cast
                        // throws.
                        val serieafocar = adapter.programs[holder.currentPosition] as U7dEvent
                        (adapter.listener as ActivityMainV2).setBackground(serieafocar.horizontalImage?:"")
                    }
                } else {
                    holder.cardView.setCardBackgroundColor(
                        holder.cardView.context.getColor(R.color.card_transparent_unselected)
                    )
                    holder.title.isSelected = false
                }
            }
            3 -> {
                // SerieChannelViewHolder
                val holder = (holder as SeriesChannelViewHolder)
                val adapter = (adapter as SeriesChannelAdapter)
                if (hasFocus) {
                    holder.layout.setCardBackgroundColor(
                        holder.layout.context.getColor(R.color.card_transparent_selected)
                    )
                    val listview = adapter.recyclerView
                    val movelist = listview.layoutManager as LinearLayoutManager
                    val offset = (movelist.findLastVisibleItemPosition() - movelist.findFirstVisibleItemPosition())/2 // pantalla completa
                    // Same centring as the channel list, except moving down uses offset - 1, e.g.
                    // offset 5 from display position 15 targets 19.
                    val increment = if (adapter.selectedPosition > holder.displayPosition) (offset*(-1)) else offset-1
                    var targetposition : Int = (holder.displayPosition + increment)
                    if (targetposition < 0) targetposition = 0
                    if (targetposition >= adapter.channels.size) targetposition = adapter.channels.size-1
                    listview.smoothScrollToPosition(targetposition!!)

                    adapter.selectedPosition = holder.displayPosition
                    // The background is the logo of the channel at displayPosition - 1, which must
                    // be a U7dChannel.
                    if (adapter.clickListener!=null) (adapter.clickListener as ActivityMainV2).setBackground((adapter.channels[holder.displayPosition-1] as U7dChannel).logo)
                } else {
                    // Unfocused cards in this list use card_unselected, not the transparent colour
                    // of the channel list.
                    holder.layout.setCardBackgroundColor(
                        holder.layout.context.getColor(R.color.card_unselected)
                    )
                }
            }
            else -> {
                // CatchupChannelViewHolder
                val holder = (holder as CatchupChannelViewHolder)
                val adapter = (adapter as CatchupChannelAdapter)
                val list = adapter.recycledView

                if (hasFocus) {
                    holder.layout.setCardBackgroundColor(
                        holder.layout.context.getColor(R.color.card_transparent_selected)
                    )

                    val movelist = list.layoutManager as LinearLayoutManager
                    val offset = (movelist.findLastVisibleItemPosition() - movelist.findFirstVisibleItemPosition())/2 // pantalla completa
                    val increment = if (adapter.selectedPosition > holder.boundPosition) (offset*(-1)) else offset
                    var targetposition : Int = (holder.boundPosition + increment)
                    if (targetposition < 0) targetposition = 0
                    if (targetposition >= adapter.channels.size) targetposition = adapter.channels.size-1
                    list.smoothScrollToPosition(targetposition!!)

                    adapter.selectedPosition = holder.boundPosition
                    // Looks up the live channel by the catch-up channel's idChannel to reach its
                    // current programme.
                    val headerprogram = AppState.channelsById[(adapter.channels[holder.boundPosition] as U7dChannel).idChannel]
                    // Prefers the current programme's horizontal HD image, then its vertical HD
                    // image, then the catch-up channel's logo when there is no programme or image.
                    if (adapter.focusListener!=null) (adapter.focusListener as ActivityMainV2).setBackground((headerprogram?.currentProgram?.imageHorizontalHd)?:(headerprogram?.currentProgram?.imageVerticalHd)?:(adapter.channels[holder.boundPosition] as U7dChannel).logo)
                } else {
                    // Quitar el color seleccionado
                    holder.layout.setCardBackgroundColor(
                        holder.layout.context.getColor(R.color.black)
                    )
                }
            }
        }

    }
}
