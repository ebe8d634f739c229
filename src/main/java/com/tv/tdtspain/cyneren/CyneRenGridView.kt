package com.tv.tdtspain.cyneren

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R
import com.tv.tdtspain.cyneren.item.CyneRenItemView
import com.tv.tdtspain.cyneren.row.CyneRenRowGridView
import cyneren.ChannelSelectionListener
import cyneren.CyneRenFocusListener
import cyneren.CyneRenGridListener
import cyneren.GuideScheduler

/**
 * The guide grid: one row per channel, stacked vertically. Moving focus up or down keeps to the
 * time of the cell focused last, so the focus lands on the programme airing at that time in the
 * next row.
 */
class CyneRenGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** The cell chosen by an up/down move; its focus change keeps the time range. */
    @JvmField
    var pendingFocus: View? = null

    /** The last view inside the grid that took focus. */
    @JvmField
    var focusedView: View? = null

    /** A cell that the guide moves the focus to; focus landing elsewhere meanwhile is not reported. */
    @JvmField
    var scrollTarget: View? = null

    @JvmField
    var selectionListener: ChannelSelectionListener? = null

    private val focusListener = CyneRenFocusListener(this)
    private var focusRangeStart = 0L
    /**
     * A start of 0 and an end of Long.MAX_VALUE mean no range, so every cell overlaps it.
     */
    private var focusRangeEnd = Long.MAX_VALUE

    init {
        layoutManager = LinearLayoutManager(context)
        // No item animator, so rows are not animated when the guide updates.
        itemAnimator = null
        // The grid itself never holds focus; requestFocus passes it to a row.
        isFocusable = false
        isFocusableInTouchMode = false
    }

    fun initialize(scheduler: GuideScheduler<*>, listener: ChannelSelectionListener) {
        selectionListener = listener
        scheduler.callbacks.add(CyneRenGridListener(this))
    }

    /**
     * Sets the time range that up/down moves keep to: the entry of the focused cell, or no range
     * when the focus is elsewhere or null.
     */
    fun updateFocus(focus: View?) {
        val schedule = (focus as? CyneRenItemView)?.schedule
        if (schedule != null) {
            focusRangeStart = schedule.startTime
            focusRangeEnd = schedule.endTime
        } else {
            focusRangeStart = 0L
            focusRangeEnd = Long.MAX_VALUE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super, while viewTreeObserver is still the one the listener was added to.
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // Cleared on every search, so only a move chosen in this call is marked pending.
        pendingFocus = null
        if (focused is CyneRenItemView && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) {
            val rowView = findContainingItemView(focused)
            if (rowView != null) {
                // A position off either end finds no view holder, and the default focus search
                // runs.
                val position = getChildAdapterPosition(rowView) + if (direction == View.FOCUS_UP) -1 else 1
                // Only a row that is laid out has a holder. A row off screen falls back to the
                // default search.
                val row = findViewHolderForAdapterPosition(position)?.itemView?.findViewById<CyneRenRowGridView>(R.id.row)
                val next = row?.let { bestItem(it) }
                if (next != null) {
                    pendingFocus = next
                    return next
                }
            }
        }
        return super.focusSearch(focused, direction)
    }

    // The visible cell that overlaps the kept time range the most.
    private fun bestItem(row: CyneRenRowGridView): View? {
        var best: View? = null
        var bestOverlap = 0L
        for (i in 0 until row.childCount) {
            val item = row.getChildAt(i) as? CyneRenItemView ?: continue
            val schedule = item.schedule ?: continue
            // Cells wholly outside the row's visible width are skipped, so focus never lands on a
            // cell that would need a horizontal scroll.
            if (item.right <= 0 || item.left >= row.width) continue
            // Example: a range of 10 to 20 and a cell of 15 to 30 overlap by 5. A cell wholly
            // outside the range gives a negative value.
            val overlap = Math.min(schedule.endTime, focusRangeEnd) - Math.max(schedule.startTime, focusRangeStart)
            // The first visible cell is taken even with no overlap, so a row with any visible cell
            // always yields one. On a tie, the earlier cell stays.
            if (best == null || overlap > bestOverlap) {
                best = item
                bestOverlap = overlap
            }
        }
        return best
    }

    companion object {
        const val TAG = "CyneRenGridView"
    }
}
