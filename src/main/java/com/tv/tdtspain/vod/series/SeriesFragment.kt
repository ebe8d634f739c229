/*
 * Drives a three-level browse screen: a 4-column grid of U7d channels, a grid of series for the
 * chosen channel, and a child SeriesChaptersFragment for chapters, with one of the three layouts
 * visible at a time. Picking a channel goes through showChannelSeries, which stores u7dChannel and
 * calls refreshSeries to run loadChannelItems off the main thread and pick the grid's column
 * count. handleBack walks the levels back up. The adapters receive the shared lists channelItems
 * and serieItems, which the code clears and then signals with notifyDataSetChanged. View switches
 * are wrapped in AppState.ignoreFocusEvents true/false, and restoreSelection posts focus to the
 * remembered index after each switch.
 */
package com.tv.tdtspain.vod.series

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.media3.common.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Serie
import app.catalog.U7dChannel
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.DialogShowListener
import com.tv.tdtspain.videoplayer.FocusRetryRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeriesFragment : Fragment() {

    private lateinit var recyclerViewchannelList: RecyclerView
    lateinit var serieChannelAdapter: ChannelAdapter
    val channelItems = ArrayList<U7dChannel>()

    private lateinit var recyclerViewserieList: RecyclerView
    private lateinit var serieAdapter: SeriesAdapter
    val serieItems = ArrayList<Serie>()

    private lateinit var loadingSpinner: ProgressBar
    private lateinit var textocaberapelicula: TextView
    lateinit var capitulosFragment: SeriesChaptersFragment

    var selectedChannelIndex: Int = 0
    var selectedSerieIndex: Int = 0
    private var parentCallback: BackgroundHost? = null

    lateinit var layoutseriechannel: LinearLayout
    lateinit var layoutserielist: LinearLayout
    lateinit var layoutcapitulos: FrameLayout

    lateinit var u7dChannel: U7dChannel
    var channelsLoaded = false

    /**
     * Only a BackgroundHost context is kept. onViewCreated hands it to both adapters, so attach
     * must come first, and onDetach nulls the field again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SeriesHost) {
            // No se requiere ninguna acción
        }
        if (context is BackgroundHost) {
            parentCallback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_peliculas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutseriechannel = view.findViewById(R.id.layoutseriechannel)
        layoutserielist = view.findViewById(R.id.layoutserieslist)
        layoutcapitulos = view.findViewById(R.id.layoutcapitulos)

        loadingSpinner = view.findViewById(R.id.loading_spinnerserie)
        textocaberapelicula = view.findViewById(R.id.textocaberapelicula)

        // Lista de canales VOD (U7d)
        recyclerViewchannelList = view.findViewById(R.id.seriechannelList)
        // The channel grid is fixed at 4 columns. The series grid starts at AppState.maxColumns
        // and is retuned by setColumns after each load.
        recyclerViewchannelList.layoutManager = GridLayoutManager(requireContext(), 4)
        serieChannelAdapter = ChannelAdapter(channelItems, recyclerViewchannelList, parentCallback, ChannelClickHandler(this))
        recyclerViewchannelList.adapter = serieChannelAdapter

        // Lista de series
        recyclerViewserieList = view.findViewById(R.id.serieList)
        recyclerViewserieList.layoutManager = GridLayoutManager(requireContext(), AppState.maxColumns)
        serieAdapter = SeriesAdapter(recyclerViewserieList, parentCallback, serieItems, SerieClickHandler(this))
        recyclerViewserieList.adapter = serieAdapter

        // Capítulos
        capitulosFragment = SeriesChaptersFragment()
        // The chapters fragment lives inside layoutcapitulos for the whole view lifetime.
        // handleBack and restoreSelection reach it through capitulosFragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.layoutcapitulos, capitulosFragment)
            .commit()

        view.findViewById<ImageView>(R.id.atrasButton).setOnClickListener {
            handleBack()
        }
    }

    override fun onDetach() {
        super.onDetach()
        parentCallback = null
    }

    /**
     * Returns early if called before onViewCreated has set the series RecyclerView. With a
     * GridLayoutManager, the span count changes only when the new value differs and is positive,
     * so 0 leaves it as it is. Any other manager is replaced by a new grid.
     */
    private fun setColumns(columns: Int) {
        if (!this@SeriesFragment::recyclerViewserieList.isInitialized) {
            Log.e("SeriesFragment", "recyclerViewu7dList no ha sido inicializado al intentar cambiar columnas.")
            return
        }
        val layoutManager = recyclerViewserieList.layoutManager
        if (layoutManager is GridLayoutManager) {
            if (layoutManager.spanCount != columns && columns > 0) {
                layoutManager.spanCount = columns
            }
        } else {
            // Si no es GridLayoutManager, se reemplaza por uno nuevo
            recyclerViewserieList.layoutManager = GridLayoutManager(requireContext(), columns)
        }
    }

    /**
     * Must run on the main thread, because it writes views both before and after the IO switch.
     * After loading, the bare read of u7dChannel throws UninitializedPropertyAccessException if
     * showChannelSeries has not assigned a channel.
     */
    suspend fun refreshSeries() {
        layoutseriechannel.visibility = View.GONE
        layoutserielist.visibility = View.VISIBLE
        layoutcapitulos.visibility = View.GONE
        loadingSpinner.visibility = View.VISIBLE

        serieItems.clear()
        // serieItems was cleared on the main thread just above. loadChannelItems runs on the IO
        // dispatcher, and execution resumes on the caller's dispatcher for the view updates.
        withContext(Dispatchers.IO) {
           loadChannelItems()
        }

        if (serieItems.isNotEmpty()) {
            // Verificar si los programas son banners horizontales o verticales
            val isHorizontal = serieItems.any {
                it.horizontal == true
            }
            if (isHorizontal) {
                setColumns(AppState.horizontalColumns) // columnas para banners horizontales
                serieAdapter.verticalBanners = false
            } else {
                setColumns(AppState.maxColumns) // columnas para banners verticales
                serieAdapter.verticalBanners = true
            }
        }
        loadingSpinner.visibility = View.GONE

        // El canal actual debe estar inicializado
        u7dChannel
        // The selection resets to the first series. Focus is posted only when items exist;
        // otherwise a dialog appears whose button has an empty handler, so the button only
        // dismisses it.
        selectedSerieIndex = 0
        serieAdapter.notifyDataSetChanged()
        if (serieItems.isNotEmpty()) {
            if (serieAdapter.programs.size > 0) {
                val recyclerView = serieAdapter.recyclerView
                recyclerView.post(FocusRetryRunnable(serieAdapter, 0, recyclerView, 0, 4))
            }
        } else {
            AlertDialog.Builder(requireContext(), R.style.DarkAlertDialog)
                .setTitle("Peliculas")
                .setMessage("No existen peliculas.")
                .setPositiveButton("Aceptar") { _, _ -> }
                .create().apply {
                    setOnShowListener(DialogShowListener(this,1))
                    show()
                }
        }
    }

    suspend fun showChannelSeries(item: U7dChannel) {
        // ignoreFocusEvents is true only while these view switches run and is reset to false at
        // the end.
        AppState.ignoreFocusEvents = true
        layoutseriechannel.visibility = View.GONE
        layoutcapitulos.visibility = View.VISIBLE
        layoutserielist.visibility = View.GONE
        textocaberapelicula.text = item.name

        serieItems.clear()
        serieAdapter.notifyDataSetChanged()
        // u7dChannel must be set before refreshSeries reads it. layoutcapitulos stays visible only
        // until refreshSeries switches to the series list.
        u7dChannel = item
        refreshSeries()
        AppState.ignoreFocusEvents = false
    }

    /**
     * Returns true when the press moved up one level, from chapters to series or from series to
     * channels. Returns false at the channel level so the caller can let the press propagate.
     * Leaving the series list empties it.
     */
    fun handleBack(): Boolean {
        when {
            layoutcapitulos.visibility == View.VISIBLE -> {
                AppState.ignoreFocusEvents = true
                layoutseriechannel.visibility = View.GONE
                layoutserielist.visibility = View.VISIBLE
                layoutcapitulos.visibility = View.GONE
                // Chapters are cleared before restoreSelection runs. At that point the series list
                // is visible, so focus goes back to selectedSerieIndex.
                capitulosFragment.clearChapters()
                restoreSelection()
                AppState.ignoreFocusEvents = false
                return true
                }
            layoutserielist.visibility == View.VISIBLE -> {
                AppState.ignoreFocusEvents = true
                layoutseriechannel.visibility = View.VISIBLE
                layoutserielist.visibility = View.GONE
                layoutcapitulos.visibility = View.GONE
                serieItems.clear()
                serieAdapter.notifyDataSetChanged()
                restoreSelection()
                AppState.ignoreFocusEvents = false
                return true
            }
            else -> {
                // At the top level it scrolls the channel list to the start before letting back
                // propagate.
                serieChannelAdapter.recyclerView.smoothScrollToPosition(0)
                return false // Permitir propagación
            }
        }
    }

    /**
     * Picks the target by which layout is visible, checking chapters first. Indexes outside the
     * adapter's list are skipped without any message. Focus requests are posted to the
     * RecyclerView's queue, so they run after the visibility changes already made.
     */
    fun restoreSelection() {
        AppState.ignoreFocusEvents = true
        when {
               layoutcapitulos.visibility == View.VISIBLE -> {
                // En capítulos
                capitulosFragment.refreshControls()
            }
            layoutseriechannel.visibility == View.VISIBLE -> {
                // En lista de canales - restaurar foco en serieChannelAdapter
                val channelIndex = selectedChannelIndex
                // For example, selectedChannelIndex 6 with 4 channels posts nothing.
                if (serieChannelAdapter.channels.size > channelIndex && channelIndex >= 0) {
                    val recyclerView = serieChannelAdapter.recyclerView
                    recyclerView.post(FocusRetryRunnable(serieChannelAdapter, channelIndex, recyclerView, 0, 5)) // Scroll a posición específica
                }
            }

            else -> {
                // En lista de series - restaurar foco en serieAdapter
                val serieIndex = selectedSerieIndex
                if (serieAdapter.programs.size > serieIndex && serieIndex >= 0) {
                    val recyclerView = serieAdapter.recyclerView
                    recyclerView.post(FocusRetryRunnable(serieAdapter, serieIndex, recyclerView, 0, 4)) // Scroll a posición específica
                }
            }



        }
        AppState.ignoreFocusEvents = false
    }
}
