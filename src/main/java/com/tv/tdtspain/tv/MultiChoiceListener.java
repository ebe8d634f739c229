/*
 * Writes each toggle of a multi-choice dialog into the caller's array, so the caller reads the
 * final selection from it.
 */
package com.tv.tdtspain.tv;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] checked;

    public MultiChoiceListener(final boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The index which must fall inside the array; this holds when the array has one slot per
        // dialog item.
        checked[which] = isChecked;
    }
}
