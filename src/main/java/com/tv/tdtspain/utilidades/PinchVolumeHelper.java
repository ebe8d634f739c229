/*
 * Holds pinch-gesture state for a player fragment and measures how far apart two touch pointers
 * are.
 */
package com.tv.tdtspain.utilidades;

import android.view.MotionEvent;

import com.tv.tdtspain.videoplayer.VideoPlayerFragment;

public final class PinchVolumeHelper {
    public int streamVolume;
    public final VideoPlayerFragment player;
    public float pinchStartDistance;
    public boolean pinching;
    /**
     * Max stream volume, 100 until a pinch starts while a player exists.
     */
    public int maxStreamVolume = 100;

    public PinchVolumeHelper(VideoPlayerFragment player) {
        this.player = player;
    }

    /**
     * Returns the straight-line distance between pointers 0 and 1; for example, (0,0) and (3,4)
     * give 5. Fewer than two pointers give 0.
     */
    public static float getPinchSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0.0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((y * y) + (x * x));
    }

}
