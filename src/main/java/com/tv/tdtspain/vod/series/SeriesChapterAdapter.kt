/*
 * Fills a RecyclerView of chapter cards from a list of U7dEvent. Each card shows the title,
 * caption, description and horizontal image. It also shows a duration text built from the event's
 * start and end times, with the resume position appended when there is one. Each bound card gets a
 * CardFocusListener for focus changes and a ClickActionListener for clicks, both built with the
 * code 2, the adapter and the holder.
 */
package com.tv.tdtspain.vod.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.CardFocusListener
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.vod.seguirviendo.ClickActionListener
import images.ImageLoader

/**
 * programs is read live by getItemCount and onBindViewHolder, so changing the list needs a
 * matching notify call on the adapter.
 */
class SeriesChapterAdapter(val recyclerView: RecyclerView, val programs: ArrayList<U7dEvent>, val listener: ChapterClickReference?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var channel: U7dChannel = U7dChannel()

    override fun getItemCount(): Int {
        return programs.size
    }

    /**
     * The id is just the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds SeriesChapterViewHolder.
        val cardView = (holder as SeriesChapterViewHolder).card
        val durationText = holder.viewedText
        val topBar = holder.topBar
        val image = holder.cover
        val captionText = holder.topLeftText
        var totalTime: Long
        if (position < programs.size) {
            val event: U7dEvent = programs[position]
                holder.programLabel.text = event.title
                // Duration is endTime minus startTime, with a null taken as 0; a missing or zero
                // endTime forces 0, which then leaves the duration text empty.
                var inicio: Long = event.endTime ?: 0L
                totalTime = inicio - (event.startTime ?: 0)
                if ((event.endTime ?: 0L) == 0L) totalTime = 0
                val caption: String = event.caption
                captionText.text = caption
                holder.shortDescriptionText.text = event.description
                val context = image.context
                ImageLoader.loadImage(context, event.horizontalImage, image, R.drawable.tv_banner)
                var totalHoraMinuto = ""
                if (totalTime != 0L) {
                    // Treats totalTime as seconds, for example 3720 gives 1 hour and (3720 - 3600)
                    // / 60 = 2 minutes, shown as "1h 02m"; under an hour the hours part is
                    // dropped, as in "45m".
                    val duracionHoras = (totalTime / 3600).toInt()
                    val duracionMinutos = ((totalTime - (duracionHoras * 3600)) / 60).toInt()
                    var horasD = ""
                    if (duracionHoras > 0) horasD = duracionHoras.toString() + "h "
                    totalHoraMinuto =
                        horasD + duracionMinutos.toString().padStart(2, '0') + "m"
                }

                // inicio is reused for the resume position, and it is appended only above 1000,
                // for example "45m (…)" with the text from AppUtils.formatDuration.
                inicio = event.positionStart ?: 0L
                if (inicio > 1000) {
                    totalHoraMinuto = "$totalHoraMinuto (${(AppUtils.formatDuration(inicio))})"
                }

                durationText.text = totalHoraMinuto
                holder.boundPosition = position
                // Hides the top bar when both the duration and the caption are empty, so that no
                // empty strip shows.
                if (durationText.text.isEmpty() && captionText.text.isEmpty()) {
                    topBar.visibility = View.GONE
                } else {
                    topBar.visibility = View.VISIBLE
                }
                // Reset on every bind, since a recycled card may still carry the colour that focus
                // gave it for another item.
                cardView.setCardBackgroundColor(cardView.context.getColor(R.color.card_transparent_unselected))

                cardView.onFocusChangeListener =
                    CardFocusListener(2, position, this, holder)

            holder.itemView.setOnClickListener(
                ClickActionListener(
                    this, 2, event, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.capitulo_item, parent, false)
        return SeriesChapterViewHolder(view)
    }
}
