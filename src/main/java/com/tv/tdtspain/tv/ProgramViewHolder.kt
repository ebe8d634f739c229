/*
 * Finds the views of one program_item row by id once, when the holder is created. ProgramAdapter
 * binds program data into these views, and CardFocusListener kind 0 recolors cardView when the
 * card gains or loses focus.
 */
package com.tv.tdtspain.tv

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Filled from the program's horizontal image, or from an empty URL when there is none.
     */
    val iconBackGround: ImageView = itemView.findViewById(R.id.iv_background_program)
    val logoProgram: ImageView = itemView.findViewById(R.id.programLogo)
    val programTitle: TextView = itemView.findViewById(R.id.programTitle)
    val programTime: TextView = itemView.findViewById(R.id.programTime)
    val programDescription: TextView = itemView.findViewById(R.id.programDescription)
    val cardView: CardView = itemView.findViewById(R.id.cardViewRoot)
}
