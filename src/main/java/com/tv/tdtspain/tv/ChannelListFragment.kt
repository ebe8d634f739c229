/*
 * Shows the channel list and, beside it, the program list and an embedded EPG detail panel,
 * keeping AppState.shownChannels, the local channels list and the adapters in step. onViewCreated
 * builds both RecyclerViews with helper handler objects, adds the EpgDetailFragment child, and
 * then starts the channel reload and the EPG load. The EPG path downloads or reuses a cached file,
 * parses it with Gson into AppState.epgChannels, sets each shown channel's current program, and
 * then calls loadCurrentChannel. loadCurrentChannel retries through DelayedRefresher until
 * epgLoaded becomes true. onPause saves the current channel number and onResume uses it to rebuild
 * the list and decide the program list's wide layout.
 */
package com.tv.tdtspain.tv

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.EPGCanal
import app.catalog.Event
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.ChannelFilterHost
import com.tv.tdtspain.FocusChangeListener
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.utilidades.CachedFileDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.tasks.TaskRunnable2
import reporting.CrashReporter
import java.io.File

// Fragment con la lista de canales y la guía de programas
class ChannelListFragment : Fragment() , TvPresenterMarker {
    /**
     * Host references are set in onAttach only when the context implements each interface, and
     * onDetach nulls them, so every use goes through a null-safe call.
     */
    var callbacks: TvHost? = null
    var mainHost: BackgroundHost? = null
    /**
     * Its number is one-based; restoreFocus and reloadChannels subtract one to get a row index,
     * and restoreFocus treats -1 as no channel.
     */
    var currentChannel : Channel = Channel()
    /**
     * Backing list handed to programAdapter, so it is the same object the program list displays.
     */
    val programList = ArrayList<Event>()
    var selectedChannel: Channel = Channel()
    /**
     * Backing list for channelAdapter; updateChannelPrograms replaces its contents under a lock on
     * this list.
     */
    val channels = ArrayList<Channel>()
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Removed from mainHandler on the first onDetach so a pending retry cannot run against a
     * detached fragment.
     */
    var retryRunnable: TaskRunnable2? = null
    /**
     * Makes the retry cleanup in onDetach run only once, even if the fragment is detached again.
     */
    var detached = false
    /**
     * loadEpg resets it to false; loadCurrentChannel and restoreFocus do nothing useful until it
     * is true.
     */
    var epgLoaded = false
    /**
     * Counts DelayedRefresher attempts in loadCurrentChannel; it is reset to 0 only once epgLoaded
     * is true.
     */
    var retryCount = 0

    val maxRetries = 5
    val retryDelayMs = 500L

    /**
     * One-based like Channel.number, written in onPause; the initial 1 makes the first onResume
     * refresh from row 0.
     */
    var savedChannelIndex = 1

