/*
 * Keeps the logo, name and card views of one channel item, each found by id once per holder, plus
 * boundPosition, which ChannelAdapter sets whenever it binds a channel.
 */
package com.tv.tdtspain.vod.catchup

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tv.tdtspain.R

class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view){
    val logo :ImageView = view.findViewById(R.id.u7dchannelLogo)
    val name: TextView = view.findViewById(R.id.u7dchannelName)
    val layout: CardView = view.findViewById(R.id.u7dchannelLayout)
    var boundPosition: Int = 0
}
