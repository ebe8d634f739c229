package com.tv.tdtspain.tv

import android.view.View

/**
 * A click on one of the next programs opens it in the detail panel, in place of the lists.
 */
class ProgramListener(
    private val fragment: ChannelListFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val detail = fragment.epgFragment
        // An index outside the current program list is ignored, so the detail panel only opens on
        // a program that exists.
        if (index < 0 || index >= fragment.programList.size) return
        detail.channel = fragment.selectedChannel
        detail.programs.clear()
        detail.programs.addAll(fragment.programList)
        fragment.epgDetailContainer.visibility = View.VISIBLE
        fragment.linearRoot.visibility = View.GONE
        detail.showProgram(index)
        fragment.restoreFocus()
    }
}
