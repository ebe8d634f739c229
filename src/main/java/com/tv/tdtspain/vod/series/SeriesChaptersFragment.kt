/*
 * Shows one series as a grid of chapters, loads a season's chapters, stamps each with its saved
 * watch position and starts playback through the host activity. The host first calls loadSerie
 * with a serie and channel, which sets currentSerie and u7dChannel; loadChapters, fillWatchInfo,
 * buildInfoText and playChapter all read u7dChannel. The chapters list is the same instance the
 * adapter displays, so it is mutated in place and followed by a notify call. View fields are
 * lateinit and bound in onViewCreated, so refreshControls, loadChapters and clearChapters must not
 * run before it.
 */
package com.tv.tdtspain.vod.series

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Serie
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import app.tasks.TaskRunnable2
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.FavoritesSettingsHost
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.playU7dPlayback
import com.tv.tdtspain.utilidades.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeriesChaptersFragment : Fragment() {

    lateinit var titleView: TextView
    lateinit var descriptionView: TextView
    lateinit var textocaptionserie: TextView
    lateinit var textoposicionserie: TextView
    lateinit var imagendeseriecapitulos: ImageView
    lateinit var backButton: ImageView
    lateinit var btnPlay: ImageView
    lateinit var btntemporadas: Button
    private lateinit var loadingSpinner: ProgressBar
    lateinit var layoutcontroles: LinearLayout
    lateinit var recyclerViewcapitulosList: RecyclerView

    /**
     * Chapter the list focuses and redraws in refreshControls; set when a chapter is played with a
     * non-negative index and reset to 0 on each load.
     */
    var selectedIndex: Int = 0

    var currentSerie: Serie? = null

    var callbacks: SeriesHost? = null
    private var dialogMarker: FavoritesSettingsHost? = null

    var loaded = false
    var selectedSeason = ""

    /**
     * Shared with capituloAdapter by reference, so any change here needs a notify call to reach
     * the grid.
     */
    val chapters = ArrayList<U7dEvent>()

    lateinit var capituloAdapter: SeriesChapterAdapter
    /**
     * Set only by loadSerie; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var u7dChannel: U7dChannel

    /**
     * Host references are kept only when the context implements the matching interface, so with
     * any other host they stay null and playChapter does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SeriesHost) callbacks = context
        if (context is BackgroundHost) {
        }
        if (context is FavoritesSettingsHost) {
            dialogMarker = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_capitulos, container, false)
    }

    /**
     * Cleared so that a late playChapter after detach finds no host and skips playback.
     */
    override fun onDetach() {
        super.onDetach()
        callbacks = null
        dialogMarker = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutcontroles = view.findViewById(R.id.layoutcontroles)
        loadingSpinner = view.findViewById(R.id.loading_spinner)

        titleView = view.findViewById(R.id.titulo_serie_capitulos)
        textocaptionserie = view.findViewById(R.id.caption_serie)
        descriptionView = view.findViewById(R.id.descripcion_serie_capitulos)
        imagendeseriecapitulos = view.findViewById(R.id.imagen_serie_capitulos)

        recyclerViewcapitulosList = view.findViewById(R.id.capitulosList)
        // Five chapters per row.
        recyclerViewcapitulosList.layoutManager = GridLayoutManager(requireContext(), 5)

        capituloAdapter =
            SeriesChapterAdapter(recyclerViewcapitulosList, chapters, ChapterClickReference(this))
        recyclerViewcapitulosList.adapter = capituloAdapter

        textoposicionserie = view.findViewById(R.id.posicion_serie)

        btnPlay = view.findViewById(R.id.icon_play)
        // Shown only for a single-video item, which has no chapters: it plays the whole item as a
        // film.
        btnPlay.setOnClickListener(SeriesClickListener(this, 0))

        // Each button builds a fresh SeriesClickListener on every click, with the integer picking
        // which action that listener runs.
        val prevButton: ImageView = view.findViewById(R.id.icon_previus)
        prevButton.setOnClickListener {

           SeriesClickListener(this, 1).onClick(it)
        }

        backButton = view.findViewById(R.id.icon_volver)
        backButton.setOnClickListener {

            SeriesClickListener(this, 2).onClick(it)
        }

        btntemporadas = view.findViewById(R.id.boton_temporadas)
        btntemporadas.setOnClickListener {

            SeriesClickListener(this, 3).onClick(it)
        }
    }

    // ---------------------------------------------------------
    // Reconstruye la información visible en la capa de controles
    // ---------------------------------------------------------
    fun refreshControls() {

        // Si la capa de controles está visible, mostrar tiempo
        if (layoutcontroles.visibility == View.VISIBLE) {
            // While the controls overlay is up, only the info text is rebuilt and focus goes to
            // play; the chapter grid is left untouched.
            textoposicionserie.text = buildInfoText()
            btnPlay.requestFocus()
            return
        }

        // Si no está visible, actualizar lista
        fillWatchInfo(chapters)
        // All positions are refilled, but only the selected item is rebound, since that is the
        // chapter whose position can have changed.
        capituloAdapter.notifyItemChanged(selectedIndex)

        // Mantener sincronizado el foco/scroll
        val pos = selectedIndex
        // Skips scrolling when the list is empty or selectedIndex is stale, for example index 3
        // after a reload left two items.
        if (pos in 0 until capituloAdapter.itemCount) {
            val root = recyclerViewcapitulosList
            // Posted so the scroll and the focus run after the next layout pass; if the view
            // holder is still not laid out, the lookup gives null and focus is skipped.
            root.post {
                root.scrollToPosition(pos)
                root.findViewHolderForAdapterPosition(pos)?.itemView?.requestFocus()
            }
        }
    }

    /**
     * Runs on the main thread: it touches views before and after the IO hop, so callers must
     * launch it on Dispatchers.Main.
     */
    suspend fun loadChapters(serie: Serie, season: String) {

        loadingSpinner.visibility = View.VISIBLE

        // Emptied first so that the loader, which gets this fragment, starts from an empty list.
        chapters.clear()

        withContext(Dispatchers.IO) {
            SeasonChaptersLoader(this@SeriesChaptersFragment, serie, season)()
        }

       fillWatchInfo(chapters)

        // Refreshes the serie's last watched reference from the cache, keyed by its id; a null id
        // uses an empty key, and a missing entry gives an empty string.
        currentSerie?.apply {
            lastU7dRef =
                AppState.continueWatchingCache.positions.series
                    ?.get(id.orEmpty())
                    ?.lastU7dRef
                    .orEmpty()
        }

        loadingSpinner.visibility = View.GONE

        selectedIndex = 0

        capituloAdapter.notifyDataSetChanged()

        if (chapters.isNotEmpty()) {
            // Only queued when there is something to show, and posted so it runs after the grid
            // lays out the new data.
            recyclerViewcapitulosList.post(TaskRunnable2(this@SeriesChaptersFragment, 9))
        }
    }

    // ---------------------------------------------------------
    //        LOGIC POSITION AND LOAD CHAPTERS
    // ---------------------------------------------------------
    fun fillWatchInfo(list: ArrayList<U7dEvent>) {
        // Overwrites positionStart in place with the cached timestamp for this channel, so the
        // adapter shows it after the next notify.
        list.forEach { ev ->
            ev.positionStart=
                AppState.continueWatchingCache.getRefTimestamp(ev, u7dChannel.idChannel)
        }
    }

    /**
     * State is set before the launch so the one-argument loadSerie sees the new serie and channel;
     * lifecycleScope cancels the work if the fragment is destroyed.
     */
    fun loadSerie(serie: Serie,u7dChannelserie: U7dChannel) {

        currentSerie = serie
        u7dChannel=u7dChannelserie

        lifecycleScope.launch(Dispatchers.Main) {
            loadSerie(serie)
        }
    }

    fun clearChapters() {
        chapters.clear()
        capituloAdapter.notifyDataSetChanged()
    }

    // ---------------------------------------------------------
    //                          DIALOG LOGIN
    // ---------------------------------------------------------
    fun showLoginDialog(event: U7dEvent, mensaje: String) {


        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_login, null)
        val usernameField = dialogView.findViewById<EditText>(R.id.etUsername)
        val passwordField = dialogView.findViewById<EditText>(R.id.etPassword)


        val errorText = dialogView.findViewById<TextView>(R.id.errorlogin)
        errorText.text = mensaje

        val instructions = buildString {
            append("Para ver cierto contenidos de a3media debes disponer de un usuario registrado en la plataform a3player (www.atresplayer.com).\r\n")
            append("Este usuario no es necesario que sea de pago.\r\n")
            append("Una vez dado de alta debes confirmar el mail e introducirlo en la app.\r\n")
            append("La app no guarda ni el usuario ni la password, y lo solicitara solo una vez para generar un acceso a esta plataforma.")
        }



        dialogView.findViewById<TextView>(R.id.tvInstructions).text = instructions

        val builder = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setTitle("Login")

        // AlertDialog buttons dismiss the dialog by default, so on empty fields a new dialog is
        // opened carrying the error text; the fields themselves, not the trimmed values, go to
        // LoginDialogClickListener.
        builder.setPositiveButton("Aceptar") { d, which ->
            val username = usernameField.text.toString().trim()
            val password = passwordField.text.toString().trim()

            if (username.isEmpty() || password.isEmpty()) {
                showLoginDialog(event, "Debes completar todos los campos.")
            } else {
                LoginDialogClickListener(usernameField, passwordField, this, event).onClick(d, which)
            }
        }

        builder.setNegativeButton("Cancelar", null)

        val dialog = builder.create()
        dialog.show()

        // The width is set after show(), since the dialog window takes its layout when shown; for
        // example, 1920 px wide gives 1728.
        val ancho = (requireContext().resources.displayMetrics.widthPixels * 0.9).toInt()
        dialog.window?.setLayout(ancho, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    // ---------------------------------------------------------
    //                     FUNCION INFO
    // ---------------------------------------------------------
    fun buildInfoText(): String {

        var info = ""

        // Looks up the saved position with a throwaway event of type "pelicula" built from the
        // serie's ref, matching the single-video case that btnPlay serves.
        val posMs = AppState.continueWatchingCache
            .getRefTimestamp(U7dEvent(reference = currentSerie?.ref.orEmpty(), type = "pelicula"), u7dChannel.idChannel)

        // Duración
        if ((currentSerie?.duracion ?: 0L) > 0L) {
            info += "Duración: " + AppUtils.formatDuration(currentSerie?.duracion ?: 0L)
        }

        // posición
        if (posMs > 1000) {
            if (info.isNotEmpty()) info += "  -  "
            info += "Visto: ${AppUtils.formatDuration(posMs)}"
        }
        return info
    }

    // ---------------------------------------------------------
    //                     PLAY CHAPTER
    // ---------------------------------------------------------
    fun playChapter(event: U7dEvent, index: Int) {

        // Whether the channel needs a session comes from the series config keyed by u7dChannel.id,
        // not by idChannel.
        val isA3media =
            AppState.appCache.seriesConf[u7dChannel.id]?.u7dtype == "a3media"

        // a3media necesita una sesión iniciada antes de reproducir
        if (isA3media && AppState.currentToken.isEmpty()) {
            showLoginDialog(event, "")
            return
        }

        // capitulo seleccionado
        var playEvent = event
        // A negative index leaves selectedIndex and the title unchanged, so the event plays as
        // given.
        if (index >= 0) {
            selectedIndex = index
            // Prefixes the series title on a copy of the event, so the list keeps its own title
            // and a replay does not add the prefix again.
            playEvent = event.copy(title = (currentSerie?.titulo ?: "") + " " + event.title)
        }

        // creacion del channel temporal
        val playChannel = u7dChannel.copy()
        playChannel.name = currentSerie?.titulo ?: ""
        // Logo fallback order: vertical SD, then horizontal SD, then the channel's own logo, with
        // empty strings treated as missing.
        playChannel.logo = currentSerie?.logoVerticalSD?.ifEmpty { null } ?: currentSerie?.logoHorizontalSD?.ifEmpty { null } ?: u7dChannel.logo

        // ocultar menu series y cargar el player
        callbacks?.let {
            // Assumes the host is ActivityMainV2; any other SeriesHost makes this cast throw.
            val activity = it as ActivityMainV2
            activity.playOrigin =  ActivityMainV2.PlayOrigin.Series
            activity.playerContainer.visibility = View.VISIBLE
            activity.principalFrame.visibility = View.GONE
            activity.setFullscreenMode()

            // Playback needs the channel to be registered under its idChannel; otherwise an error
            // dialog is shown and the activity goes back to main.
            if ((playChannel.idChannel in AppState.channelsById)) {

                // This scope is not tied to the fragment's lifecycle, so playback starts even if
                // the fragment goes away meanwhile.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.playU7dPlayback(
                        playChannel,
                        playEvent
                    )
                }
            }
            else {
                activity.showInfoDialog("Error", "Error recuperando el canal")

                activity.returnToMain(false)
            }
        }
    }
}
