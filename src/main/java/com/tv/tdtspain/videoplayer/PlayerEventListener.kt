/*
 * Reacts to player state and errors for VideoPlayerFragment. It shows or hides the loading
 * spinner, and on ready it resets the error counter, refreshes controls and progress and does a
 * one-time subtitle selection. At the end of playback it stops playback. Errors either re-prepare
 * the shared player or switch the card views to an error layout and show a dialog on the main
 * thread.
 */
package com.tv.tdtspain.videoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerEventListener(
    val fragment: VideoPlayerFragment,
    val context: Context
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_IDLE -> {
                fragment.loadingSpinner.visibility = View.GONE
            } Player.STATE_BUFFERING -> {
                fragment.loadingSpinner.visibility = View.VISIBLE
            } Player.STATE_READY -> {
                // Reaching ready clears the counter, so each new run of failures gets its own
                // three re-prepares.
                fragment.errorCount = 0
                fragment.loadingSpinner.visibility = View.GONE
                // Controls are refreshed only while the left card is hidden; showError makes that
                // card visible.
                if (fragment.cardViewLeft.visibility == View.GONE) {
                    fragment.updateControlsVisibility()
                }
                fragment.updateProgress()
                // firstReadyHandled is true after the first ready state, so subtitle selection
                // runs only once per flag reset.
                val isFirstPlay = fragment.firstReadyHandled
                if (!isFirstPlay) {
                    fragment.firstReadyHandled = true
                    // selectSubtitleTrack gets null as its second argument when subtitlesOff is
                    // set, and -1 otherwise.
                    if (fragment.subtitlesOff) {
                        fragment.selectSubtitleTrack(0, null)
                    } else {
                        fragment.selectSubtitleTrack(0, -1)
                    }
                }
            } Player.STATE_ENDED -> {
                fragment.stopPlayback(true)
            }
        }
    } 

    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
            // Network connection failures and missing files show an error at once, with no retry.
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                error.stackTraceToString()
                showError(context, "Error CF")
            } PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> {
                error.stackTraceToString()
                showError(context, "Error FNF")
            } else -> {
                // Other errors re-prepare the player up to three times: counts 0, 1 and 2 retry,
                // and the next error with count 3 shows "Error ED".
                if (fragment.errorCount < 3) {
                    fragment.errorCount++
                    VideoPlayerFragment.player?.prepare()
                } else {
                    error.stackTraceToString()
                    showError(context, "Error ED")
                    println("Error desconocido: ${error.stackTraceToString()}")
                }
            }
        }
    }

    fun showError(context: Context, message: String) {
        with (fragment) {
            cardViewRight.visibility = View.GONE
            cardViewLeft.visibility = View.VISIBLE
            btnInicio.visibility = View.GONE
            btnPrevius.visibility = View.GONE
            btnPlayPause.visibility = View.GONE
        }
        // The dialog is posted to the main looper so it runs on the UI thread after the views
        // above have been switched.
        Handler(Looper.getMainLooper()).post {
            showErrorDialog(context, message)
        }
    }
}
