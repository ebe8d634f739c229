/*
 * Highlights the focused card in one of three program lists and, when focus comes from a remote or
 * keyboard rather than touch, scrolls that list so the card's row sits at the top. The integer
 * kind picks the branch. Holder and owner are untyped and are cast inside onFocusChange to the
 * types that kind expects, so a wrong pairing throws ClassCastException. Gaining focus sets a
 * highlight color and losing it restores an unselected color, so the card's look always follows
 * its current focus state.
 */
package com.tv.tdtspain.tv

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tv.tdtspain.R
import com.tv.tdtspain.vod.series.SeriesChapterViewHolder
import com.tv.tdtspain.vod.series.SeriesChapterAdapter

/**
 * Position is fixed when the listener is built, so the scroll target is the position passed at
 * that moment, not one looked up again later.
 */
class CardFocusListener(
    private val kind: Int,
    private val position: Int,
    private val holder: Any,
    private val owner: Any
) : View.OnFocusChangeListener {

    // kind 0: ProgramAdapter — resalta el CardView del ProgramViewHolder
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Any kind other than 0 or 1 falls into the series-chapter branch.
        when (kind) {
            0 -> {
                val vh = holder as ProgramViewHolder
                val adapter = owner as ProgramAdapter
                if (hasFocus) {
                    vh.cardView.setCardBackgroundColor(vh.cardView.context.getColor(R.color.card_selected))
                    // The scroll runs only outside touch mode, and offset 0 puts the row flush
                    // with the top edge; the cast throws if the list does not use a
                    // LinearLayoutManager.
                    if (!v.isInTouchMode) {
                        (adapter.recycledView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                    }
                } else {
                    vh.cardView.setCardBackgroundColor(vh.cardView.context.getColor(R.color.card_unselected))
                }
            }
            // Same as kind 0 but for the videoplayer holder, whose card is cardRoot and whose
            // adapter exposes recycledView.
            1 -> {
                // kind 1: ProgramAdapter (videoplayer) — auto-scroll al focus
                val vh = holder as com.tv.tdtspain.videoplayer.ProgramViewHolder
                val adapter = owner as com.tv.tdtspain.videoplayer.ProgramAdapter
                if (hasFocus) {
                    vh.cardRoot.setCardBackgroundColor(vh.cardRoot.context.getColor(R.color.card_selected))
                    if (!v.isInTouchMode) {
                        (adapter.recycledView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                    }
                } else {
                    vh.cardRoot.setCardBackgroundColor(vh.cardRoot.context.getColor(R.color.card_unselected))
                }
            }
            else -> {
                // kind 2: capítulos de series — resalta la tarjeta y marca el texto como seleccionado
                val series = holder as SeriesChapterAdapter
                val chapter = owner as SeriesChapterViewHolder
                if (hasFocus) {
                    if (!v.isInTouchMode) {
                        (series.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                    }
                    chapter.card.setCardBackgroundColor(chapter.card.context.getColor(R.color.light_blue))
                    // The label's selected flag is set on focus gain and cleared on focus loss, so
                    // it matches the card highlight.
                    chapter.programLabel.isSelected = true
                } else {
                    chapter.card.setCardBackgroundColor(chapter.card.context.getColor(R.color.card_transparent_unselected))
                    chapter.programLabel.isSelected = false
                }
            }
        }
    }
}
