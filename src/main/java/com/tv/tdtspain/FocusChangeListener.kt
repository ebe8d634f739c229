/*
 * Reacts to focus changes for two kinds of target, chosen by type; any other type value does
 * nothing. With 0 the target is the main activity and the view is one of its top menu labels:
 * gaining focus selects that option, losing focus from all five labels clears the activity's
 * focusRequested flag, and the selected label's text colors are refreshed. With 1 the target is a
 * channel list fragment, and gaining focus posts a ScrollFocusRunnable to its cyneRen view.
 */
package com.tv.tdtspain

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.catalog.AppState
import com.tv.tdtspain.tv.ChannelListFragment
import com.tv.tdtspain.tv.ScrollFocusRunnable

class FocusChangeListener(
    private val target: Any,
    private val type: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                val activity = target as ActivityMainV2
                // While AppState.ignoreFocusEvents is set, focus can land on a label without
                // selecting it.
                if (hasFocus && !AppState.ignoreFocusEvents) {
                    activity.selectMenuOption(view as TextView)
                }
                // This check runs only outside touch mode, where focus follows key or remote
                // navigation.
                if (!view.isInTouchMode) {
                    if (!activity.tvOptionTv.hasFocus() && !activity.tvOptionEpg.hasFocus() &&
                        !activity.tvOptionUltimos.hasFocus() && !activity.tvOptionSeries.hasFocus() &&
                        !activity.tvOptionSeguirViendo.hasFocus()) {
                        activity.focusRequested = false
                    }
                }
                for (option in activity.menuOptions) {
                    if (option.isSelected) {
                        // A selected label gets the focused color list while it holds focus and
                        // the notfocus list otherwise; unselected labels keep their current
                        // colors.
                        if (option.hasFocus()) {
                            option.setTextColor(AppCompatResources.getColorStateList(activity, R.color.selector_top_option_text))
                        } else {
                            option.setTextColor(AppCompatResources.getColorStateList(activity, R.color.selector_top_option_text_notfocus))
                        }
                    }
                }
            }
            1 -> {
                val fragment = target as ChannelListFragment
                if (hasFocus) {
                    // The runnable is posted rather than run now, so it executes after the current
                    // focus change has been dispatched.
                    fragment.cyneRen.post(
                        ScrollFocusRunnable(
                            fragment.cyneRen,
                            0, 0
                        )
                    )
                }
            }
        }
    }
}
