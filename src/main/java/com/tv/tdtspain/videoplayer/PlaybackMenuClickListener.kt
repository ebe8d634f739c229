/*
 * Runs one action from the player's on-screen menu, chosen by the menu position given at
 * construction. Positions 0 to 2 read the player's current tracks, build labelled rows for one
 * track type and open a single-choice dialog. Each row's number is mapped to a "group-track"
 * string, and choosing a row turns that string into a track override on the player. Positions 3 to
 * 11 hand off to the fragment or its host activity for transport, channel, resize,
 * picture-in-picture and catch-up actions. Any other position opens the sleep-timer dialog. Most
 * branches first restart the fragment's hide timer so the controls stay visible while in use.
 */
package com.tv.tdtspain.videoplayer

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.ui.AspectRatioFrameLayout
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.InactivityTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * menuPosition picks the branch in onClick. 0, 1 and 2 are video, audio and subtitles; 3 to 11 are
 * the other menu actions; any other value opens the sleep timer.
 */
class PlaybackMenuClickListener(
    val fragment: VideoPlayerFragment,
    val menuPosition: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (menuPosition) {
            0 -> {
                // Seleccionar calidad video
                fragment.restartHideTimer()
                // Does nothing when there is no player.
                VideoPlayerFragment.player?.let { exoPlayer ->
                    exoPlayer.currentTracks?.let { tracks ->
                        val qualityOptions = mutableListOf<String>()
                        // Maps each dialog row number to "groupIndex-trackIndex". A LinkedHashMap
                        // keeps the rows in insertion order, which matches qualityOptions.
                        val indexMap = LinkedHashMap<Int, String>()
                        // The format being played now. Its id is used to find which row to
                        // pre-check.
                        val currentFormat = VideoPlayerFragment.player?.videoFormat

                        var itemIndex = 0
                        // A value of -1 leaves no row checked in the dialog.
                        var selectedMenuIndex = -1

                        for (groupIndex in 0 until tracks.groups.size) {
                            val group = tracks.groups[groupIndex]
                            if (group.type == C.TRACK_TYPE_VIDEO) {
                                for (trackIndex in 0 until group.length) {
                                    val format = group.getTrackFormat(trackIndex)

                                    // For a format with width 1920, height 1080, frame rate 25.0
                                    // and bitrate 5000000, this produces "1920p x 1080p 25fps
                                    // (5000kbps)". A field equal to Format.NO_VALUE is left out.
                                    val qualityStr = buildString {
                                        if (format.width != Format.NO_VALUE) append("${format.width}p x ")
                                        if (format.height != Format.NO_VALUE) append("${format.height}p ")
                                        if (format.frameRate.toInt() != Format.NO_VALUE) append("${format.frameRate.toInt()}fps ")
                                        if (format.bitrate != Format.NO_VALUE) append("(${format.bitrate / 1000}kbps)")
                                    }

                                    qualityOptions.add(qualityStr)

                                    // Check if this track is currently selected using the current format
                                    if (currentFormat != null && format.id == currentFormat.id) {
                                        selectedMenuIndex = itemIndex
                                    }

                                    // itemIndex counts across all video groups. Row numbers
                                    // therefore keep running from one group to the next and stay
                                    // in step with qualityOptions.
                                    indexMap[itemIndex] = "$groupIndex-$trackIndex"
                                    itemIndex++
                                }
                            }
                        }

                        // The toast appears only when there are no video tracks at all. A single
                        // track still opens the dialog.
                        if (indexMap.isEmpty()) {
                            Toast.makeText(fragment.context,
                                "No hay múltiples calidades de video",
                                Toast.LENGTH_SHORT).show()
                        } else {
                            // Mode 1 sends the click to the video branch of
                            // TrackSelectionClickListener. That listener reads group indexes
                            // against this same tracks snapshot.
                            android.app.AlertDialog.Builder(fragment.context)
                                .setTitle("Seleccionar calidad de video")
                                .setSingleChoiceItems(
                                    qualityOptions.toTypedArray(),
                                    selectedMenuIndex,
                                    TrackSelectionClickListener(indexMap, tracks, 1)
                                )
                                .setNegativeButton("Cancelar", null)
                                .show()
                        }
                    }
                }
            }
            1 -> {
                // Seleccionar pista de audio
                fragment.restartHideTimer()
                VideoPlayerFragment.player?.let { exoPlayer ->
                    exoPlayer.currentTracks?.let { tracks ->
                        val audioOptions = mutableListOf<String>()
                        // Row number to "groupIndex-trackIndex", in the same order as
                        // audioOptions.
                        val indexMap = LinkedHashMap<Int, String>()

                        var index = 0
                        var selectedAudioIndex = -1

                        for (groupIndex in 0 until tracks.groups.size) {
                            val group = tracks.groups[groupIndex]
                            if (group.type == C.TRACK_TYPE_AUDIO) {
                                for (trackIndex in 0 until group.length) {
                                    val format = group.getTrackFormat(trackIndex)

                                    // Crear una descripción más detallada del track de audio
                                    val audioInfo = buildString {
                                        // Usar label si está disponible, sino usar language o "Desconocido"
                                        val languageName = when {
                                            // A non-empty label is preferred over the language
                                            // code. With neither, the row shows "Desconocido".
                                            !format.label.isNullOrEmpty() -> format.label
                                            else -> format.language ?: "Desconocido"
                                        }

                                        append("• $languageName")

                                        // Agregar información sobre el tipo de canal
                                        if (format.channelCount != Format.NO_VALUE) {
                                            append(" - ")
                                            // Maps common channel counts to names. For example, a
                                            // track with language "spa" and 2 channels reads "•
                                            // spa - Estéreo". Counts with no name, such as 4, are
                                            // printed as the number.
                                            when (format.channelCount) {
                                                1 -> append("Mono")
                                                2 -> append("Estéreo")
                                                6 -> append("5.1")
                                                8 -> append("7.1")
                                                else -> append("${format.channelCount}")
                                            }
                                        }
                                    }

                                    audioOptions.add(audioInfo)
                                    // The map entry is added before the selection check. This way
                                    // index refers to the same row in both the map and
                                    // audioOptions.
                                    indexMap[index] = "$groupIndex-$trackIndex"

                                    // Verificar si esta pista de audio está seleccionada
                                    if (group.isTrackSelected(trackIndex)) {
                                        selectedAudioIndex = index
                                    }

                                    index++
                                }
                            }
                        }

                        // As with video, a single audio track still opens the dialog.
                        if (indexMap.isEmpty()) {
                            Toast.makeText(fragment.context,
                                "No hay múltiples pistas de audio",
                                Toast.LENGTH_SHORT).show()
                        } else {
                            // Mode 0 sends the click to the audio branch of
                            // TrackSelectionClickListener.
                            android.app.AlertDialog.Builder(fragment.context)
                                .setTitle("Seleccionar pista de audio")
                                .setSingleChoiceItems(
                                    audioOptions.toTypedArray(),
                                    selectedAudioIndex, // Usar el índice calculado
                                    TrackSelectionClickListener(indexMap, tracks, 0)
                                )
                                .setNegativeButton("Cancelar", null)
                                .show()
                        }
                    }
                }
            }
            2 -> {
                // Seleccionar pista de subtítulos
                fragment.restartHideTimer()
                VideoPlayerFragment.player?.let { exoPlayer ->
                    exoPlayer.currentTracks?.let { tracks ->
                        val subtitleOptions = mutableListOf<String>()
                        // Row 0 is always the option that turns subtitles off. Every track row is
                        // therefore shifted one place down from its index in indexMap.
                        subtitleOptions.add("• Desactivar subtítulos")
                        val indexMap = mutableMapOf<Int, String>()

                        var index = 0
                        // Defaults to row 0 ("Desactivar"), so the off option is checked when no
                        // text track is selected.
                        var selectedSubtitleIndex = 0
                        var hasSubtitles = false

                        for (groupIndex in 0 until tracks.groups.size) {
                            val group = tracks.groups[groupIndex]
                            // The type is read from the player's current tracks at this moment,
                            // while the track formats come from the tracks snapshot.
                            if (VideoPlayerFragment.player!!.currentTracks.groups[groupIndex].type == C.TRACK_TYPE_TEXT) {
                                for (trackIndex in 0 until group.length) {
                                    val format = group.getTrackFormat(trackIndex)
                                    val languageName = format.language ?: "Desconocido"

                                    var subtitleName = "• Idioma: $languageName"
                                    if (!format.label.isNullOrEmpty()) {
                                        subtitleName = "• ${format.label}"
                                    }

                                    subtitleOptions.add(subtitleName)
                                    indexMap[index] = "$groupIndex-$trackIndex"

                                    // Si este track está seleccionado, marcar su posición
                                    if (group.isTrackSelected(trackIndex)) {
                                        selectedSubtitleIndex = index + 1  // +1 porque tenemos la opción "Desactivar" al inicio
                                    }

                                    index++
                                    hasSubtitles = true
                                }
                            }
                        }

                        // hasSubtitles becomes true once any text track is found. Without one,
                        // only a toast is shown, even though the off row already exists.
                        if (!hasSubtitles) {
                            Toast.makeText(fragment.context,
                                "No se encontraron subtítulos",
                                Toast.LENGTH_SHORT).show()
                        } else {
                            android.app.AlertDialog.Builder(fragment.context)
                                .setTitle("Seleccionar subtítulos")
                                .setSingleChoiceItems(
                                    subtitleOptions.toTypedArray(),
                                    selectedSubtitleIndex, // Usar el índice calculado
                                    DialogInterface.OnClickListener { dialog, which ->
                                        // La opción 0 desactiva los subtítulos
                                        VideoPlayerFragment.player?.let { current ->
                                            if (which == 0) {
                                                // Turning off the text track type stops subtitle
                                                // rendering and leaves any earlier text override in
                                                // the parameters.
                                                current.trackSelectionParameters = current.trackSelectionParameters
                                                    .buildUpon()
                                                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                                                    .build()
                                            } else {
                                                // Undoes the one-row shift from the off option. For
                                                // example, row 3 reads indexMap[2], such as "4-1",
                                                // which gives group 4 and track 1.
                                                val position = indexMap[which - 1]!!
                                                val groupIndex = position.split("-")[0].toInt()
                                                val trackIndex = position.split("-")[1].toInt()
                                                // The text type has to be enabled again here, or a
                                                // disable set earlier would still block the
                                                // override. Unlike the audio and video dialogs, the
                                                // group is looked up in the player's tracks at click
                                                // time.
                                                current.trackSelectionParameters = current.trackSelectionParameters
                                                    .buildUpon()
                                                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                                    .setOverrideForType(
                                                        TrackSelectionOverride(
                                                            current.currentTracks.groups[groupIndex].mediaTrackGroup,
                                                            trackIndex
                                                        )
                                                    )
                                                    .build()
                                                // Makes the subtitle view visible again, in case it
                                                // was hidden.
                                                fragment.playerView.subtitleView?.visibility = View.VISIBLE
                                            }
                                        }
                                        dialog.dismiss()
                                    }
                                )
                                .setNegativeButton("Cancelar", null)
                                .show()
                        }
                    }
                }
            }
            3 -> {
                // Toggle Play/Pause
                fragment.restartHideTimer()
                // Cases 3 to 7 only delegate to the fragment after restarting the hide timer.
                fragment.togglePlayPause()
            }
            4 -> {
                // Retroceder
                fragment.restartHideTimer()
                fragment.rewind()
            }
            5 -> {
                // Avanzar
                fragment.restartHideTimer()
                fragment.fastForward()
            }
            6 -> {
                // Detener
                fragment.restartHideTimer()
                // true is passed to stopPlayback here.
                fragment.stopPlayback(true)
            }
            7 -> {
                // Reiniciar programa
                fragment.restartHideTimer()
                fragment.restartProgram()
            }
            8 -> {
                // Mostrar TV
                fragment.restartHideTimer()
                // A value of -1 means there is no channel to go back to, so nothing happens.
                val channelIndex = fragment.previousChannelIndex
                if (channelIndex != -1) {
                    // A cast failure is possible only when a host exists that is not
                    // ActivityMainV2. A null host just skips the call.
                    val playerHost = fragment.host
                    if (playerHost != null) {
                        (playerHost as ActivityMainV2).goToTvChannel(
                            channelIndex - 1)
                    }
                }
            }
            9 -> {
                // This is the only menu action that does not restart the hide timer.
                fragment.enterPictureInPicture()
            }
            10 -> {
                // Aspect Ratio Menu Item
                fragment.restartHideTimer()
                // Cycles FIT to ZOOM to FILL and back to FIT, with a toast naming the new mode.
                // Any other current mode (fixed width or height) goes to FIT.
                when (fragment.playerView.resizeMode) {
                    AspectRatioFrameLayout.RESIZE_MODE_FIT -> {
                        fragment.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        Toast.makeText(fragment.requireContext(), "Zoom", Toast.LENGTH_SHORT).show()
                    }
                    AspectRatioFrameLayout.RESIZE_MODE_FILL -> {
                        fragment.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        Toast.makeText(fragment.requireContext(), "Normal", Toast.LENGTH_SHORT).show()
                    }
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> {
                        fragment.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                        Toast.makeText(fragment.requireContext(), "Relleno pantalla", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        fragment.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        Toast.makeText(fragment.requireContext(), "Normal", Toast.LENGTH_SHORT).show()
                    }
                }
                // The hide timer is restarted a second time after the mode change and toast.
                fragment.restartHideTimer()
            }
            11 -> {
                // Shows the catch-up panel inside the player screen, reusing the fragment's
                // existing u7dFragment.
                fragment.u7dContainer.visibility = View.VISIBLE

                val u7d = fragment.u7dFragment  // reutiliza el fragmento existente
                val channel = fragment.channelRef

                // Marks the panel initialized, shows its background and hides its back button
                // before the programme list is filled.
                u7d.initialized = true
                u7d.backgroundView.visibility = View.VISIBLE
                u7d.atrasButton.visibility = View.GONE
                // The programme list for the current channel is loaded inside a Main-dispatcher
                // coroutine. It therefore runs on the UI thread, and this click handler returns
                // straight away.
                CoroutineScope(Dispatchers.Main).launch {
                    u7d.showChannelPrograms(channel, "u7d")
                }
            }
            else -> {
                // Establecer minutos de apagado
                fragment.restartHideTimer()
                // Every option except "Apagado" is a number of minutes, kept as a string so it can
                // be shown directly in the dialog.
                val options = listOf("Apagado", "10", "20", "30", "60", "90")

                var selectedTimerIndex = 0
                if (fragment.sleepMinutes != 0) {
                    // The current value is matched as text. For example, 30 finds index 3, and a
                    // value not in the list, such as 45, gives -1.
                    selectedTimerIndex = options.indexOfFirst { it == fragment.sleepMinutes.toString() }
                    // A value not found falls back to "Apagado".
                    if (selectedTimerIndex == -1 || selectedTimerIndex >= options.size) {
                        selectedTimerIndex = 0
                    }
                }

                android.app.AlertDialog.Builder(fragment.context)
                    .setTitle("Establecer minutos de apagado")
                    .setSingleChoiceItems(
                        options.toTypedArray(),
                        selectedTimerIndex,
                        DialogInterface.OnClickListener { dialog, which ->
                            // "Apagado" equivale a 0 minutos
                            fragment.sleepMinutes = options[which].toIntOrNull() ?: 0
                            // La cuenta atrás vive en la actividad; al terminar detiene la reproducción
                            (fragment.host as ActivityMainV2?)?.let { activity ->
                                activity.countDownTimer?.cancel()
                                // Any running countdown is cancelled and cleared, and
                                // remainingMillis is reset, before a new one may start. A timer is
                                // never left running next to the new one.
                                activity.countDownTimer = null
                                fragment.remainingMillis = 0L
                                if (fragment.sleepMinutes > 0) {
                                    // Minutes are turned into milliseconds as a Long. For example,
                                    // 20 gives 1,200,000 ms.
                                    activity.countDownTimer = InactivityTimer(fragment.sleepMinutes * 60000L, activity).start()
                                }
                            }
                            dialog.dismiss()
                        }
                    )
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
        }
    }
}
