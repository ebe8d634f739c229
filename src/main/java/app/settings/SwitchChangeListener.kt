/*
 * Reacts to switch changes according to a numeric mode; only mode 0 has code, and any other mode
 * falls through the when without effect.
 */
package app.settings

import android.widget.CompoundButton
import android.widget.Toast
import com.tv.tdtspain.utilidades.AppUtils

/**
 * Mode 0 guards the favorites switch of a [SettingsFragment];
 * any other mode forwards the change to the listener of a [Chip].
 */
class SwitchChangeListener(
    val owner: Any,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // The unchecked cast throws ClassCastException if a mode-0 listener is given any
                // other owner.
                val fragment = owner as SettingsFragment
                if (isChecked) {
                    if (AppUtils.getFavorites(fragment.requireContext()).isEmpty()) {
                        Toast.makeText(
                            fragment.requireContext(),
                            "No se puede activar los favoritos sin haber configurado primero la lista de canales.",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Unchecking re-enters onCheckedChanged with isChecked false, which skips
                        // the check, so there is no loop; turning the switch off is never blocked.
                        fragment.switchFavoritos.isChecked = false
                    }
                }
            }
        }
    }
}
