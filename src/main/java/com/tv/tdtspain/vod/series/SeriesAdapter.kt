/*
 * Shows a list of Serie entries as RecyclerView cards inflated from serie_item. onCreateViewHolder
 * always builds a SerieViewHolder. onBindViewHolder fills in the title, description and cover
 * image and decides whether the text row is visible. It then attaches a focus listener, which gets
 * the adapter, serie, position and holder, and a click listener, which gets the adapter, serie and
 * holder. verticalBanners is read on each bind and picks vertical or horizontal covers and
 * placeholders, so a change only reaches cards bound afterwards.
 */
package com.tv.tdtspain.vod.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import app.catalog.AppState
import app.catalog.Serie
import app.catalog.U7dChannel
import com.tv.tdtspain.tv.ChannelFocusChangeListener
import com.tv.tdtspain.vod.seguirviendo.ClickActionListener
import images.ImageLoader

class SeriesAdapter(
    recycledView: RecyclerView,
    listener: BackgroundHost?,
    programs: ArrayList<Serie>,
    itemCallback: SerieClickHandler?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val listener: BackgroundHost?
    val programs: List<Serie>
    val itemCallback: SerieClickHandler?
    var verticalBanners = true
    val recyclerView: RecyclerView

    init {
        this.recyclerView = recycledView
        this.listener = listener
        this.programs = programs
        U7dChannel()
        this.itemCallback = itemCallback
    }

    override fun getItemCount(): Int {
        return programs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns nothing but SerieViewHolder.
        val serieViewHolder = holder as SerieViewHolder
        val cardView: CardView = serieViewHolder.cardView
        val coverImage: ImageView = serieViewHolder.coverImage
        val textContainer: View = serieViewHolder.textContainer
        val programTitle: TextView = serieViewHolder.programTitle
        // A position past the end of the list leaves the holder as it was instead of throwing on
        // get.
        if (position >= programs.size) {
            return
        }
        val serie: Serie = programs.get(position)
        programTitle.setText(serie.titulo)
        serieViewHolder.shortDescription.setText(serie.descripcion)
        // The placeholder drawable follows the same orientation as the image URL chosen from the
        // serie.
        ImageLoader.loadImage(
            coverImage.context,
            if (verticalBanners) serie.logoVerticalSD else serie.logoHorizontalSD,
            coverImage,
            if (verticalBanners) R.drawable.tv_banner_vertical else R.drawable.tv_banner
        )
        // With no thumbnail text, the title row appears only when AppState.chromecastEnabled is
        // true. With thumbnail text, that text replaces the title set above and the row is always
        // shown.
        if (serie.textominiatura.length == 0) {
            if (AppState.chromecastEnabled) {
                programTitle.setVisibility(View.VISIBLE)
                textContainer.setVisibility(View.VISIBLE)
            } else {
                programTitle.setVisibility(View.GONE)
                textContainer.setVisibility(View.GONE)
            }
        } else {
            programTitle.setText(serie.textominiatura)
            programTitle.setVisibility(View.VISIBLE)
            textContainer.setVisibility(View.VISIBLE)
        }
        // Records the position this holder now shows and overwrites any value left from an earlier
        // binding of a recycled holder.
        serieViewHolder.itemPosition = position
        // Every bind resets the card to the unselected colour, so a recycled card does not keep
        // the colour it had in its last state.
        cardView.setCardBackgroundColor(cardView.getContext().getColor(R.color.card_transparent_unselected))
        cardView.setOnFocusChangeListener(
            ChannelFocusChangeListener(
                serie,
                this,
                position,
                serieViewHolder,
                1
            )
        )
        serieViewHolder.itemView.setOnClickListener(
            ClickActionListener(
                this,
                3,
                serie,
                serieViewHolder
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.serie_item, parent, false)
        return SerieViewHolder(view)
    }

    /**
     * Returns the position itself as the id, so an item's id changes whenever its place in the
     * list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
