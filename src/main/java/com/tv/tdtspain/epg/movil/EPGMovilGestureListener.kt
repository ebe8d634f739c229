/*
 * Turns touch gestures on the mobile guide into scrolling, playback and program details. onDown
 * halts a running fling, and onFling starts a new one on the view's scroller. onScroll moves the
 * view by the drag distance, clamped to 0..maxScrollX and 0..maxScrollY. onSingleTapUp maps the
 * tap to a channel row, then either returns to the current time, plays the tapped channel through
 * the host activity, or fills the fragment's detail panel for the program under the finger. It
 * reaches the fragment by casting epgClickListener to EpgItemHolder.
 */
package com.tv.tdtspain.epg.movil

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import app.catalog.AppState
import images.ImageLoader

class EPGMovilGestureListener(val epgMovil: EPGMovil): GestureDetector.SimpleOnGestureListener() {
    // Se invoca al inicio del movimiento del gesto
    override fun onDown(e: MotionEvent): Boolean {
        // A touch during a fling stops it at once, so the next scroll or tap is measured against a
        // still grid.
        if (!epgMovil.scroller.isFinished) epgMovil.scroller.forceFinished(true)
        return true
    }

    // Ejecuta el gesto fling con arrastre libremente
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, vX: Float, vY: Float): Boolean {
        // Velocities are negated because moving the finger right or down must lower the scroll
        // offset; the min and max arguments keep the fling inside the grid.
        epgMovil.scroller.fling(epgMovil.scrollX, epgMovil.scrollY, -vX.toInt(), -vY.toInt(), 0, epgMovil.maxScrollX, 0, epgMovil.maxScrollY)
        epgMovil.invalidate()
        epgMovil.requestLayout()
        return true
    }

    // Calcula el nuevo desplazamiento teniendo en cuenta los límites iniciales de la cuadrícula
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float): Boolean {
        // Fractional distances are truncated, e.g. 3.7 px becomes 3.
        var distanceX = dX.toInt()
        var distanceY = dY.toInt()
        val scrollX = epgMovil.scrollX
        val scrollY = epgMovil.scrollY
        // Example: scrollX 10 and dX -25 give distanceX -10, landing exactly on 0.
        if (scrollX + distanceX < 0) distanceX = 0 - scrollX
        if (scrollY + distanceY < 0) distanceY = 0 - scrollY
        // Example: maxScrollX 500, scrollX 480 and distanceX 40 give 20, landing exactly on 500.
        val finalDistanceX = if (scrollX + distanceX > epgMovil.maxScrollX) epgMovil.maxScrollX - scrollX
            else distanceX
        val finalDistanceY = if (scrollY + distanceY > epgMovil.maxScrollY) epgMovil.maxScrollY - scrollY
            else distanceY
        epgMovil.scrollBy(finalDistanceX, finalDistanceY)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()
        // The scroll offset is added so the tap is in content coordinates, which the row index,
        // touch region and program times use.
        val clickX = epgMovil.scrollX + x
        val clickY = epgMovil.scrollY + y
        val headerHeight = epgMovil.headerHeight
        // Rows repeat every rowHeight + rowSpacing, and adding one spacing assigns the gap above a
        // row to that row. Example: header 100, height 80, spacing 4: clickY 183 gives 87 / 84 =
        // 1. Taps just above the first row truncate toward zero, so clickY 50 gives -46 / 84 = 0.
        var rowIndex = (clickY - headerHeight + epgMovil.rowSpacing) / (epgMovil.rowHeight + epgMovil.rowSpacing)
        // A tap below the last channel, or any tap with no channels or no data yet, is ignored,
        // since its index would be past the end of the list.
        if ((epgMovil.data?.channels?.size ?: 0) <= rowIndex) rowIndex = -1
        // With no click listener set, taps are consumed but do nothing.
        if (rowIndex == -1 || epgMovil.epgClickListener == null) return true

        // A tap inside the touch region only closes the detail panel and scrolls back to the
        // current time. Channel or program handling is skipped.
        if (epgMovil.getTouchRegion().contains(clickX, clickY)) {
            val epgClickListener = epgMovil.epgClickListener as EpgItemHolder
            val epgMovilFragment = epgClickListener.fragment
            epgMovilFragment.hideDetail()
            epgMovilFragment.epgMovil.scrollToNow(true)
            return true
        }

        // Zona de la columna de canales
        val channelColumnRect = epgMovil.channelColumnRect
        // The shared rect is refilled on each tap. Its bottom is the end of the last row or the
        // view height, whichever is smaller. Example: header 100, 5 channels, pitch 84 gives 520,
        // so a view 400 high gets 400.
        channelColumnRect.top = headerHeight
        channelColumnRect.bottom =
            if (headerHeight + (epgMovil.rowHeight + epgMovil.rowSpacing) * epgMovil.data!!.channels.size < epgMovil.height) {
                headerHeight + (epgMovil.rowHeight + epgMovil.rowSpacing) * epgMovil.data!!.channels.size
            } else {
                epgMovil.height
            }
        channelColumnRect.left = 0
        channelColumnRect.right = epgMovil.channelColumnWidth

        // Tested with unscrolled view coordinates, unlike the row index, which uses scrolled ones.
        if (channelColumnRect.contains(x, y)) {
            val epgClickListener = epgMovil.epgClickListener as EpgItemHolder
            val key = epgMovil.data?.let { it.channels[rowIndex] }
            val channelsById = AppState.channelsById
            val channelKey = key?.id ?: ""

            // Verificar si el hashMap contiene la clave
            if (channelsById.containsKey(channelKey) && key != null) {
                // Playback starts through ActivityMainV2 with EPG as origin. When detached,
                // tvListener is null and the tap ends at the final return.
                val tvListener = epgClickListener.fragment.tvListener
                tvListener?.let {
                    val channel = channelsById[key.id]!!
                    (it as ActivityMainV2).playChannel(channel, ActivityMainV2.PlayOrigin.EPG)
                    return true
                }
            }
        } else if (EPGMovil.programsAreaRect(epgMovil).contains(x, y)) {
            // Clic en el área de programas
            val touchedTime = (clickX - EPGMovil.programsAreaRect(epgMovil).left) * epgMovil.millisPerPixel + epgMovil.timeLowerBoundary

            // touchedTime is the pixels from the programs area's left edge times millisPerPixel,
            // plus timeLowerBoundary. Example: left 200, clickX 260 and 60000 ms per pixel give
            // one hour after the boundary. The first program whose start..end holds it, both ends
            // inclusive, wins, so a shared boundary picks the earlier program.
            val rowPrograms = epgMovil.data?.let { it.programs[rowIndex] }.orEmpty()
            // Stays -1 when no program covers the time, and the tap then changes nothing.
            var slotIndex = -1
            for (i in rowPrograms.indices) {
                val program = rowPrograms[i]
                if (program.start <= touchedTime && program.end >= touchedTime) {
                    slotIndex = i
                    break
                }
            }

            if (slotIndex != -1) {
                val epgClickListener = epgMovil.epgClickListener as EpgItemHolder
                val selectedProgram = epgMovil.data?.let {
                    it.programs[rowIndex][slotIndex]
                }

                val itemView = epgClickListener.itemView
                val fragment = epgClickListener.fragment

                if (selectedProgram == null || selectedProgram.isdummy) {
                    // Placeholder clicado, solo ocultar y salir
                    fragment.hideDetail()
                    return true
                }

                // Usar el programa clicado
                val bottomDetail = fragment.view?.findViewById<View>(R.id.bottom_detail)
                bottomDetail?.visibility = View.VISIBLE

                val detailImageView = fragment.view?.findViewById<ImageView>(R.id.cyneren_detail_image)
                detailImageView?.visibility = View.VISIBLE
                // Kept on the fragment so hideDetail can clear it when the panel closes.
                fragment.selectedProgram = selectedProgram

                // Each detail view is looked up with a nullable result, so a missing view skips
                // only its own field.
                val titleView: TextView? = itemView.findViewById(R.id.cyneren_detail_title)
                titleView?.text = selectedProgram.title

                val metadataView: TextView? = itemView.findViewById(R.id.cyneren_detail_metadata)
                metadataView?.text = selectedProgram.metadata

                val descriptionView: TextView? =
                    itemView.findViewById(R.id.cyneren_detail_description)
                descriptionView?.text = selectedProgram.description

                val imageView: ImageView? = itemView.findViewById(R.id.cyneren_detail_image)

                imageView?.let {
                    val context = fragment.requireContext()
                    ImageLoader.loadImage(context, selectedProgram.image, it, -1)
                }
            }
        }
        // Every path reports the tap as consumed, even one that hit nothing.
        return true
    }
}
