package com.tv.tdtspain.tv

import android.view.View
import app.catalog.Serie
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.vod.series.SerieViewHolder
import com.tv.tdtspain.vod.series.SeriesAdapter

/**
 * Focus listener of a card in the series grid (vod.series, kind 1): the focused card is
 * highlighted, its title selected so it can scroll, and the series image becomes the host
 * background.
 */
class FocusListener(
    private val serie: Serie,
    private val adapter: SeriesAdapter,
    val position: Int,
    private val holder: SerieViewHolder,
    val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.light_blue))
            holder.programTitle.isSelected = true
            if (adapter.listener != null) {
                // Empty when the series has no horizontal image.
                (adapter.listener as ActivityMainV2).setBackground(serie.logoHorizontalHD ?: "")
            }
        } else {
            holder.cardView.setCardBackgroundColor(holder.cardView.context.getColor(R.color.card_transparent_unselected))
            holder.programTitle.isSelected = false
        }
    }
}
