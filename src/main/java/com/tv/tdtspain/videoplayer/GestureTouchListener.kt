package com.tv.tdtspain.videoplayer

import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import com.tv.tdtspain.utilidades.PinchZoomHelper

class GestureTouchListener(
    val target: Any,
    val kind: Int
): View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        when (kind) {
            0 -> {
                val touch = target as VideoPlayerFragment
                val gestureHandled = touch.gestureDetector.onTouchEvent(event)
                val detector = touch.pinchZoomHelper
                val fragment = detector.player
                val audio by fragment.audioManagerLazy
                when (event.actionMasked) {
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        if (event.pointerCount == 2) {
                            detector.pinchStartDistance = PinchZoomHelper.getPinchSpacing(event)
                            detector.pinching = true
                            if (VideoPlayerFragment.player != null) {
                                val maxVolume = audio.getStreamMaxVolume(
                                    AudioManager.STREAM_MUSIC
                                )
                                // zoomLevel holds the max volume only when a player exists;
                                // otherwise it keeps its previous value.
                                fragment.pinchZoomHelper.zoomLevel = maxVolume
                            }
                            val currentVolume = audio.getStreamVolume(
                                AudioManager.STREAM_MUSIC
                            )
                            // lastPointerCount holds the current stream volume, not a pointer
                            // count.
                            fragment.pinchZoomHelper.lastPointerCount = currentVolume
                            return true
                        }
                    } MotionEvent.ACTION_MOVE -> {
                        if (event.pointerCount == 2 && detector.pinching) {
                            val currentDistance = PinchZoomHelper.getPinchSpacing(event)
                            val actionDelta = currentDistance - detector.pinchStartDistance
                            // A 20 px dead zone ignores finger jitter; e.g. a 375 px spread on a
                            // max volume of 15 gives 0.5 * 15 = 7 steps.
                            if (Math.abs(actionDelta) > 20) {
                                val deltaScale = actionDelta / 750.0f
                                val deltaVolume = (deltaScale * detector.zoomLevel).toInt()
                                // Clamped to 0..zoomLevel, which holds the stream's max volume
                                // here.
                                val newVolume = (detector.lastPointerCount + deltaVolume).coerceIn(
                                    0,
                                    detector.zoomLevel
                                )
                                // The baseline distance moves only when the volume really changes,
                                // so small steps add up until they cross one whole unit.
                                if (newVolume != detector.lastPointerCount) {
                                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI)
                                    VideoPlayerFragment.player?.volume = 1.0f
                                    detector.lastPointerCount = newVolume
                                    detector.pinchStartDistance = currentDistance
                                }
                            }
                            return true
                        } else if (detector.pinching) {
                            detector.pinching = false
                        }
                    } MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                        if (detector.pinching) detector.pinching = false
                    }
                }
                // Returns the gesture detector's result whenever the pinch branch did not return
                // true.
                return gestureHandled
            }
            else -> return false
        }
    }
}
