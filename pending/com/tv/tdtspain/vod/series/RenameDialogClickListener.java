package com.tv.tdtspain.vod.series;

import android.content.DialogInterface;
import android.widget.EditText;

import app.catalog.U7dEvent;

import mainthread.MainDispatcher;

import scheduling.SchedulerDispatcher;

/**
 * On confirm, reads both text fields and starts a coroutine on the main dispatcher with the
 * chapters fragment and the event.
 */
public final class RenameDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText removeFavoriteDialog;
    public final EditText renameOption;
    public final SeriesChaptersFragment setPlaylistInProfile;
    public final U7dEvent setSearchEntry;

    public RenameDialogClickListener(EditText removeFavoriteDialog, EditText renameOption, SeriesChaptersFragment setPlaylistInProfile, U7dEvent setSearchEntry) {
        this.removeFavoriteDialog = removeFavoriteDialog;
        this.renameOption = renameOption;
        this.setPlaylistInProfile = setPlaylistInProfile;
        this.setSearchEntry = setSearchEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Reads both fields when the button is clicked, so the coroutine gets the text as it was
        // at that moment, even if the fields change later.
        String firstText = this.removeFavoriteDialog.getText().toString();
        String secondText = this.renameOption.getText().toString();
        // This local is never read, since the launch below uses the main dispatcher.
        SchedulerDispatcher defaultDispatcher = kotlinx.coroutines.g0_2.a;
        // Passes null for the context argument and 3 as a mask value, so the default context and
        // start mode apply.
        kotlinx.coroutines.y.l(kotlinx.coroutines.y.a(MainDispatcher.instance), null, new LoginCoroutine(this.setPlaylistInProfile, this.setSearchEntry, firstText, secondText, null), 3);
    }
}
