/*
 * Handles a button press in the main activity's dialogs, with type choosing the action: 0 toggles
 * favorites, 1 scrolls the channel list back to the current channel, 2 clears the saved category
 * groups, and any other value turns the category filter on.
 */
package com.tv.tdtspain

import android.content.DialogInterface
import com.google.gson.Gson
import com.tv.tdtspain.utilidades.AppUtils
import app.catalog.AppState

class MainDialogListener(
    private val mainActivity: ActivityMainV2,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                mainActivity.toggleFavorites()
                dialog!!.dismiss()
            }
            1 -> {
                dialog!!.dismiss()
                val frag = mainActivity.tvfragment
                // The scroll happens only once the channel list has an adapter.
                if (frag.channelAdapter != null) {
                    // Channel numbers are one-based and -1 means no channel, so channel 5 scrolls
                    // to position 4 and no channel scrolls to position 0.
                    val actual = frag.currentChannel.number
                    if (actual != -1) frag.scrollToChannel(actual - 1, false)
                    else frag.scrollToChannel(0, false)
                }
            }
            2 -> {
                if (!AppState.categoryFilter.getGroups().isEmpty()) {
                    (AppState.categoryFilter.getGroups() as MutableList<String>).clear()
                    val listjson = Gson().toJson(AppState.categoryFilter)
                    // The cleared groups are saved as JSON under GruposCanales, so the empty
                    // selection survives restarts.
                    AppUtils.setPreference(mainActivity, "GruposCanales", listjson)
                    // If the filter was active, it is switched off now that no groups remain, and
                    // the filter view is redrawn.
                    if (AppUtils.isCategoriesActivated(mainActivity)) {
                        AppUtils.setCategoriesActivated(mainActivity, false)
                        mainActivity.toggleCategoryFilter(true)
                    }
                }
            }
            else -> {
                // The setting is stored before toggleCategoryFilter(true) runs.
                AppUtils.setCategoriesActivated(mainActivity, true)
                mainActivity.toggleCategoryFilter(true)
                dialog!!.dismiss()
            }
        }
    }
}