    lateinit var loadingSpinner : ProgressBar
    lateinit var linearRoot : LinearLayout
    lateinit var channelList : RecyclerView
    /**
     * RecyclerView holding programAdapter, the program list for the selected channel.
     */
    lateinit var cyneRen : RecyclerView
    lateinit var channelAdapter: ChannelAdapter
    lateinit var programAdapter: ProgramAdapter
    /**
     * Its visibility decides whether restoreFocus and hideEpgDetail act on the detail panel
     * instead of the channel list.
     */
    lateinit var epgDetailContainer : View
    lateinit var epgFragment : EpgDetailFragment
    var selectedProgram: Event?=null
    var activityListener: ChannelFilterHost? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TvHost) {
            callbacks = context
        }
        if (context is BackgroundHost) {
            mainHost  =context
        }
        if (context is ChannelFilterHost) {
            activityListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        if (!detached) {
            retryRunnable?.let {
                mainHandler.removeCallbacks(it)
            }
            retryRunnable = null
        }
        detached = true
        callbacks = null
        mainHost = null
        activityListener = null
    }

    /**
     * Stores the one-based number so onResume can rebuild the list around the same channel.
     */
    override fun onPause() {
        super.onPause()
        savedChannelIndex =currentChannel.number
    }
    override fun onResume() {
        super.onResume()
        programAdapter.let {
            var showBanner = false
            // A bannerIntervalMinutes of zero turns the wide layout off entirely; consent is only read when
            // it is non-zero.
            if (AppState.bannerIntervalMinutes!=0) {
                val enabled =
                    AppUtils.getPreference(requireContext(),"Consentimiento", false) as Boolean

                if (enabled) {
                    val lastInterstitial = (AppUtils.getPreference(
                        requireContext(),
                        "ultimobanner",
                        0L
                    ) as Number).toLong()
                    val cooldown = AppState.bannerIntervalMinutes
                    val now = System.currentTimeMillis()
                    // With an interval of 30 minutes the threshold is 1,800,000 ms after the
                    // stored stamp; the stamp is rewritten at once, so a later resume within the
                    // next 30 minutes leaves showBanner false.
                    if (now > lastInterstitial + (cooldown * 60_000)) {
                        AppUtils.setPreference(requireContext(),"ultimobanner", System.currentTimeMillis())
                        showBanner = true
                    }
                }
            }
            it.wideLayout = showBanner
        }
        // savedChannelIndex is one-based (it starts at 1 and comes from Channel.number), so it is
        // shifted to zero-based here; zero or below skips the refresh.
        if (savedChannelIndex> 0) updateChannelPrograms(savedChannelIndex-1)
    }

    /**
     * Views and adapters must exist before reloadChannels and loadEpg run, because those loads
     * feed channels and programList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingSpinner = view.findViewById(R.id.loading_spinner_main)
        loadingSpinner.visibility = View.VISIBLE
        linearRoot = view.findViewById(R.id.linearRoot)
        channelList = view.findViewById(R.id.channelList)
        cyneRen = view.findViewById(R.id.cyneRen)

        // Configura los RecyclerViews
        channelList.layoutManager = LinearLayoutManager(requireContext())
        val channelClickHandler = ChannelClickHandler(this)
        val channelFocusHandler = ChannelFocusHandler(this)
        val channelMenuHandler = ChannelMenuHandler(this)

        channelAdapter = ChannelAdapter(channelList, channels, channelClickHandler, channelFocusHandler, channelMenuHandler)
        // Stable ids let the channel list keep row identity and focus when the list is rebuilt.
        channelAdapter.setHasStableIds(true)
        channelList.adapter = channelAdapter

        cyneRen.layoutManager = LinearLayoutManager(requireContext())
        val programListener = ProgramListener(this)
        programAdapter = ProgramAdapter(cyneRen, programList, programListener)
        cyneRen.adapter = programAdapter
        cyneRen.onFocusChangeListener = FocusChangeListener(this, 1)

        epgDetailContainer = view.findViewById(R.id.epgdetalleContainer)

        // Agregar el fragmento una única vez
        epgFragment = childFragmentManager.findFragmentById(R.id.epgdetalleContainer) as? EpgDetailFragment ?: EpgDetailFragment()
        // After recreation the child manager already holds the restored fragment, so
        // findFragmentById returns it, isAdded is true and no second copy is added.
        if (!epgFragment.isAdded) childFragmentManager.beginTransaction()
            .add(R.id.epgdetalleContainer, epgFragment)
            .commit()
        // Both loads run asynchronously, so there is no guarantee which one finishes first.
        reloadChannels(true)
        loadEpg(true)


    }

    /**
     * Reloads the channel list off the main thread, keeping the focus on the current channel.
     */
    fun reloadChannels(cargainicial: Boolean) {
        // Converts the one-based number to a row index, so number 5 focuses row 4, and 0 or below
        // focuses row 0.
        val canalfoco = if (currentChannel.number > 0) currentChannel.number - 1 else 0
        // Loader failures are only reported to CrashReporter; nothing is retried here.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                ChannelListLoader(this@ChannelListFragment, cargainicial, canalfoco).load()
            } catch (e: Exception) {
                CrashReporter.reportCrash(e, null)
            }
        }
    }

    /**
     * Runs the download and parse on IO, then applies the result on the main thread; reloadCache
     * is not read.
     */
    fun loadEpg(reloadCache: Boolean) {
        epgLoaded = false
        CoroutineScope(Dispatchers.IO).launch {
            try {
                    val freshData = loadCachedEpg()

                    withContext(Dispatchers.Main) {
                        // Asegurarse de que todas las operaciones de UI que puedan modificar el estado
                        // se realicen en el hilo principal
                        try {
                            AppState.epgChannels = freshData
                            // Actualiza el programa actual de cada canal
                            synchronized(AppState.shownChannels) {
                                val listSize=AppState.shownChannels.size
                                repeat(listSize) {
                                    AppState.shownChannels[it].currentProgram =
                                        AppState.findCurrentEvent(AppState.shownChannels[it].epgId)
                                }
                            }

                            // Runs only after the EPG assignment, so the last-channel selection
                            // sees fresh current programs.
                            loadCurrentChannel()
                        } catch (e: Exception) {
                            CrashReporter.reportCrash(e, null)
                        }
                    }

            } catch (e: Exception) {
                // Manejar cualquier error en la carga del EPG
                withContext(Dispatchers.Main) {
                    CrashReporter.reportCrash(e, null)
                }
            }
        }
    }

    /**
     * Version and data URLs share a directory, so a path ending in a/b/TV.json.gz is checked
     * against a/b/version.json.
     */
    fun loadCachedEpg(): List<EPGCanal> {
        return try {
            // The settings screen saves the EPG address; its version file sits beside it.
            val epgSource = AppUtils.getPreference(requireContext(), "EPGsource", "") as String
            val epgUrl = epgSource.ifEmpty { "https://www.epg-host.example/epg/TV.json.gz" }
            val downloader = CachedFileDownloader("epgversion",
                epgUrl.substringBeforeLast("/") + "/version.json",
                epgUrl, "TV.json.gz", requireContext())
            val gson = Gson()
            val type = ChannelListType().type
            // The version check comes first; the parse then reads the uncompressed TV.json from
            // cacheDir, and a missing file gives an empty list.
            downloader.checkVersionAndUpdate()
            val file = File(requireContext().cacheDir, "TV.json")
            if (!file.exists()) return emptyList()
            return file.bufferedReader().use { reader ->
                gson.fromJson<List<EPGCanal>>(reader, type)
            }
        } catch (e: Exception) {
            // On any failure it deletes both cached files, blanks the "epgversion" key that the
            // downloader uses, and returns an empty list.
            val file = File(requireContext().cacheDir, "TV.json")
            if (file.exists()) file.delete()
            val gzFile = File(requireContext().cacheDir, "TV.json.gz")
            if (gzFile.exists()) gzFile.delete()
            AppUtils.setPreference(requireContext(),"epgversion","")
            emptyList()
        }
    }

    /**
     * Does loadEpg's data work on the calling thread, but it does not reset epgLoaded or call
     * loadCurrentChannel.
     */
    fun applyEpgData() {
        try {
            val freshData = loadCachedEpg()
            AppState.epgChannels = freshData
             synchronized(AppState.shownChannels) {repeat(AppState.shownChannels.size)
                { AppState.shownChannels[it].currentProgram = AppState.findCurrentEvent(AppState.shownChannels[it].epgId)} }
        } catch (e: Exception) {
            CrashReporter.reportCrash(e, null)
        }
    }

    /**
     * Devuelve una lista de canales según si hay favoritos o categorías activos.
     */
    fun buildChannelList(map: Map<String, Channel>): List<Channel> {
        // Indexes are one-based and assigned in the order of the favorites or categories,
        // overwriting Channel.number on the shared map objects.
        var i=1
        // Favorites take precedence over categories. For favorites [A, X, B] with X missing from
        // the map, A gets 1 and B gets 2.
        if (AppUtils.isFavoritesOptionEnabled(requireContext())) {
            val filtered = mutableListOf<Channel>()
            val favorites = AppUtils.getFavorites(requireContext())
            for (key in favorites) {
                if (map.containsKey(key)) {
                    map[key]!!.number=i++
                    filtered.add(map[key]!!)
                }
            }
            return filtered
        }
        if(AppUtils.isCategoriesActivated(requireContext())) {
            val filtered = mutableListOf<Channel>()
            val categories= AppState.categoryFilter.getGroups()
            for (key in categories) {
                if (AppState.imageCache.containsKey(key)) {
                    // Each group lists channel keys; a key found in two groups is added twice and
                    // keeps the number from its last position.
                    val channels= AppState.imageCache[key]!! as List<String>
                    for (channel in channels) {
                        if (map.containsKey(channel)) {
                            map[channel]!!.number=i++
                            filtered.add(map[channel]!!)
                        }
                    }
                }
            }
            return filtered
        }
        // Without filters every channel is returned in the map's iteration order, and numbers are
        // left as they were.
        return map.values.toMutableList()
    }

    /**
     * Loads programs only when the EPG id changes or force is set; lifecycleScope cancels the load
     * if the fragment is destroyed.
     */
    fun selectChannel(channel: Channel,force:Boolean) {
        // Carga el programa actual y próximos programas del canal seleccionado
        // Comparar el canal actual con el anterior
        if (selectedChannel.epgId != channel.epgId || force) {
            // Lanzar la obtención de programas en segundo plano si el canal ha cambiado
            lifecycleScope.launch(Dispatchers.IO) {ProgramListLoader(channel,this@ChannelListFragment).load() }
        }
        // Actualizar el canal seleccionado (solo una vez)
        selectedChannel = channel
    }

    /**
     * Returns quietly when detached. Otherwise it schedules up to maxRetries (5) DelayedRefresher
     * runs, then only logs a warning until retryCount is reset.
     */
    fun loadCurrentChannel() {
        val attachedContext=context?:return
        if (!epgLoaded) {
            if (retryCount < maxRetries) {
                retryCount++
                lifecycleScope.launch{DelayedRefresher(this@ChannelListFragment).run()}
            } else {
                Log.w("TDT", "No se pudo cargar el último canal tras $maxRetries reintentos")
            }
            return
        }

        retryCount = 0
        // Usar lifecycleScope para operaciones relacionadas con la UI
        lifecycleScope.launch{ LastChannelSelector(attachedContext, this@ChannelListFragment).select() }
    }

    /**
     * Returns early until the adapter exists and the EPG is loaded, so focus is not moved into an
     * empty list.
     */
    fun restoreFocus() {
        if (!this::channelAdapter.isInitialized || !epgLoaded) {
            return
        }
        if (epgDetailContainer.visibility == View.VISIBLE) {
             // While the detail panel is open, focus goes to its previousButton instead of the
             // channel list.
             epgFragment.previousButton.requestFocus()
            return
        }

        if (this::channelAdapter.isInitialized) {
             // Channel.number is one-based; -1 means no channel, which falls back to the first row.
             if (currentChannel.number!=-1) scrollToChannel(currentChannel.number-1)
             else  scrollToChannel(0)
        }
    }

    // -------------------- EPG Detail --------------------
     fun showNowPlaying(item: Channel) {
        // Background preference is the current program's horizontal HD image, then its vertical HD
        // image, then the channel logo.
        mainHost?.let {
            (it as ActivityMainV2).setBackground(item.currentProgram?.imageHorizontalHd?:
            item.currentProgram?.imageVerticalHd?:item.logo)
        }
    }

    /**
     * Returns true only when the detail panel was visible and has now been hidden, which restores
     * the channel list and its focus.
     */
    fun hideEpgDetail(): Boolean {
        if (epgDetailContainer.visibility == View.VISIBLE) {
            linearRoot.visibility=View.VISIBLE
            epgDetailContainer.visibility = View.GONE
            restoreFocus()
            return true
        }
        return false
    }

    fun scrollToChannel(index: Int, selectPlay: Boolean=false) {
        if (!this::channelAdapter.isInitialized || channels.isEmpty()) return
        // Wraps around. With 10 channels, index -1 goes to 9 and index 10 goes to 0.
        val safeIndex = when {
            index < 0 -> channels.size - 1
            index >= channels.size -> 0
            else -> index
        }
        // channelAdapter.items can differ in size from channels, so the index is checked again
        // before scrolling.
        if (safeIndex >= channelAdapter.items.size || safeIndex < 0) return
        // Posting lets the scroll and focus run after any pending layout of the list.
        channelList.post(ScrollFocusRunnable(channelList,safeIndex,0))
        if (selectPlay) {
            // The channel to play is taken from AppState.shownChannels at the same position as
            // the list row.
            val channel= AppState.shownChannels[safeIndex]
            callbacks?.let {
                (it as ActivityMainV2).playChannel(channel, ActivityMainV2.PlayOrigin.TV)
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached; previousIndex is zero-based and is handed to
     * ChannelProgramUpdater.
     */
    fun updateChannelPrograms(previousIndex: Int)  {
        if (isAdded) {
            // Replaced under lock so the list matches shownChannels before the updater runs.
            synchronized(channels) {
                channels.clear()
                channels.addAll(AppState.shownChannels)
            }
            lifecycleScope.launch {ChannelProgramUpdater(this@ChannelListFragment, previousIndex).update()}

        }
    }
    /**
     * Gson-mapped response whose fields are all private; only the nullable countryCode is exposed
     * through getCountryCode.
     */
    data class IpInfo(
        @SerializedName("status") private val status: String,
        @SerializedName("country") private val country: String,
        @SerializedName("countryCode") private val countryCode: String?,
        @SerializedName("region") private val region: String,
        @SerializedName("regionName") private val regionName: String,
        @SerializedName("city") private val city: String,
        @SerializedName("zip") private val zip: String,
        @SerializedName("lat") private val lat: Double,
        @SerializedName("lon") private val lon: Double,
        @SerializedName("timezone") private val timezone: String,
        @SerializedName("isp") private val isp: String,
        @SerializedName("org") private val org: String,
        @SerializedName("as") private val asInfo: String,
        @SerializedName("query") private val query: String
    ) {
        fun getCountryCode(): String? { return countryCode }
    }

    companion object{
        fun extractBaseUrl(url: String): String {
            return try {
                val uri = Uri.parse(url)
                "${uri.scheme}://${uri.authority}"
            } catch (e: Exception) {
                url // En caso de error devuelve la URL completa
            }
        }
    }
}
