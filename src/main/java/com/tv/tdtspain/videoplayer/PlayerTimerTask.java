/*
 * Timer task that, on each run, posts a kind 3 ControlsRunnable for the player onto the UI thread,
 * because a TimerTask runs on the Timer's background thread.
 */
package com.tv.tdtspain.videoplayer;

import android.content.Context;

import java.util.TimerTask;

import androidx.appcompat.app.AppCompatActivity;

public final class PlayerTimerTask extends TimerTask {
    public final VideoPlayerFragment player;

    public PlayerTimerTask(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public final void run() {
        Context context = player.getContext();
        AppCompatActivity activity = null;
        // A detached fragment gives a null context, and a host that is not an AppCompatActivity is
        // skipped, so in either case the run does nothing.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        if (activity != null) {
            activity.runOnUiThread(new ControlsRunnable(player, 3));
        }
    }
}
