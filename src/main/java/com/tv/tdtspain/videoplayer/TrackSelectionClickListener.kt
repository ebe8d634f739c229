/*
 * Handles a row click in the audio or video track dialog. The row number is turned into a group
 * and track index through indexMap, then applied as a TrackSelectionOverride on the shared player,
 * and the dialog is closed. Group indexes are resolved against the Tracks snapshot taken when the
 * dialog was built.
 */
package com.tv.tdtspain.videoplayer

import android.content.DialogInterface
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks

/**
 * indexMap maps each dialog row to "groupIndex-trackIndex". mode 0 is audio; any other value is
 * video.
 */
class TrackSelectionClickListener(
    val indexMap: LinkedHashMap<Int, String>,
    val tracks: Tracks,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        which: Int
    ) {
        when (mode) {
            // Seleccionar audio
            0 -> {
                // A row mapped to "2-0" gives group 2 and track 0. The !! fails if the row number
                // has no entry in indexMap.
                val (groupIndex, trackIndex) = indexMap[which]!!.split(
                    "-"
                )[0].toInt() to indexMap[which]!!.split(
                    "-"
                )[1].toInt()
                // When no player exists, the dialog still closes and no track changes.
                VideoPlayerFragment.player?.let { exoPlayer ->
                    val group = tracks.groups[groupIndex].mediaTrackGroup
                    val params = exoPlayer.trackSelectionParameters
                        .buildUpon()
                        .setOverrideForType(
                            TrackSelectionOverride(
                                group,
                                trackIndex
                            )
                        )
                        .build()
                    // setOverrideForType replaces any earlier override for the same track type, so
                    // only the chosen track stays forced.
                    exoPlayer.trackSelectionParameters = params
                }
                di.dismiss()
            }
            // Seleccion calidad video
            else -> {
                // The video path is the same as the audio path. Only the dialog that builds
                // indexMap differs.
                val (groupIndex, trackIndex) = indexMap[which]!!.split(
                    "-"
                )[0].toInt() to indexMap[which]!!.split(
                    "-"
                )[1].toInt()
                VideoPlayerFragment.player?.let { exoPlayer ->
                    val group = tracks.groups[groupIndex].mediaTrackGroup
                    val params = exoPlayer.trackSelectionParameters
                        .buildUpon()
                        .setOverrideForType(
                            TrackSelectionOverride(
                                group,
                                trackIndex
                            )
                        )
                        .build()
                    exoPlayer.trackSelectionParameters = params
                }
                // The dialog is closed after every click, whether or not an override was applied.
                di.dismiss()
            }
        }
    }
}
