/*
 * Handles clicks for the main activity. Type 0 selects the clicked TextView as a menu option; any
 * other type opens the drawer from the end edge and moves focus to the drawer layout.
 */
package com.tv.tdtspain

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

class ViewClickListener(
    private val activity: ActivityMainV2,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> activity.selectMenuOption(view as TextView)
            else -> {
                val drawerLayout: DrawerLayout = activity.drawerLayout
                drawerLayout.openDrawer(GravityCompat.END)
                drawerLayout.requestFocus()
            }
        }
    }
}
