/*
 * Holds the views of one series card, each looked up once by id from the inflated item layout so
 * binding code can reuse them without searching the view tree again.
 */
package com.tv.tdtspain.vod.series

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

class SerieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Starts at 0 and is a plain mutable slot; nothing in this class updates it.
     */
    var itemPosition: Int = 0

    val textContainer: LinearLayout = itemView.findViewById(R.id.fondotextosserie)
    val coverImage: ImageView = itemView.findViewById(R.id.caraturaserie)
    val programTitle: TextView = itemView.findViewById(R.id.serieProgram)
    val shortDescription: TextView = itemView.findViewById(R.id.seriedescripcioncorta)
    val cardView: CardView = itemView.findViewById(R.id.cardViewserie)
}
