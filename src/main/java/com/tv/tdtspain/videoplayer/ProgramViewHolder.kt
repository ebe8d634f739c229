/*
 * Holds the views of one programme card: background and logo images, the title, time and
 * description texts, and the root CardView. ProgramAdapter fills these views and uses the CardView
 * for colours and focus.
 */
package com.tv.tdtspain.videoplayer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val backgroundImage: ImageView = itemView.findViewById(R.id.iv_background_program)
    val logoImage: ImageView = itemView.findViewById(R.id.programLogo)
    val titleText: TextView = itemView.findViewById(R.id.programTitle)
    val timeText: TextView = itemView.findViewById(R.id.programTime)
    val descriptionText: TextView = itemView.findViewById(R.id.programDescription)
    val cardRoot: CardView = itemView.findViewById(R.id.cardViewRoot)
}
