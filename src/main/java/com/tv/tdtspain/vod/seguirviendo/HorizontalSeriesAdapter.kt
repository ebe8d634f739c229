/*
 * Shows a list of Serie items as horizontal cards in a RecyclerView. onCreateViewHolder inflates
 * the card layout, and onBindViewHolder fills it from series[position]. Each bind sets the image,
 * title and description, resets the card colour, and attaches focus and click listeners built from
 * this adapter and the holder.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Serie
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.videoplayer.FocusChangeHandler
import images.ImageLoader

class HorizontalSeriesAdapter(
    val recycledView: RecyclerView,
    val series: ArrayList<Serie>,
    val listener: BackgroundHost?,
    val clickHandler: ((Serie, Int) -> Unit)?
) : RecyclerView.Adapter<SerieViewHolder>() {

    override fun getItemCount(): Int = series.size

    /**
     * The id is the position itself, so an item that moves within the list gets a different id.
     */
    override fun getItemId(position: Int): Long = position.toLong()


    override fun onBindViewHolder(holder: SerieViewHolder, position: Int) {
        val card = holder.cardView
        val image = holder.thumbnail
        // Guards against a position past the end of series, for example if the list shrank before
        // the adapter was told; the holder is then left as it was.
        if (position >= series.size) return
        val serie = series[position]

        ImageLoader.loadImage(image.context, serie.logoHorizontalSD, image, R.drawable.tv_banner)

        holder.titleView.text = serie.titulo
        holder.descriptionView.text = serie.descripcion
        // The bound position is stored on the holder, which is also handed to the focus and click
        // listeners below.
        holder.boundPosition = position

        // Configurar estado inicial de la tarjeta
        card.setCardBackgroundColor(card.context.getColor(R.color.card_transparent_unselected))

        // Listeners de foco y click
        card.setOnFocusChangeListener(FocusChangeHandler(this, holder, 1))

        // A fresh listener replaces the one left from the item this recycled view showed before.
        // It gets mode 0 here, where U7dAdapter passes 1.
        holder.itemView.setOnClickListener(ClickActionListener(this,0, serie, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerieViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vodseriehorizontal_item, parent, false)
        return SerieViewHolder(view)
    }
}
