/*
 * Handles the buttons of SeriesChaptersFragment, choosing what to do from the tipo given at
 * construction. Code 0 plays the whole current series as one event. Codes 1 and 2 both send a
 * simulated back key. Any other code opens a dialog for choosing a season. Every branch reads or
 * acts on state held by the owner fragment: currentSerie, u7dChannel, callbacks and
 * selectedSeason.
 */
package com.tv.tdtspain.vod.series

import android.app.AlertDialog
import android.view.View
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.utilidades.DialogButtonListener
import app.catalog.Serie
import app.catalog.U7dEvent

// Listener de los botones
class SeriesClickListener(val owner: SeriesChaptersFragment, val tipo: Int) : View.OnClickListener {

    override fun onClick(it: View) {
        when (tipo) {
            0 -> {
                val item: Serie? = owner.currentSerie
                val ref = item?.ref ?: ""
                val title = item?.titulo ?: ""
                val verticalImage = item?.logoVerticalSD ?: ""
                val description = item?.longDescripcion ?: item?.descripcion ?: ""
                val horizontalImage = item?.logoHorizontalHD ?: ""
                // Builds a "pelicula" event from the series, with empty strings for missing
                // fields; endTime is duracion / 1000, for example 5400000 gives 5400, with
                // startTime 0, so the duration spans the whole series.
                val movieEvent = U7dEvent(reference = ref, title = title, startTime = 0, endTime = (item?.duracion ?: 0)/1000, imagenvertical = verticalImage, description = description,
                        horizontalImage = horizontalImage, channelId = owner.u7dChannel.idChannel, channelName = owner.u7dChannel.name, serie = item, type = "pelicula",
                    u7dType = item?.u7dType ?: "")
                // -1 is passed as the position because this event is not an entry in the chapter
                // list.
                owner.playChapter(movieEvent,-1)

            }
				
            1 -> {
                // Nothing happens when callbacks is null; otherwise it must be an ActivityMainV2,
                // or the cast throws.
                if (owner.callbacks != null)
                    (owner.callbacks as ActivityMainV2).simulateBackKey()
            }
            2 -> {
                if (owner.callbacks != null)
                    (owner.callbacks as ActivityMainV2).simulateBackKey()
            }
            else -> {
                val currentSerie = owner.currentSerie
                if (currentSerie != null) {
                    // The preselected season is the index of selectedSeason among the season keys.
                    // When selectedSeason is empty or not found, it is 0.
                    val pos = if (owner.selectedSeason == "") 0 else
                        if (currentSerie.temporadas?.keys?.indexOf(owner.selectedSeason) == -1) 0 else
                            currentSerie.temporadas?.keys?.indexOf(owner.selectedSeason) ?: 0

                    // Lists the season keys in map order, and a pick is passed to
                    // DialogButtonListener with the code 3; Cancel has no listener, so it only
                    // closes the dialog.
                    AlertDialog.Builder(owner.context)
                        .setTitle("Seleccionar temporada")
                        .setSingleChoiceItems(currentSerie.temporadas?.keys?.toTypedArray(), pos,
                            DialogButtonListener(
                                owner,3
                            )
                        )
                        .setNegativeButton("Cancelar", null)
                        .show()
                }
            }
        }
    }
}
