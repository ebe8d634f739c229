/*
 * Runs one posted control task for the player fragment picked by action: 0 and 1 scale the rewind
 * or forward button back to full size over 200 ms, 2 hides the info, anything else refreshes
 * progress.
 */
package com.tv.tdtspain.videoplayer

class ControlsRunnable(
    val fragment: VideoPlayerFragment,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                fragment.btnRewind.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            } 1 -> {
                fragment.btnForward.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            } 2 -> {
                fragment.hideInfo()
            } else -> {
                fragment.updateProgress()
            }
        }
    }
}
