package com.tv.tdtspain.vod.seguirviendo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

/**
 * Holds the views of one series card; boundPosition starts at 0 and is set by whoever binds the holder.
 */
class SerieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.caraturaserie)
    val titleView: TextView = view.findViewById(R.id.serieProgram)
    val descriptionView: TextView = view.findViewById(R.id.seriedescripcioncorta)
    val cardView: CardView = view.findViewById(R.id.cardViewserie)
    var boundPosition: Int = 0
}
