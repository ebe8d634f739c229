package com.tv.tdtspain.videoplayer

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/**
 * Muestra el error de reproducción con un solo botón. El contexto debe ser la actividad; si ya se
 * está cerrando no se muestra nada.
 */
fun showErrorDialog(context: Context, message: String) {
    // A dialog on a finishing or destroyed activity cannot attach its window, so nothing is shown.
    if (context is Activity && (context.isFinishing || context.isDestroyed)) return
    // A null button listener just closes the dialog.
    AlertDialog.Builder(context)
        .setTitle("Error de reproducción")
        .setMessage(message)
        .setPositiveButton("Aceptar", null)
        .setCancelable(true)
        .show()
}
