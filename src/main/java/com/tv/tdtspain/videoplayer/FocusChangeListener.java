/*
 * Restarts the player fragment's hide timer each time a view it listens to gains focus. Losing
 * focus leaves the timer alone, and kind does not change the behaviour because both branches
 * match.
 */
package com.tv.tdtspain.videoplayer;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final VideoPlayerFragment player;

    public FocusChangeListener(VideoPlayerFragment player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                if (hasFocus) {
                    player.restartHideTimer();
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    player.restartHideTimer();
                    return;
                }
                return;
        }
    }
}
