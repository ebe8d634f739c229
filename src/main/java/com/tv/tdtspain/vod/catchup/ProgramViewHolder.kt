/*
 * Caches the views of one u7d_item card so ProgramAdapter can fill them on each bind without
 * looking them up again.
 */
package com.tv.tdtspain.vod.catchup

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tv.tdtspain.R

class ProgramViewHolder(view: View) : RecyclerView.ViewHolder(view){
    /**
     * Each id must exist in the inflated layout, because a null lookup assigned to these non-null
     * properties throws during construction.
     */
    val imageView: ImageView = view.findViewById(R.id.caraturau7d)
    val titleView: TextView = view.findViewById(R.id.u7dProgram)
    val dateView: TextView = view.findViewById(R.id.u7dtextfechaemision)
    val watchedView: TextView = view.findViewById(R.id.u7dtextvisto)
    val descriptionView: TextView = view.findViewById(R.id.u7ddescripcioncorta)
    val cardView: CardView = view.findViewById(R.id.cardViewu7d)
    var boundPosition: Int = 0
}
