/*
 * Handles key presses on a button, with kind choosing the rule. Kind 0 delegates to
 * VersionNoticeTask.onNoticeButtonKey. Every other kind clicks the button when Enter is released
 * and consumes only that event.
 */
package com.tv.tdtspain.utilidades;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public final class KeyClickListener implements View.OnKeyListener {
    // Selects which key handling this listener performs.
    public final int kind;
    public final Button button;

    public KeyClickListener(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (kind) {
            case 0:
                return VersionNoticeTask.onNoticeButtonKey(button, view, keyCode, keyEvent);
            case 1:
                // A click fires once, on release of Enter. Every other key passes through unhandled.
                if (keyCode != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                button.performClick();
                return true;
            default:
                // Only KEYCODE_ENTER matches, so other keys such as the D-pad centre go to the
                // view's normal handling.
                if (keyCode != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                button.performClick();
                return true;
        }
    }
}
