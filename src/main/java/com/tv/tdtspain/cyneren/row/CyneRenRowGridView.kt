package com.tv.tdtspain.cyneren.row

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.cyneren.item.CyneRenItemView
import com.tv.tdtspain.tv.TvClickListener
import cyneren.CyneRenFragment
import cyneren.CyneRenItemViewHolder
import guidemodel.GuideChannel
import guidemodel.ProgramEntry

/**
 * The entries of one channel, laid out left to right. The row never scrolls on its own: the guide
 * scrolls every row together through its time line (RowScrollSync), so the rows stay aligned.
 */
class CyneRenRowGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var channel: GuideChannel? = null
        private set
    private var host: CyneRenFragment<*>? = null
    private var entries: List<ProgramEntry<*>> = emptyList()

    init {
        layoutManager = RowLayoutManager(context)
        adapter = EntryAdapter()
        itemAnimator = null
        isFocusable = false
        isFocusableInTouchMode = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Shows the entries of a channel, scrolled to the guide's current offset (pixels from the
     * start of the guide's time window).
     */
    fun bind(host: CyneRenFragment<*>, channel: GuideChannel, entries: List<ProgramEntry<*>>, offset: Int) {
        this.host = host
        this.channel = channel
        this.entries = entries
        adapter?.notifyDataSetChanged()
        scrollToOffset(offset)
    }

    fun scrollToOffset(offset: Int) {
        val guide = host ?: return
        var index = entries.indexOfFirst { guide.pixelsAt(it.endTime) > offset }
        if (index < 0) index = entries.size - 1
        if (index < 0) return
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, guide.pixelsAt(entries[index].startTime) - offset)
    }

    /** The cell on screen whose entry covers the time, if any. */
    fun itemAt(time: Long): CyneRenItemView? {
        for (i in 0 until childCount) {
            val item = getChildAt(i) as? CyneRenItemView ?: continue
            val schedule = item.schedule ?: continue
            if (schedule.startTime <= time && time < schedule.endTime && item.right > 0 && item.left < width) return item
        }
        return null
    }

    // Touch drags do not move a single row; taps still reach the cells.
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = false

    override fun onTouchEvent(e: MotionEvent): Boolean = false

    private inner class EntryAdapter : RecyclerView.Adapter<CyneRenItemViewHolder>() {

        override fun getItemCount(): Int = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CyneRenItemViewHolder {
            val view = CyneRenItemView(parent.context)
            val holder = CyneRenItemViewHolder(view)
            holder.item = view
            return holder
        }

        override fun onBindViewHolder(holder: CyneRenItemViewHolder, position: Int) {
            val guide = host ?: return
            val entry = entries[position]
            val width = guide.pixelsAt(entry.endTime) - guide.pixelsAt(entry.startTime)
            holder.item.bind(entry, Math.max(1, width))
            // Mode 3 reports a click on a schedule to the guide fragment.
            holder.item.setOnClickListener(TvClickListener(guide, entry, 3))
        }
    }

    /**
     * When focus moves to a cell that is partly off screen, the whole guide is scrolled instead of
     * this row alone.
     */
    private inner class RowLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

        override fun requestChildRectangleOnScreen(
            parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean
        ): Boolean {
            val left = child.left + rect.left
            val right = left + rect.width()
            val dx = when {
                left < 0 -> left
                right > width -> Math.min(left, right - width)
                else -> 0
            }
            if (dx != 0) host?.scrollGuideBy(dx)
            return dx != 0
        }
    }
}
