/*
 * Scrolls a list to a position and moves focus to the item there, retrying while its view holder
 * is not yet laid out. kind decides how target is cast and which list is scrolled: the player
 * fragment's channel list for 0, an adapter's own list for 1–4 and for any kind above 6, and the
 * given RecyclerView for 5 and 6. Each miss posts a new runnable on recyclerView 100 ms later with
 * attempt plus one. A chain started at attempt 0 makes at most 16 tries, and a successful focus
 * ends it because nothing more is posted.
 */
package com.tv.tdtspain.videoplayer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.vod.seguirviendo.HorizontalSeriesAdapter
import com.tv.tdtspain.vod.seguirviendo.U7dAdapter
import com.tv.tdtspain.vod.series.ChannelAdapter
import com.tv.tdtspain.vod.series.SeriesAdapter
import com.tv.tdtspain.vod.series.SeriesChapterAdapter
import com.tv.tdtspain.vod.catchup.ProgramAdapter

/**
 * target must match kind: VideoPlayerFragment for 0, HorizontalSeriesAdapter 1, U7dAdapter 2,
 * SeriesChapterAdapter 3, SeriesAdapter 4, the series ChannelAdapter 5, the catchup ChannelAdapter
 * 6, ProgramAdapter otherwise; a mismatch throws ClassCastException at the cast.
 */
class FocusRetryRunnable(
    val target: Any,
    val position: Int,
    val recyclerView: RecyclerView,
    val attempt: Int,
    val kind: Int
) : Runnable {
    /**
     * Same fields in another argument order, with the adapter as target; cases 5 and 6 post their
     * retries through it.
     */
    constructor(
        recyclerView: RecyclerView,
        position: Int,
        attempt: Int,
        adapter: RecyclerView.Adapter<*>,
        kind: Int
    ) : this(adapter, position, recyclerView, attempt, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as VideoPlayerFragment
                // A scroll takes effect only after the next layout pass, so the holder looked up
                // below may still be null on this run, which is what the retry covers.
                fragment.playChannelsList.scrollToPosition(position)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    // On success nothing is posted again, so the chain stops here.
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    // Only this case checks that the fragment is still attached; once it is
                    // removed the chain ends without another post.
                    if (fragment.isAdded) {
                        recyclerView.postDelayed(
                            FocusRetryRunnable(
                                fragment,
                                position,
                                recyclerView,
                                attempt + 1,
                                0
                            ),
                            100
                        )
                    }
                }
            }
            1 -> {
                val adapter = target as HorizontalSeriesAdapter
                val layoutManager = adapter.recycledView.layoutManager as LinearLayoutManager
                // Offset 0 places the item at the list's start edge; the holder is then looked up
                // in recyclerView, so focus lands once that list has the item laid out.
                layoutManager.scrollToPositionWithOffset(position, 0)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    // With no attachment check here, retries continue until a holder is found or
                    // the attempts run out.
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            adapter,
                            position,
                            recyclerView,
                            attempt + 1,
                            1
                        ),
                        100
                    )
                }
            }
            2 -> {
                val adapter = target as U7dAdapter
                val layoutManager = adapter.recycledView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            adapter,
                            position,
                            recyclerView,
                            attempt + 1,
                            2
                        ),
                        100
                    )
                }
            }
            3 -> {
                val listener = target as SeriesChapterAdapter
                val layoutManager = listener.recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            listener,
                            position,
                            recyclerView,
                            attempt + 1,
                            3
                        ),
                        100
                    )
                }
            }
            4 -> {
                val adapter = target as SeriesAdapter
                val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            adapter,
                            position,
                            recyclerView,
                            attempt + 1,
                            4
                        ),
                        100
                    )
                }
            }
            5 -> {
                // Caso 5 corresponde a ChannelAdapter de vod.series
                val adapter = target as ChannelAdapter
                // Cases 5 and 6 scroll recyclerView itself with scrollToPosition, which scrolls
                // only as far as needed to make the item visible instead of aligning it to the
                // start.
                recyclerView.scrollToPosition(position)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            recyclerView,
                            position,
                            attempt + 1,
                            adapter,
                            5
                        ),
                        100
                    )
                }
            }
            6 -> {
                // Caso 6 corresponde a ChannelAdapter de vod.catchup
                val adapter = target as com.tv.tdtspain.vod.catchup.ChannelAdapter
                recyclerView.scrollToPosition(position)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            recyclerView,
                            position,
                            attempt + 1,
                            adapter,
                            6
                        ),
                        100
                    )
                }
            }
            else -> {
                val adapter = target as ProgramAdapter
                (adapter.recycledView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else if (attempt + 1 <= 15) {
                    recyclerView.postDelayed(
                        FocusRetryRunnable(
                            adapter,
                            position,
                            recyclerView,
                            attempt + 1,
                            7
                        ),
                        100
                    )
                }
            }
        }
    }
}
