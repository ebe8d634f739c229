package com.tv.tdtspain.utilidades;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * Turns key events into button clicks. Kind 0 delegates to VersionNoticeTask; the other kinds
 * behave the same.
 */
public final class KeyClickListener implements View.OnKeyListener {
    // Selects which key handling this listener performs.
    public final int kind;
    public final Button button;

    public KeyClickListener(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int kind = this.kind;
        Button button = this.button;
        switch (kind) {
            case 0:
                return VersionNoticeTask.onNoticeButtonKey(button, view, keyCode, keyEvent);
            case 1:
                // Key code 66 is KEYCODE_ENTER and action 1 is ACTION_UP, so a click fires once,
                // on release. Every other key passes through unhandled.
                if (keyCode != 66 || keyEvent.getAction() != 1) {
                    return false;
                }
                button.performClick();
                return true;
            default:
                if (keyCode != 66 || keyEvent.getAction() != 1) {
                    return false;
                }
                button.performClick();
                return true;
        }
    }
}
