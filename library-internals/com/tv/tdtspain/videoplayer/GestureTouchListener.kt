package com.tv.tdtspain.videoplayer

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import widget.TapToggleDelegate

/**
 * Kinds 1 and 2 return their target's handler result; any other kind toggles a TapToggleDelegate
 * when the finger lifts.
 */
class GestureTouchListener(
    val target: Any,
    val kind: Int
): View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        when (kind) {
            1 -> {
                val presenter = target as com.vungle.ads.internal.m_2
                return com.vungle.ads.internal.m_2.a(presenter, view, event)
            }
            2 -> {
                val adView = target as com.vungle.ads.internal.ui.view.k_2
                return com.vungle.ads.internal.ui.view.k_2.a(adView, view, event)
            }
            else -> {
                val delegate = target as TapToggleDelegate
                // Only ACTION_UP counts, so down and move events fall through with no change.
                if (event.action == MotionEvent.ACTION_UP) {
                    val elapsed = SystemClock.uptimeMillis() - delegate.lastTapTime
                    // A negative or over-300 ms gap counts as a fresh tap; tappedRecently is still
                    // set to true right after the toggle.
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.tappedRecently = false
                    }
                    delegate.toggle()
                    delegate.tappedRecently = true
                    // The time is read after the toggle, so the next gap is measured from the end
                    // of this tap's handling.
                    delegate.lastTapTime = SystemClock.uptimeMillis()
                }
                // Always false, so the view still gets its own touch handling.
                return false
            }
        }
    }
}
