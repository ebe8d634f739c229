package com.tv.tdtspain.videoplayer

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import com.tv.tdtspain.R

/**
 * Layout depends on the premium flag when the holder is made; recycled holders keep it.
 */
class ChannelViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Set by the adapter; the focus handler uses it for scroll direction.
     */
    var selectedIndex: Int = 0
    val channelLogo: ImageView = view.findViewById(R.id.channelLogo)
    val channelName: TextView = view.findViewById(R.id.channelName)
    val currentProgram: TextView = view.findViewById(R.id.currentProgram)
    val currentProgramCompat: TextView = view.findViewById(R.id.currentProgramcompat)
    val programProgress: ProgressBar = view.findViewById(R.id.programProgress)
    val cardRoot : CardView = view.findViewById(R.id.cardViewRoot)
    val startTime: TextView = view.findViewById(R.id.hhmminicio)
    val endTime: TextView = view.findViewById(R.id.hhmmfinal)
    val channelIndex: TextView = view.findViewById(R.id.channelindex)

    init {
        // Ajustes dinámicos según flag premium
        val logoSizeDp: Float
        // Premium shows the compact programme line, smaller name text and a 52 dp logo instead of
        // 83 dp.
        if (AppState.premiumEnabled) {
            currentProgram.visibility = View.GONE
            currentProgramCompat.visibility = View.VISIBLE
            channelName.textSize = 16f
            logoSizeDp = 52f
        } else {
            currentProgram.visibility = View.VISIBLE
            // INVISIBLE still takes up layout space, unlike GONE in the premium branch.
            currentProgramCompat.visibility = View.INVISIBLE
            channelName.textSize = 24f
            logoSizeDp = 83f
        }
        // Dp converted to pixels for this screen, e.g. 52 dp at density 2.0 gives 104 px.
        val logoSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, logoSizeDp, view.context.resources.displayMetrics).toInt()
        channelLogo.layoutParams.width = logoSizePx
        channelLogo.layoutParams.height = logoSizePx
    }

}
