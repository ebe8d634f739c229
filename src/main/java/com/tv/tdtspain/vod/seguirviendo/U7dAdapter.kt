/*
 * Shows U7dEvent programs as cards in a RecyclerView and can scroll to a clamped position.
 * onBindViewHolder fills each card's image, title, start date and description. It derives a
 * duration label from endTime and startTime, and appends positionStart when that is set. Like
 * HorizontalSeriesAdapter, it attaches focus and click listeners that get this adapter and the
 * holder.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.U7dEvent
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.videoplayer.FocusChangeHandler
import images.ImageLoader

class U7dAdapter(
    val recycledView: RecyclerView,
    val programs: ArrayList<U7dEvent>,
    val listener: BackgroundHost?,
    val clickHandler: ((U7dEvent, Int) -> Unit)?
) : RecyclerView.Adapter<U7dViewHolder>() {

    /**
     * Clamps the target into the list. With 5 programs, a request for 9 scrolls to 4 and a request
     * for -2 scrolls to 0; an empty list does nothing. Each scroll is posted, so it runs on the
     * view's thread after the current work.
     */
    fun scrollToPosition(position: Int) {
        if (position < programs.size && position >= 0) {
            recycledView.post { recycledView.smoothScrollToPosition(position) }
        } else if (position >= programs.size) {
            // Scroll hasta el final si itemCount es menor al índice solicitado
            if (programs.size > 0) {
                recycledView.post {
                    recycledView.smoothScrollToPosition(programs.size - 1)
                }
            }
        } else {
            // Fallback en caso de que la posición sea negativa
            if (programs.size > 0) {
                recycledView.post { recycledView.smoothScrollToPosition(0) }
            }
        }
    }

    override fun getItemCount(): Int = programs.size

    override fun getItemId(position: Int): Long = position.toLong()


    override fun onBindViewHolder(holder: U7dViewHolder, position: Int) {
        val cardView = holder.cardView
        val programImage = holder.image
        // Returns without binding if the position is outside programs.
        if (position >= programs.size) return
        val program = programs[position]

        ImageLoader.loadImage(programImage.context, program.horizontalImage, programImage, R.drawable.tv_banner)

        holder.title.text = program.title
        // A missing startTime or endTime counts as 0 here.
        val elapsed = (program.endTime ?: 0L) - (program.startTime ?: 0L)
        // Without an endTime there is no duration. For example, start 1000 with end null gives
        // elapsed -1000, but duration 0.
        val duration = if ((program.endTime ?: 0L) == 0L) 0L else elapsed

        val date = AppUtils.formatTime("dd/MM/yyyy HH:mm", program.startTime)

        holder.date.text = date

        holder.description.text = program.description


        // Configurar estado inicial de la tarjeta
        cardView.setCardBackgroundColor(cardView.context.getColor(R.color.card_transparent_unselected))
        cardView.setOnFocusChangeListener(FocusChangeHandler(this, holder, 2))

        // Treats duration as seconds: 5400 gives 1 hour and 30 minutes, so "1h 30m", while 300
        // gives "05m" with no hours part.
        val duracion = if (duration != 0L) {
            val hours = (duration / 3600).toInt()
            val minutes = ((duration - hours * 3600) / 60).toInt()
            buildString {
                if (hours > 0) append("$hours" + "h ")
                append("${minutes.toString().padStart(2, '0')}m")
            }
        } else ""

        // A positive positionStart adds the formatted viewed position in brackets after the
        // duration. When duration is 0 the text is just a space and the brackets.
        val duracionVisitada = if ((program.positionStart ?: 0L) > 0L) "$duracion (" + AppUtils.formatDuration(program.positionStart ?: 0L) + ")" else duracion

        holder.viewedText.text = duracionVisitada
        // Lets the listeners read which row this holder currently shows.
        holder.currentPosition = position

        // Mode 1 here, versus 0 in HorizontalSeriesAdapter. The listener is rebuilt on each bind,
        // so it always holds the current program.
        holder.itemView.setOnClickListener(ClickActionListener(this, 1, program, holder))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): U7dViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vodu7d_item, parent, false)
        return U7dViewHolder(view)
    }
}
