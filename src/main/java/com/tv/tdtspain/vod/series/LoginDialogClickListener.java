/*
 * Dialog button handler. It reads the typed username and password and starts LoginCoroutine for
 * the fragment and event on the main dispatcher.
 */
package com.tv.tdtspain.vod.series;

import android.content.DialogInterface;
import android.widget.EditText;

import app.catalog.U7dEvent;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The fields are public and final, and the login coroutine is launched from onClick with the
 * values given here.
 */
public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText usernameField;
    public final EditText passwordField;
    public final SeriesChaptersFragment fragment;
    public final U7dEvent event;

    public LoginDialogClickListener(EditText usernameField, EditText passwordField, SeriesChaptersFragment fragment, U7dEvent event) {
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Read when the button is pressed, not when the listener is built, so it holds what the
        // user typed last.
        String username = this.usernameField.getText().toString();
        // The which argument is not checked, so every button wired to this listener starts a
        // login. Each click makes a new scope that is not tied to the fragment.
        String password = this.passwordField.getText().toString();
        // The default context and start mode apply.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(this.fragment, this.event, username, password));
    }
}
