package com.tv.tdtspain.vod.series;

import android.content.DialogInterface;
import android.widget.EditText;

import app.catalog.U7dEvent;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The default context and start mode apply.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(this.setPlaylistInProfile, this.setSearchEntry, firstText, secondText));
    }
}
