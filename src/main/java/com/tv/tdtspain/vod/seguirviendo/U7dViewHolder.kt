/*
 * Holds the views of one U7dAdapter card, looked up once when the holder is created, plus the row
 * it last showed.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

class U7dViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.caraturau7d)
    val title: TextView = view.findViewById(R.id.u7dProgram)
    val date: TextView = view.findViewById(R.id.u7dtextfechaemision)
    val viewedText: TextView = view.findViewById(R.id.u7dtextvisto)
    val description: TextView = view.findViewById(R.id.u7ddescripcioncorta)
    val cardView: CardView = view.findViewById(R.id.cardViewu7d)
    /**
     * Stays 0 until onBindViewHolder writes the bound position.
     */
    var currentPosition: Int = 0
}
