/*
 * One click listener serves several dialogs, and the action number chosen at construction decides
 * what a button press does. Action 1 ends the whole process. Action 6 hands the dialog and button
 * to VersionNoticeTask. Every other listed action just dismisses the dialog.
 */
package com.tv.tdtspain;

import android.content.DialogInterface;
import android.os.Process;

import com.tv.tdtspain.utilidades.VersionNoticeTask;

/**
 * Listener común para los botones de los diálogos.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /** Acción que se ejecutará cuando se haga clic. */
    public final int action;

    public DialogClickListener(final int action) {
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // An action outside 0 to 7 does nothing, so the dialog stays open.
        switch (action) {

            case 0: {
                dialog.dismiss();
                break;
            }

            case 1: {
                // Salida total de la app
                Process.killProcess(Process.myPid());
                dialog.dismiss();
                break;
            }

            case 2: {
                dialog.dismiss();
                break;
            }

            case 3: {
                dialog.dismiss();
                break;
            }

            case 4: {
                dialog.dismiss();
                break;
            }

            case 5: {
                dialog.dismiss();
                break;
            }

            case 6: {
                // This listener does not dismiss here; VersionNoticeTask gets the pressed button
                // and decides.
                VersionNoticeTask.onDialogButtonClick(dialog, which);
                break;
            }

            case 7: {
                dialog.dismiss();
                break;
            }
        }
    }

    private void handleButton(DialogInterface dialog, int which) {
    }
}
