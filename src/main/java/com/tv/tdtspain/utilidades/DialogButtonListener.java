/*
 * Handles a dialog button click, where kind picks the action and target holds the object it acts
 * on. Kind 0 opens this app's package in the store app and falls back to the web listing, then
 * dismisses the dialog. Kinds 1 and 2 run a no-argument Kotlin function. Kind 3 stores the season
 * chosen from a list dialog on the series fragment and starts a main-thread coroutine running
 * SeasonTitleUpdater. Any other kind does nothing.
 */
package com.tv.tdtspain.utilidades;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function0;

import app.catalog.Serie;

import kotlin.collections.CollectionsKt;

import com.tv.tdtspain.vod.series.SeasonTitleUpdater;
import com.tv.tdtspain.vod.series.SeriesChaptersFragment;

import kotlinx.coroutines.Dispatchers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.appcompat.app.AppCompatActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    // Selects which dialog action this listener performs.
    public final int kind;
    /**
     * The type target must have depends on kind: an AppCompatActivity for 0, a Function0 for 1 and
     * 2, and a SeriesChaptersFragment for 3. A mismatch throws ClassCastException in onClick.
     */
    public final Object target;

    public DialogButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * which is the clicked button, or the item position in a list dialog; only kind 3 reads it.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                AppCompatActivity activity = (AppCompatActivity) target;
                String packageName = activity.getPackageName();
                try {
                    // Tries the market scheme first; when no activity handles it, the catch opens
                    // the same package as a web listing instead.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                dialogInterface.dismiss();
                return;
            // Kinds 1 and 2 only run the callback and do not dismiss the dialog here.
            case 1:
                ((Function0) target).invoke();
                return;
            case 2:
                ((Function0) target).invoke();
                return;
            case 3:
                SeriesChaptersFragment seriesChaptersFragment = (SeriesChaptersFragment) target;
                Serie serie = seriesChaptersFragment.getCurrentSerie();
                // Picks the season key at the clicked position
                String selectedSeason = "";
                // Falls back to an empty season when there is no current series, no season map, or
                // no key at the clicked position.
                if (serie != null) {
                    Map temporadas = serie.getTemporadas();
                    if (temporadas != null) {
                        Iterable keys = temporadas.keySet();
                        if (keys != null) {
                            Object key = null;
                            // A List key set is read by index with getOrNull, which gives null
                            // when the index is out of range. Other sets are walked in iteration
                            // order: with keys T1, T2, T3, which 1 gives T2, while which 5 or -1
                            // leaves key null.
                            if (keys instanceof List) {
                                key = CollectionsKt.getOrNull((List) keys, which);
                            } else if (which >= 0) {
                                Iterator iterator = keys.iterator();
                                int index = 0;
                                while (iterator.hasNext()) {
                                    Object next = iterator.next();
                                    if (index == which) {
                                        key = next;
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // The cast requires String keys, and a null key becomes an empty
                            // string.
                            selectedSeason = (String) key;
                            if (selectedSeason == null) {
                                selectedSeason = "";
                            }
                        }
                    }
                }
                // The season is stored and the dialog closed before the coroutine launches, so the
                // updater starts after the fragment already holds the new choice.
                seriesChaptersFragment.setSelectedSeason(selectedSeason);
                dialogInterface.dismiss();
                // A fresh scope on the main dispatcher runs SeasonTitleUpdater on the UI thread,
                // and it is not cancelled along with the fragment.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SeasonTitleUpdater(seriesChaptersFragment));
                return;
        }
    }
}
