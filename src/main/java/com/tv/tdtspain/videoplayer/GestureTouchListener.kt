/*
 * Turns two-finger pinches on the player view into media volume changes and still passes every
 * event to the fragment's gesture detector. When a second pointer goes down, it records the finger
 * spacing and the current STREAM_MUSIC volume. Moves turn the change in spacing into volume steps,
 * and a lift, up or cancel ends the pinch. The pinch state lives in the fragment's
 * pinchVolumeHelper and carries across events. Only kind 0 handles touches at all.
 */
package com.tv.tdtspain.videoplayer

import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import com.tv.tdtspain.utilidades.PinchVolumeHelper

class GestureTouchListener(
    val target: Any,
    val kind: Int
): View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        // Any kind other than 0 consumes nothing and returns false.
        when (kind) {
            0 -> {
                val playerFragment = target as VideoPlayerFragment
                // The detector sees every event first, including pinch events, and its result is
                // returned unless a pinch branch returns true.
                val gestureHandled = playerFragment.gestureDetector.onTouchEvent(event)
                val pinchHelper = playerFragment.pinchVolumeHelper
                val fragment = pinchHelper.player
                val audio by fragment.audioManagerLazy
                when (event.actionMasked) {
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        if (event.pointerCount == 2) {
                            // Baseline spacing that volume change is measured from; it is moved to
                            // the current spacing after each applied step.
                            pinchHelper.pinchStartDistance = PinchVolumeHelper.getPinchSpacing(event)
                            pinchHelper.pinching = true
                            if (VideoPlayerFragment.player != null) {
                                val maxVolume = audio.getStreamMaxVolume(
                                    AudioManager.STREAM_MUSIC
                                )
                                // maxStreamVolume is set only when a player exists; otherwise
                                // it keeps its previous value.
                                fragment.pinchVolumeHelper.maxStreamVolume = maxVolume
                            }
                            val currentVolume = audio.getStreamVolume(
                                AudioManager.STREAM_MUSIC
                            )
                            // Starting volume that each move adds its delta to.
                            fragment.pinchVolumeHelper.streamVolume = currentVolume
                            return true
                        }
                    } MotionEvent.ACTION_MOVE -> {
                        if (event.pointerCount == 2 && pinchHelper.pinching) {
                            val currentDistance = PinchVolumeHelper.getPinchSpacing(event)
                            val actionDelta = currentDistance - pinchHelper.pinchStartDistance
                            // Spacing changes of 20 or less are ignored, so small finger drift
                            // does not alter volume.
                            if (Math.abs(actionDelta) > 20) {
                                // A spread of 750 covers the full range. With max 15 and a delta
                                // of 150: 150/750 = 0.2, and 0.2*15 = 3 steps up. toInt truncates
                                // toward zero, so with max 15 any delta under 50 gives no step.
                                val deltaScale = actionDelta / 750.0f
                                val deltaVolume = (deltaScale * pinchHelper.maxStreamVolume).toInt()
                                // Clamped to 0..maxStreamVolume.
                                val newVolume = (pinchHelper.streamVolume + deltaVolume).coerceIn(
                                    0,
                                    pinchHelper.maxStreamVolume
                                )
                                // Only a real change touches the system volume and rebases the
                                // baseline, so zero-step moves keep adding up from the old start
                                // distance.
                                if (newVolume != pinchHelper.streamVolume) {
                                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI)
                                    // Player gain stays at 1.0, so loudness follows the system
                                    // stream volume alone.
                                    VideoPlayerFragment.player?.volume = 1.0f
                                    pinchHelper.streamVolume = newVolume
                                    pinchHelper.pinchStartDistance = currentDistance
                                }
                            }
                            return true
                        } else if (pinchHelper.pinching) {
                            pinchHelper.pinching = false
                        }
                    } MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                        if (pinchHelper.pinching) pinchHelper.pinching = false
                    }
                }
                return gestureHandled
            }
            else -> return false
        }
    }
}
