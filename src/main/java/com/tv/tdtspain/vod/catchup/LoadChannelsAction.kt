package com.tv.tdtspain.vod.catchup

import loaders.U7dLoader

/**
 * Fills the fragment's programs only when its dataType is exactly "u7d"; any other dataType leaves
 * the list unchanged.
 */
class LoadChannelsAction(val fragment: U7dFragment) {
    fun execute() {
        try {
            if (fragment.dataType == "u7d") {
                fragment.programs.addAll(U7dLoader.loadItems(fragment.currentChannel))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
