/*
 * Shows a list of U7dEvent catch-up programs as u7d_item cards, each held by a ProgramViewHolder.
 * Each bind loads the horizontal image and fills in the title, start date and description. It then
 * builds a duration from the start and end times, adds any resume position, and attaches focus and
 * click listeners that receive the adapter, holder and program.
 */
package com.tv.tdtspain.vod.catchup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.catalog.U7dEvent

import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.ChannelFocusChangeListener
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.vod.seguirviendo.ClickActionListener
import images.ImageLoader

/**
 * Adapter de la lista de programas.
 */
class ProgramAdapter(
    val recycledView: RecyclerView,
    val programs: ArrayList<U7dEvent>,
    private val listener: BackgroundHost?,
    val callback: ((U7dEvent, Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = programs.size
    /**
     * Ids equal the position, so an item's id changes whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.u7d_item, parent, false)
        return ProgramViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ProgramViewHolder
        val cardView = vh.cardView
        val targetImageView = vh.imageView

        // Guards against a stale position after the list shrinks; in that case the holder keeps
        // whatever it last showed.
        if (position >= programs.size) return
        val program = programs[position]

        ImageLoader.loadImage(
            targetImageView.context,
            program.horizontalImage,
            targetImageView,
            R.drawable.tv_banner
        )
        vh.titleView.text = program.title
        var totalDuration = (program.endTime ?: 0L) - (program.startTime ?: 0L)
        // A missing or zero end time forces the duration to zero, so no negative span is shown and
        // the duration text stays empty.
        if ((program.endTime ?: 0L) == 0L) totalDuration = 0

        var timeText = AppUtils.formatTime("dd/MM/yyyy HH:mm", program.startTime)

        vh.dateView.text = timeText
        vh.descriptionView.text = program.description

        val durationText = if (totalDuration != 0L) {
            val hours = (totalDuration / 3600).toInt()
            // Times are treated as seconds: 5400 gives 1 hour and 30 minutes, shown as "1h 30m",
            // while 300 gives "05m" with no hour part.
            val minutes = ((totalDuration - hours * 3600) / 60).toInt()

            "${if (hours > 0) "${hours}h " else ""}${
                minutes.toString().padStart(2, '0')
            }m"
        } else ""

        // The resume position is added in parentheses only when it is positive.
        vh.watchedView.text = durationText + if ((program.positionStart ?: 0) > 0) " (${
            AppUtils.formatDuration(program.positionStart ?: 0L)
        })" else ""


        vh.boundPosition = position
        // Resets the background on every bind so a recycled card starts out unselected.
        cardView.setCardBackgroundColor(cardView.context.getColor(R.color.card_transparent_unselected))
        cardView.setOnFocusChangeListener(
            ChannelFocusChangeListener(vh, this, position, program, 2)
        )

        vh.itemView.setOnClickListener(
            ClickActionListener(this, 6, program, vh)
        )
    }
}
