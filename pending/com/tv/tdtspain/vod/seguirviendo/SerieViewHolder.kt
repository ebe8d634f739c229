package com.tv.tdtspain.vod.seguirviendo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.a1_2
import com.tv.tdtspain.R

/**
 * Holds the views of one series card; position starts at 0 and is set by whoever binds the holder.
 */
class SerieViewHolder(view: View) : a1_2(view) {
    val thumbnail: ImageView = view.findViewById(R.id.caraturaserie)
    val titleView: TextView = view.findViewById(R.id.serieProgram)
    val descriptionView: TextView = view.findViewById(R.id.seriedescripcioncorta)
    val cardView: CardView = view.findViewById(R.id.cardViewserie)
    var position: Int = 0
}
