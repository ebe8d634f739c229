/*
 * Performs one of three UI actions when run, chosen by the type code: 11 shows a load-error
 * dialog, 12 writes the current time into a TextView and schedules the next refresh, and 13 offers
 * an update. The target and argument are cast differently in each case, so the caller must pass
 * the types that case expects. Any other code does nothing.
 */
package app.tasks

import android.widget.TextView
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.DialogClickListener
import com.tv.tdtspain.utilidades.DialogButtonListener
import androidx.appcompat.app.AppCompatActivity as CompatActivity
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on [target] with [arg1] as its argument.
 */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val arg1: Any?,
    @JvmField val type: Int
) : Runnable {

    /**
     * Takes the string argument first and passes the values on in the primary constructor's order.
     */
    constructor(arg1: String?, target: Any?, type: Int) : this(target, arg1, type)

    override fun run() {
        when (type) {
            11 -> {
                // These are unchecked casts, so a wrong target or argument type throws
                // ClassCastException when run.
                val activity = target as ActivityMainV2
                val errorMessage = arg1 as String

                val finalMsg =
                    "Error cargando. Compruebe si tiene algún bloqueador de anuncios activo si es así desactivelo.\r\n$errorMessage"

                val builder = DialogBuilder(activity).setTitle("¡Error en la carga!")
                builder.setMessage(finalMsg)
                builder.setPositiveButton("Cerrar", DialogClickListener(1))
                // The dialog cannot be dismissed by back or outside taps, so it closes only
                // through its single button.
                builder.setCancelable(false)
                builder.show()
            }

            12 -> {
                val dateTextView = target as TextView
                val activityMain = arg1 as ActivityMainV2

                var dateText = SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(Date())

                // A 24-hour time like "09:05" becomes "9:05", while "00:30" keeps both zeros.
                val isZeroPrefixed =
                    (dateText.substring(0, 1) == "0") &&
                            (dateText.substring(0, 2) != "00")

                if (isZeroPrefixed) {
                    dateText = dateText.substring(1)
                }

                dateTextView.text = dateText
                // The activity's horaRunnable is posted 15 seconds later, so the displayed time
                // can lag by up to that long.
                activityMain.mainHandler.postDelayed(activityMain.horaRunnable, 15000L)
            }

            13 -> {
                val activity = target as CompatActivity
                val updateUrl = arg1 as String?

                val builder = DialogBuilder(activity)
                    .setTitle("Actualización disponible")
                builder.setMessage("Hay una actualización disponible para mejorar tu experiencia.")
                builder.setPositiveButton("Actualizar", DialogButtonListener(activity, 0))
                // A null listener makes "Más tarde" only dismiss the dialog.
                builder.setNegativeButton("Más tarde", null)

                builder.create().show()
            }
        }
    }
}
