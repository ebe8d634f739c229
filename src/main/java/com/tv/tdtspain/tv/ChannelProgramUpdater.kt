package com.tv.tdtspain.tv

/**
 * Shows the refilled channel list and brings the row at previousIndex into view.
 */
internal class ChannelProgramUpdater(
    private val fragment: ChannelListFragment,
    private val previousIndex: Int
) {
    fun update() {
        if (!fragment.isAdded) return
        fragment.channelAdapter.notifyDataSetChanged()
        if (previousIndex >= 0 && previousIndex < fragment.channels.size) {
            fragment.channelList.scrollToPosition(previousIndex)
        }
    }
}
