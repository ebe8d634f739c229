package com.tv.tdtspain

import android.view.View
import android.widget.TextView
import app.catalog.AppState

/**
 * The target is cast to a different class for each type, so the type and the target object must
 * match or a ClassCastException follows.
 */
class FocusChangeListener(
    private val target: Any,
    private val type: Int
) : View.OnFocusChangeListener {

    /**
     * Handles both focus gain and loss.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            2 -> {
                val clearTextDelegate = target as o5.c_2
                // hasFocus is not passed on here; the delegate gets the value of its own t()
                // instead.
                clearTextDelegate.s(clearTextDelegate.t())
            }
            else -> {
                val dropdownDelegate = target as o5.j
                // l is set before p() runs, so p() sees the new focus state.
                dropdownDelegate.l = hasFocus
                dropdownDelegate.p()
                // When focus is lost, the delegate's s(false) call runs and its m flag is cleared.
                if (!hasFocus) {
                    dropdownDelegate.s(false)
                    dropdownDelegate.m = false
                }
            }
        }
    }
}
