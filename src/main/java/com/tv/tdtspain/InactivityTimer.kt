package com.tv.tdtspain

import android.os.CountDownTimer

// Cuenta atras por segundos que detiene la reproduccion y cierra la actividad al terminar.
class InactivityTimer(timeAlert: Long, val activity: ActivityMainV2) : CountDownTimer(timeAlert, 1000) {

    /**
     * Playback stops before the activity closes.
     */
    override fun onFinish() {
        val playerFragment = activity.playerFragment
        playerFragment.stopPlayback(false)
        activity.finish()
    }

    override fun onTick(millisUntilFinished: Long) {
        // El tiempo restante se guarda en el reproductor
        val playerFragment = activity.playerFragment
        // Updated about every 1000 ms, the tick interval passed to the superclass.
        playerFragment.remainingMillis = millisUntilFinished
    }

}
