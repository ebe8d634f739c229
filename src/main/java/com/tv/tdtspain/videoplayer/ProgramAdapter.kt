/*
 * Fills RecyclerView cards from the program_item layout with programme events. Each card shows the
 * title, a start-to-end time range, the description, a logo and a background image. Each bind
 * resets the card to its unselected colours and attaches a CardFocusListener that gets this
 * adapter and the position.
 */
package com.tv.tdtspain.videoplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.Event
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.CardFocusListener
import com.tv.tdtspain.utilidades.AppUtils
import images.ImageLoader

class ProgramAdapter(
    val recycledView: RecyclerView,
    val programs: ArrayList<Event>
) : RecyclerView.Adapter<ProgramViewHolder>() {

    /**
     * Its logo is used when a programme has neither a horizontal nor a vertical image. It starts
     * as a default Channel(), and because it is a var it can be replaced from outside.
     */
    var emptyChannel: Channel = Channel()

    /**
     * The id is the position, as in ChannelAdapter.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = programs.size

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val backgroundImage = holder.backgroundImage
        val logoImage = holder.logoImage
        val descriptionText = holder.descriptionText
        val cardRoot = holder.cardRoot
        // Skips binding when the position is past the end of the list.
        if (position >= programs.size) return
        val program = programs[position]

        holder.titleText.text = program.title
        // The start is shown with its full date and time, and the end only as "HH:mm", joined by
        // "-".
        holder.timeText.text = AppUtils.formatTime(
            "dd/MM/yyyy HH:mm",
            program.startTime) + "-" + AppUtils.formatTime(
                "HH:mm",
                program.endTime)
        descriptionText.text = program.description

        // With horizontal logos on, the horizontal image is tried first, otherwise the vertical one; each
        // falls back to the other.
        val imageUrl = if (AppState.horizontalLogos) {
            program.imageHorizontal ?: program.imageVertical
        } else {
            program.imageVertical ?: program.imageHorizontal
        }
        // The fourth argument is -1 for both image loads.
        ImageLoader.loadImage(logoImage.context,
            imageUrl ?: emptyChannel.logo, logoImage, -1)

        // Fondo absoluto usando horizontal
        ImageLoader.loadImage(backgroundImage.context,
            program.imageHorizontal ?: "", backgroundImage, -1)

        // Colours are set on every bind, because holders are recycled and a reused card could
        // otherwise keep the colours it had before.
        descriptionText.setTextColor(cardRoot.context.getColor(R.color.white))
        cardRoot.setCardBackgroundColor(
            cardRoot.context.getColor(R.color.card_transparent_unselected))

        // The first argument, 1, and the position are passed with the holder and this adapter to
        // the card's focus listener.
        cardRoot.setOnFocusChangeListener(
            CardFocusListener(
                1,
                position,
                holder,
                this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.program_item, parent, false)
        return ProgramViewHolder(view)
    }
}
