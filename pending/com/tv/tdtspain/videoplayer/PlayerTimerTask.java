package com.tv.tdtspain.videoplayer;

import android.content.Context;

import java.util.TimerTask;

import ui.BaseActivity;

public final class PlayerTimerTask extends TimerTask {
    public final VideoPlayerFragment player;

    public PlayerTimerTask(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        VideoPlayerFragment player = this.player;
        Context context = player.getContext();
        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        if (activity != null) {
            activity.runOnUiThread(new ControlsRunnable(player, 3));
        }
    }
}
