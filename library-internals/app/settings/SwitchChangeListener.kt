package app.settings

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// Library mode of the merged SwitchChangeListener (mode 0 stays in app/settings/SwitchChangeListener.kt).
/**
 * Mode 0 guards the favorites switch of a [SettingsFragment];
 * any other mode forwards the change to the listener of a [Chip].
 */
class SwitchChangeListener(
    val owner: Any,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Every mode reaching this class takes the else branch; owner must be a Chip or the cast
        // throws, and a null v skips the call.
        when (mode) {
            else -> {
                (owner as Chip).v?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
