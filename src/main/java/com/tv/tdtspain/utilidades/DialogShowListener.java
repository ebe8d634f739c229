/*
 * Runs setup when an AlertDialog appears, with kind choosing the setup. Kind 0 hands off to
 * VersionNoticeTask.onNoticeDialogShow. Every other kind focuses the positive button and gives it
 * a KeyClickListener, kind 1 for kind 1 and kind 2 otherwise, so that releasing Enter clicks it.
 */
package com.tv.tdtspain.utilidades;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    // Selects which setup this listener performs when the dialog shows.
    public final int kind;
    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Button button;
        switch (kind) {
            case 0:
                VersionNoticeTask.onNoticeDialogShow(dialog, dialogInterface);
                return;
            case 1:
                // Expects the dialog to have a positive button, because getButton gives null
                // otherwise.
                button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.requestFocus();
                button.setOnKeyListener(new KeyClickListener(button,1));
                return;
            default:
                button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.requestFocus();
                button.setOnKeyListener(new KeyClickListener(button,2));
                return;
        }
    }
}
