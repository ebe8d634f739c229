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

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            2 -> {
                val tabout = target as o5.c_2
                tabout.s(tabout.t())
            }
            else -> {
                val player = target as o5.j
                player.l = hasFocus
                player.p()
                // When focus is lost, the player's s(false) call runs and its m flag is cleared.
                if (!hasFocus) {
                    player.s(false)
                    player.m = false
                }
            }
        }
    }
}
