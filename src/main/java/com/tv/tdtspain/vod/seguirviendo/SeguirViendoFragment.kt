/*
 * Shows a continue-watching screen with three horizontal rows (u7d events, peliculas and series)
 * and a child SeriesChaptersFragment that takes the rows' place when a series is opened.
 * onViewCreated starts a background cache load on the IO dispatcher, binds each RecyclerView to an
 * adapter over a list the fragment owns, and puts the chapters fragment into the capitulos
 * container. The load methods refill a list from AppState.continueWatchingCache and hide that row
 * when it comes back empty. The click handlers hide the scroll view, show the chapters container
 * and pass a series plus a built U7dChannel to the chapters fragment. handleBack either restores
 * the rows or refreshes them. The lateinit views and adapters exist only after onViewCreated, so
 * the click handlers, handleBack and the load methods need it to have run first.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Serie
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.vod.series.SeriesChaptersFragment
import com.tv.tdtspain.vod.catchup.VodPlayerHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SeguirViendoFragment : Fragment() {
    lateinit var seriesLayout: LinearLayout
    lateinit var seriesRecyclerView: RecyclerView
    lateinit var seriesAdapter: HorizontalSeriesAdapter
    /**
     * These lists are handed to the adapters once and then refilled in place by the load methods,
     * so an adapter sees new items only after notifyDataSetChanged.
     */
    val seriesList = ArrayList<Serie>()

    lateinit var u7dLayout: LinearLayout
    lateinit var u7dRecyclerView: RecyclerView
    lateinit var u7dAdapter: U7dAdapter
    val u7dList = ArrayList<U7dEvent>()

    lateinit var peliculasLayout: LinearLayout
    lateinit var peliculasRecyclerView: RecyclerView
    lateinit var peliculasAdapter: U7dAdapter
    val peliculasList = ArrayList<U7dEvent>()
    lateinit var backgroundView: View

    lateinit var loadingSpinner: ProgressBar
    lateinit var capitulosFragment: SeriesChaptersFragment
    lateinit var listasScrollView: ScrollView
    lateinit var capitulosLayout: FrameLayout
    /**
     * Set to the position of the last clicked pelicula.
     */
    var selectedIndex = 0

    var mainListener: BackgroundHost? = null
    var u7dNavigator: VodPlayerHost? = null
    /**
     * Holds the id of the last clicked series, or "" when that series has no id.
     */
    var selectedSerieId = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each host reference stays null when the attaching context does not implement that
        // interface.
        if (context is BackgroundHost) mainListener = context
        if (context is VodPlayerHost) u7dNavigator = context
    }

    /**
     * Both host references are dropped here, so calls after detach find null and skip the host.
     */
    override fun onDetach() {
        super.onDetach()
        u7dNavigator = null
        mainListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_seguirviendo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache and context are read on the main thread before the launch, and the coroutine
        // uses these captured values.
        val cache = AppState.continueWatchingCache
        val context = requireContext()
        // The view setup below does not wait for this load, and nothing here fills the row lists.
        CoroutineScope(Dispatchers.IO).launch {
            LoadCacheJob.run(
                context = context,
                cache = cache
            )
        }
        loadingSpinner = view.findViewById(R.id.loading_spinner)
        listasScrollView = view.findViewById(R.id.layoutlistas)
        capitulosLayout = view.findViewById(R.id.layoutcapitulos)
        backgroundView = view.findViewById(R.id.background_seguirviendo)

        u7dLayout = view.findViewById(R.id.layoutu7dList)
        u7dRecyclerView = view.findViewById(R.id.u7dList)
        // Horizontal and not reversed, so the first item sits at the left edge.
        u7dRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // mainListener is read here, after onAttach, so it is null unless the host context is a
        // BackgroundHost.
        u7dAdapter = U7dAdapter(u7dRecyclerView, u7dList, mainListener, ::onClickU7d)
        u7dRecyclerView.adapter = u7dAdapter

        peliculasLayout = view.findViewById(R.id.layoutpeliculasList)
        peliculasRecyclerView = view.findViewById(R.id.peliculasList)
        peliculasRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Peliculas use the same U7dAdapter type as u7d events but get their own list and click
        // handler.
        peliculasAdapter = U7dAdapter(peliculasRecyclerView, peliculasList, mainListener,  ::onClickpeliculas)
        peliculasRecyclerView.adapter = peliculasAdapter

        seriesLayout = view.findViewById(R.id.layoutseriesList)
        seriesRecyclerView = view.findViewById(R.id.seriesList)
        seriesRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        seriesAdapter = HorizontalSeriesAdapter(seriesRecyclerView, seriesList, mainListener, ::onClickSerie)
        seriesRecyclerView.adapter = seriesAdapter

        // A new chapters fragment is made each time the view is created, and it replaces whatever
        // the container held before.
        capitulosFragment = SeriesChaptersFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.layoutcapitulos, capitulosFragment)
        transaction.commit()
    }

    private fun onClickU7d(event: U7dEvent, position: Int) {
        // Nothing happens when the event has no channelId or its channel is not in channelsById.
        event.channelId?.let { channelId ->
            AppState.channelsById.let { cache ->
                if (cache.containsKey(channelId)) {
                    // The !! cannot throw because containsKey was checked just above; a copy of
                    // the channel is passed rather than the map's instance.
                    cache[channelId]!!.copy().let { channel ->
                        u7dNavigator?.let { (it as ActivityMainV2).playVod(channel, event, true) }
                    }
                }
            }
        }
    }

    private fun onClickpeliculas(vod: U7dEvent, position: Int) {
        // Runs on the main dispatcher because it changes view visibility.
        CoroutineScope(Dispatchers.Main).launch {
            // A pelicula without a serie is ignored.
            vod.serie?.let {
                AppState.ignoreFocusEvents = true
                selectedIndex = position
                listasScrollView.setVisibility(View.GONE)
                capitulosLayout.setVisibility(View.VISIBLE)
                // The channel is built from the event alone, so an event with a null channelId and
                // channelName yields id, idChannel and name all "", and an empty logo.
                capitulosFragment.loadSerie(it, U7dChannel(
                    0,
                    id = vod.channelId ?: "",
                    idChannel = vod.channelId ?: "",
                    name = vod.channelName ?: "",
                    logo = ""
                ))
                // ignoreFocusEvents is true only while the switch and load run, as in every
                // handler here.
                AppState.ignoreFocusEvents = false
            }
        }
    }

    private fun onClickSerie(serie: Serie, position: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            // Recorded before the checks below, so the id is kept even when the series does not
            // open.
            selectedSerieId = serie.id ?: ""
            // Both the channel config keyed by channelId and the header keyed by idChannel must
            // exist before the series opens; if either lookup fails, the lists stay shown.
            if (AppState.appCache.seriesConf.containsKey(serie.channelId)) {
                val channelConf = AppState.appCache.seriesConf[serie.channelId]
                if (AppState.channelsById.containsKey(serie.idChannel)) {
                    AppState.ignoreFocusEvents = true
                    listasScrollView.setVisibility(View.GONE)
                    capitulosLayout.setVisibility(View.VISIBLE)
                    val channel = AppState.channelsById[serie.idChannel]!!.copy()
                    capitulosFragment.loadSerie(serie, U7dChannel(
                        0,
                        id = serie.channelId,
                        idChannel = serie.idChannel,
                        name = channelConf?.name?.ifEmpty { channel.name } ?: channel.name,
                        logo = channelConf?.logo?.ifEmpty { channel.logo } ?: channel.logo,
                        u7dType = channelConf?.u7dtype ?: "",
                        u7dserie = channelConf?.u7dserie ?: "",
                        u7dDetalle = channelConf?.u7ddetalle ?: "",
                        u7dTemporadas = channelConf?.u7dtemporadas ?: "",
                        u7ddata = channelConf?.u7ddata ?: "",
                        parametro = channelConf?.parametro ?: "",
                        categoria = channelConf?.categoria ?: "",
                        template = channelConf?.template ?: ""
                    )
                    )
                    AppState.ignoreFocusEvents = false
                }
            }
        }
    }

    /**
     * If the chapters fragment has loaded a series, this returns to the rows, reloads peliculas,
     * clears the chapters and scrolls peliculas to the start. Otherwise visibility is left
     * unchanged, the series row is reloaded and the chapter controls are refreshed.
     */
    fun handleBack() {
        AppState.ignoreFocusEvents = true
        if (capitulosFragment.loaded) {
            capitulosLayout.setVisibility(View.GONE)
            listasScrollView.setVisibility(View.VISIBLE)
            loadPeliculas()
            capitulosFragment.clearChapters()
            peliculasAdapter.scrollToPosition(0)
        } else {
            loadSeries()
            capitulosFragment.refreshControls()
        }
        AppState.ignoreFocusEvents = false
    }

    fun loadU7d() {
        AppState.ignoreFocusEvents = true
        u7dList.clear()
        // Only cache entries of type "u7d" go in this row; loadPeliculas uses "pelicula" in the
        // same way.
        u7dList.addAll(AppState.continueWatchingCache.getRefsByType("u7d"))
        u7dAdapter.notifyDataSetChanged()
        // An empty row is hidden as a whole, header included, rather than shown blank.
        if (u7dList.isEmpty()) {
            u7dLayout.setVisibility(View.GONE)
        } else {
            u7dLayout.setVisibility(View.VISIBLE)
        }
        AppState.ignoreFocusEvents = false
    }

    fun loadPeliculas() {
        AppState.ignoreFocusEvents = true
        peliculasList.clear()
        peliculasList.addAll(AppState.continueWatchingCache.getRefsByType("pelicula"))
        peliculasAdapter.notifyDataSetChanged()
        if (peliculasList.isEmpty()) {
            peliculasLayout.setVisibility(View.GONE)
        } else {
            peliculasLayout.setVisibility(View.VISIBLE)
        }
        AppState.ignoreFocusEvents = false
    }

    fun loadSeries() {
        AppState.ignoreFocusEvents = true
        seriesList.clear()
        // Series come from the values of the cache's series map, sorted by
        // RecentlyViewedSerieComparator; a null map gives an empty list, and the row is then
        // hidden.
        seriesList.addAll(AppState.continueWatchingCache.positions.series?.values?.sortedWith(RecentlyViewedSerieComparator()).orEmpty())
        seriesAdapter.notifyDataSetChanged()
        if (seriesList.isEmpty()) {
            seriesLayout.setVisibility(View.GONE)
        } else {
            seriesLayout.setVisibility(View.VISIBLE)
        }
        AppState.ignoreFocusEvents = false
    }
}
