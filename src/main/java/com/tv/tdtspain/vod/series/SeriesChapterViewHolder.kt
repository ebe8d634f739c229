/*
 * Caches one chapter card's child views once at construction, so whoever binds the holder can fill
 * them directly on each bind without looking them up again.
 */
package com.tv.tdtspain.vod.series

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.tv.tdtspain.R

class SeriesChapterViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    /**
     * Starts at 0 and is mutable; nothing here sets it, so its value depends on whoever binds this
     * holder.
     */
    var boundPosition = 0
    /**
     * Every id below must exist in the item layout, or construction fails.
     */
    val topBar: LinearLayout = itemView.findViewById(R.id.grissuperiorcapitulo)
    val cover: ImageView = itemView.findViewById(R.id.caratulacapitulo)
    val programLabel: TextView = itemView.findViewById(R.id.capituloProgram)
    val topLeftText: TextView = itemView.findViewById(R.id.capitulotextarribaizquierda)
    val viewedText: TextView = itemView.findViewById(R.id.capitulotextvisto)
    val shortDescriptionText: TextView = itemView.findViewById(R.id.capitulodescripcioncorta)
    val card: CardView = itemView.findViewById(R.id.cardViewcapitulo)
}
