package com.tv.tdtspain.utilidades;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.y0_2;

import app.catalog.Serie;

import collections.CollectionUtils;

import com.tv.tdtspain.vod.series.SeasonTitleUpdater;
import com.tv.tdtspain.vod.series.SeriesChaptersFragment;

import dispatch.DispatcherHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.g0_2;

import ui.BaseActivity;

/**
 * Runs one of several dialog actions chosen by kind, so the target's runtime type must match the
 * kind it is built with or the cast in onClick fails.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    // Selects which dialog action this listener performs.
    public final int kind;
    /**
     * Stored as Object and cast only when a button is clicked, so a wrong type fails at the click,
     * not at construction.
     */
    public final Object target;

    public DialogButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Every kind takes the default branch, so target must be a g_2 whatever value kind holds.
        switch (kind) {
            default:
                com.vungle.ads.internal.presenter.g_2.a((com.vungle.ads.internal.presenter.g_2) target, dialogInterface, which);
                return;
        }
    }
}
