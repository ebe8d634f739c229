package info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.catalog.AppState
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils

/**
 * Info screen opened from the drawer: app version, device type and subscription state. Back, or
 * its back button, returns to the drawer.
 */
class InfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val version = try {
            // A null versionName or a failed lookup shows an empty version instead of stopping the
            // screen.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        view.findViewById<TextView>(R.id.info_version).text = "Versión: $version"
        view.findViewById<TextView>(R.id.info_dispositivo).text = "Dispositivo: ${AppState.deviceType}"
        // The order data is filled by BillingConsentHandler when the store reports the purchase.
        view.findViewById<TextView>(R.id.info_suscripcion).text = if (AppState.isSubscribed) {
            val purchase = AppState.defaultPurchase
            "Suscripción activa. Pedido: ${purchase.orderId} (${AppUtils.formatTime("dd/MM/yyyy", purchase.purchaseDate / 1000)})"
        } else {
            "Sin suscripción."
        }
        val volverButton = view.findViewById<ImageView>(R.id.volverButton)
        // Goes through the activity's back handling so the button and the Back key leave the same
        // way; any other activity ignores the click.
        volverButton.setOnClickListener {
            (activity as? ActivityMainV2)?.simulateBackKey()
        }
        // Focus starts on the back button when the screen opens.
        volverButton.requestFocus()
    }
}
