/*
 * Runs one UI step on the main activity, chosen by type; every branch touches views, so it must
 * run on the main thread. Type 0 hides the ad container, then starts the version notice, the
 * update check and the current channel load. Types 3 and 4 show subscription notices that cannot
 * be dismissed by cancelling. Type 1 makes the EPG frame focusable, type 2 commits a typed channel
 * number, and any other value only hides the ad container.
 */
package com.tv.tdtspain

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tv.tdtspain.utilidades.AppUpdateChecker
import com.tv.tdtspain.utilidades.VersionNoticeTask
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainThreadTask(
    private val mainActivity: ActivityMainV2,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                mainActivity.findViewById<FrameLayout>(R.id.adContainer).visibility = View.GONE
                // The version notice runs on Dispatchers.IO, and the update check and channel load
                // go ahead on this thread without waiting for it.
                CoroutineScope(Dispatchers.IO).launch { VersionNoticeTask(mainActivity).run() }
                AppUpdateChecker.checkForUpdate(mainActivity)
                mainActivity.tvfragment.loadCurrentChannel()
            }

            3 -> {
                val builder = AlertDialog.Builder(mainActivity)
                builder.setTitle("Activación de suscripción.")
                builder.setMessage("Se ha activado la suscripción por lo que dejará de mostrarse anuncios en la app.")
                builder.setPositiveButton("Cerrar", DialogClickListener(4))
                // Because the dialog is not cancelable, only the Cerrar button closes the notice.
                builder.setCancelable(false)
                builder.show()
            }
            4 -> {
                val builder = AlertDialog.Builder(mainActivity)
                builder.setTitle("Desactivación de licencia.")
                builder.setMessage("La suscripción ha caducado por lo que volverán a mostrarse anuncios en la app.")
                builder.setPositiveButton("Cerrar", DialogClickListener(3))
                builder.setCancelable(false)
                builder.show()
            }
            1 -> {
                // The frame becomes focusable. FOCUS_AFTER_DESCENDANTS lets its children take
                // focus first, and the frame takes focus only when none of them can.
                mainActivity.epgFrame.isFocusable = true
                mainActivity.epgFrame.isFocusableInTouchMode = true
                (mainActivity.epgFrame as ViewGroup).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }
            2 -> {
                mainActivity.channelnumbertext.visibility = View.GONE
                // A buffer of "12" scrolls to position 11, passing whether the player is visible.
                // A buffer of "0" skips the scroll.
                if (mainActivity.channelNumberBuffer.toInt() > 0) {
                    val targetPosition = mainActivity.channelNumberBuffer.toInt() - 1
                    mainActivity.tvfragment.scrollToChannel(targetPosition, mainActivity.playerContainer.visibility == View.VISIBLE)
                }
                // The buffer is cleared in every case, so the next digit typed starts a new
                // number.
                mainActivity.channelNumberBuffer = ""
            }
            else -> mainActivity.findViewById<FrameLayout>(R.id.adContainer).visibility = View.GONE
        }
    }
}
