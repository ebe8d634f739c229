/*
 * Looks up the logo, name and card views of one vodchannel_item row once, at construction, so each
 * bind reuses them instead of searching the layout again.
 */
package com.tv.tdtspain.vod.series

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logo: ImageView = view.findViewById(R.id.vodchannelLogo)
    val name: TextView = view.findViewById(R.id.vodchannelName)
    val layout: CardView = view.findViewById(R.id.vodchannelLayout)

    // 1-based position of the bound item
    var displayPosition: Int = 0
}
