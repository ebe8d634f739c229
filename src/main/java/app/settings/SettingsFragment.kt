/*
 * Shows a settings screen whose switches and two URL fields are filled from AppUtils preferences
 * and AppState values. onCreateView inflates the layout, binds every view into the lateinit
 * fields, wires the back button to the host listener and then calls loadSettings, so loadSettings
 * must run only after binding and while the fragment is attached. loadSettings copies each stored
 * value into a plain field and into its switch. Of all the switches, only the favorites one gets a
 * change listener: a SwitchChangeListener in mode 0 that can undo a check.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.catalog.AppState
import com.tv.tdtspain.FavoritesSettingsHost
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils

class SettingsFragment : Fragment() {

    /**
     * These are bound in onCreateView, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchLogosaColor: SwitchCompat
    lateinit var switchFavoritos: SwitchCompat
    lateinit var switchUltimoCanal: SwitchCompat
    lateinit var switchInformacion: SwitchCompat
    lateinit var switchcanalescompactos: SwitchCompat

    lateinit var switchreproducirensegundoplano: SwitchCompat
    lateinit var switchminimaresolucion: SwitchCompat

    lateinit var switchCatalan: SwitchCompat
    lateinit var switchGalego: SwitchCompat
    lateinit var switchwebview: SwitchCompat
    lateinit var switchStreamAlternativo: SwitchCompat
    lateinit var switchSubtitulos: SwitchCompat
    lateinit var switchCaratulas: SwitchCompat
    lateinit var switchForzarVersionES: SwitchCompat

    lateinit var editTextUrlCanales: EditText
    lateinit var editTextUrlEpg: EditText
    /**
     * These hold the values shown at the last loadSettings call; no switch writes back to them, so
     * a user toggle leaves them unchanged.
     */
    var backgroundPlay = false
    var favorites = false
    var lastChannel = false
    var suppressCatalan = false
    var suppressGalician = false
    var streamAlternative = false
    var subtitles = false
    var covers = false
    var forceSpanishVersion = false
    var webView = false
    /**
     * Both flags are reset to false on every loadSettings call.
     */
    var pendingChannelsReload = false
    var restartRequired = false

    /**
     * Set only when the host context implements FavoritesSettingsHost, and cleared in onDetach.
     */
    var listener: FavoritesSettingsHost? = null
    var compactChannels = false
    /**
     * These are nullable because the preference lookups are cast with as String?, and loadSettings
     * replaces the empty initial value.
     */
    var channelsUrl: String? = ""
    var epgUrl: String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement FavoritesSettingsHost leave listener null, so the back button then
        // does nothing.
        if (context is FavoritesSettingsHost) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment's container receives the returned view
        // itself.
        val root = inflater.inflate(R.layout.fragment_preference, container, false)

        // Bind
        switchLogosaColor = root.findViewById(R.id.switchlogosacolor)
        switchFavoritos = root.findViewById(R.id.switchFavoritos)
        switchUltimoCanal = root.findViewById(R.id.switchUltimoCanal)
        switchInformacion = root.findViewById(R.id.switchInformacion)
        switchcanalescompactos = root.findViewById(R.id.channelCompat)
        switchreproducirensegundoplano = root.findViewById(R.id.reproducirensegundoplano)
        switchminimaresolucion = root.findViewById(R.id.iniciarenmininmaresolucion)
        switchCatalan = root.findViewById(R.id.suprimircatalan)
        switchGalego = root.findViewById(R.id.suprimirgalego)
        switchStreamAlternativo = root.findViewById(R.id.streamalternativo)
        switchSubtitulos = root.findViewById(R.id.subtitulospordefecto)
        switchwebview = root.findViewById(R.id.webviewactivado)
        switchCaratulas = root.findViewById(R.id.caratulashorizontales)
        switchForzarVersionES = root.findViewById(R.id.switchForzarVersionES)
        editTextUrlCanales = root.findViewById(R.id.editTextUrlCanales)
        editTextUrlEpg = root.findViewById(R.id.editTextUrlEpg)

        // Botón volver
        root.findViewById<ImageView>(R.id.volverButton).setOnClickListener {
            listener?.onBackButtonClick()
        }

        // Focus inicial
        switchcanalescompactos.requestFocus()

        // Cargar ajustes
        loadSettings()

        return root
    }

    /**
     * This can be called again to refresh the screen from storage. On a repeat call, the mode-0
     * listener from the previous call is still attached when switchFavoritos.isChecked is
     * assigned, so turning the switch on can be reverted if the favorites list is empty.
     */
    fun loadSettings() {
        // Focus moves back to the compact-channels switch on every reload, not only at creation.
        switchcanalescompactos.requestFocus()

        pendingChannelsReload = false
        restartRequired = false

        // Each as Boolean cast throws if getPreference hands back anything that is not a Boolean.
        switchLogosaColor.isChecked =
            AppUtils.getPreference(requireContext(), "logosacolor", true) as Boolean

        favorites = AppUtils.isFavoritesOptionEnabled(requireContext())
        switchFavoritos.isChecked = favorites
        // A new listener instance is attached on every call and replaces the previous one; it is
        // set after isChecked, so the first load does not run the favorites check.
        switchFavoritos.setOnCheckedChangeListener(SwitchChangeListener(this, 0))

        val informationVisible =
            AppUtils.getPreference(requireContext(), "informationvisible", true) as Boolean
        switchInformacion.isChecked = informationVisible

        lastChannel = AppUtils.getPreference(requireContext(), "optionultimocanal", false) as Boolean
        switchUltimoCanal.isChecked = lastChannel

        compactChannels = AppUtils.isChannelCompat(requireContext())
        switchcanalescompactos.isChecked = compactChannels

        // These values come from AppState rather than from preferences, so they reflect whatever
        // AppState holds in memory at this moment.
        streamAlternative = AppState.alternativeStreams
        switchreproducirensegundoplano.isChecked = AppState.playInBackground
        backgroundPlay = AppState.playInBackground
        switchminimaresolucion.isChecked = AppState.minimumResolution
        switchCatalan.isChecked = AppState.showCatalan
        suppressCatalan = AppState.showCatalan
        switchGalego.isChecked = AppState.showGalician
        suppressGalician = AppState.showGalician
        switchwebview.isChecked = AppState.webViewEnabled
        webView = AppState.webViewEnabled
        switchStreamAlternativo.isChecked = streamAlternative
        subtitles = AppState.subtitlesEnabled
        switchSubtitulos.isChecked = subtitles
        covers = AppState.horizontalLogos
        switchCaratulas.isChecked = covers

        forceSpanishVersion =
            AppUtils.getPreference(requireContext(), "ForzarVersionES", false) as Boolean
        switchForzarVersionES.isChecked = forceSpanishVersion

        // Throws if the fragment is not attached.
        requireContext()
        // Both URL fields show the saved addresses, or the fixed defaults while none has been
        // saved.
        channelsUrl = AppUtils.getPreference(requireContext(), "channelsource", "https://www.channels.example/canales/canalesv1.json") as String?
        editTextUrlCanales.setText(channelsUrl)

        requireContext()
        // This follows the same pattern as channelsUrl: a nullable cast, so a null result is
        // passed straight to setText.
        epgUrl = AppUtils.getPreference(requireContext(), "EPGsource", "https://www.channels.example/epg/TV.json.gz") as String?
        editTextUrlEpg.setText(epgUrl)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference stops the back button from calling a detached host.
        listener = null
    }
}
