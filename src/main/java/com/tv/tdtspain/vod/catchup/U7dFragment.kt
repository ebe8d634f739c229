/*
 * Shows a catch-up browser with two panes, a channel grid and a program grid, and keeps only one
 * of them visible at a time. refreshLists builds the channel list once from
 * AppState.appCache.u7dConf, then scrolls back to the last selection in whichever pane is showing.
 * Clicking a channel calls loadLastPrograms, which leads to showChannelPrograms and then
 * loadU7dPrograms; that runs LoadChannelsAction on the IO dispatcher and then reads programs.
 * Clicking a program asks the host activity to play it, and onBackPressed returns from the program
 * pane to the channel pane. AppState.ignoreFocusEvents is raised around each of these view
 * rebuilds.
 */
package com.tv.tdtspain.vod.catchup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.DialogClickListener
import com.tv.tdtspain.BackgroundHost
import com.tv.tdtspain.R
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import com.tv.tdtspain.utilidades.DialogShowListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class U7dFragment : Fragment() {

    /**
     * Set by loadChannels, so the channel list is built at most once per fragment instance.
     */
    private var channelsLoaded = false
    var initialized = false
    /**
     * Index of the last clicked program; refreshLists redraws it and scrolls to it, and each new
     * program load resets it to 0.
     */
    private var selectedU7dPosition = 0
    /**
     * Scroll target for the channel pane; it is set on each channel click and reset to 0 when the
     * channels are rebuilt.
     */
    internal var selectedChannelPosition = 0

    private lateinit var adapter: ChannelAdapter
    private lateinit var channelsList: RecyclerView
    private lateinit var loadingSpinner: ProgressBar
    lateinit var backgroundView: View
    lateinit var atrasButton: ImageView
    private lateinit var header: TextView
    private lateinit var layoutChannels: LinearLayout
    private lateinit var layoutList: LinearLayout
    lateinit var programsList: RecyclerView
    lateinit var programAdapter: ProgramAdapter
    /**
     * Assigned only in showChannelPrograms; applyWatchStatus reads its id, which is why
     * refreshLists checks isInitialized first.
     */
    internal lateinit var currentChannel: Channel

    private val channels = ArrayList<U7dChannel>()
    internal val programs = ArrayList<U7dEvent>()
    /**
     * Holds the source passed to showChannelPrograms; loadLastPrograms passes "u7d".
     */
    internal var dataType: String = ""

    private var listener: VodPlayerHost? = null
    private var adapterListener: BackgroundHost? = null

    /**
     * Each host reference is kept only if the context implements that interface; otherwise it
     * stays null, onClick does nothing, and the adapters receive a null BackgroundHost.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VodPlayerHost) listener = context
        if (context is BackgroundHost) adapterListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_u7d, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingSpinner = view.findViewById(R.id.loading_spinneru7d)
        backgroundView = view.findViewById(R.id.background_U7D)
        atrasButton = view.findViewById(R.id.atrasButton)
        header = view.findViewById(R.id.textocaberau7d)
        layoutChannels = view.findViewById(R.id.layoutchannelList)
        channelsList = view.findViewById(R.id.u7dchannelList)
        channelsList.layoutManager = GridLayoutManager(requireContext(), 8)

        // Built here rather than in onAttach, so adapterListener is already set when it is
        // captured.
        adapter = ChannelAdapter(
            channels,
            channelsList,
            adapterListener,
            ::onChannelClick
        )
        channelsList.adapter = adapter

        atrasButton.setOnClickListener {
            onBackPressed()
        }

        layoutList = view.findViewById(R.id.layoutu7dList)
        programsList = view.findViewById(R.id.u7dList)
        programsList.layoutManager = GridLayoutManager(requireContext(), 4)

        programAdapter = ProgramAdapter(
            programsList,
            programs,
            adapterListener,
            ::onClick
        )
        programsList.adapter = programAdapter
    }

    private fun onChannelClick(u7dChannel: U7dChannel, position: Int) {
        selectedChannelPosition = position
        // launchWhenCreated holds the load until the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated { loadLastPrograms(u7dChannel) }
    }

    /**
     * The cast assumes any VodPlayerHost is an ActivityMainV2; a different host would throw
     * ClassCastException.
     */
    private fun onClick(program: U7dEvent, position: Int) {
        selectedU7dPosition = position
        listener?.let {
            (it as ActivityMainV2).playVod(currentChannel, program, false)
        }
    }

    /**
     * ignoreFocusEvents is raised for the whole refresh and dropped at the end, so it stays
     * false after this call even if it was true before.
     */
    fun refreshLists() {
        AppState.ignoreFocusEvents = true
        if (!initialized) loadChannels()

        // The visible pane decides which list is restored: the program grid is redrawn and
        // scrolled, while the channel grid is only scrolled.
        if (layoutList.visibility == View.VISIBLE) {
            if (::currentChannel.isInitialized) applyWatchStatus(programs)

            programAdapter.notifyItemChanged(selectedU7dPosition)
            // Bounds check, e.g. with 5 programs a position of 5 or -1 skips the scroll.
            if (selectedU7dPosition < programAdapter.programs.size && selectedU7dPosition >= 0) {
                // post defers the scroll until after the pending layout pass, so the new items
                // exist before scrolling.
                programAdapter.recycledView.post {
                    programAdapter.recycledView.smoothScrollToPosition(selectedU7dPosition)
                }
            }
        } else {
            if (selectedChannelPosition < adapter.channels.size && selectedChannelPosition >= 0) {
                adapter.recycledView.post {
                    adapter.recycledView.smoothScrollToPosition(selectedChannelPosition)
                }
            }
        }
        AppState.ignoreFocusEvents = false
    }

    private fun loadChannels() {
        if (channelsLoaded) return
        val u7dChannels = ArrayList<U7dChannel>()
        channels.clear()

        // A channel is listed only if it exists in channelsById and either rewarded ads are enabled
        // or it is flagged international.
        AppState.appCache.u7dConf.forEach { (key, value) ->
            if ((AppState.spanishVersion || value.internacional == "true") &&
                AppState.channelsById.containsKey(key)
            ) {
                // The lookup cannot miss after containsKey, but each field still falls back to -1
                // or an empty string if the value is null.
                val channel = AppState.channelsById[key]
                // replace removes every case-insensitive match anywhere in the name, not only a
                // leading prefix, e.g. "rtve Clan" becomes "Clan".
                u7dChannels.add(
                    U7dChannel(
                        index = channel?.number ?: -1,
                        id = channel?.id ?: "",
                        idChannel = channel?.id ?: "",
                        name = channel?.name?.replace("Infinity ", "", true)
                            ?.replace("RTVE ", "", true)?.replace("Atresplayer ", "", true) ?: "",
                        logo = channel?.logo ?: "",
                        u7dType = value.u7dtype ?: "",
                        u7dserie = value.u7ddata ?: ""
                    )
                )
            }
        }

        // Building the channels always switches back to the channel pane.
        layoutChannels.visibility = View.VISIBLE
        layoutList.visibility = View.GONE
        // The display order comes solely from CatchupEntryComparator, not from the order of the
        // u7dConf map.
        channels.addAll(u7dChannels.sortedWith(CatchupEntryComparator()))
        adapter.notifyDataSetChanged()
        selectedChannelPosition = 0
        channelsLoaded = true
    }

    /**
     * Overwrites positionStart on every entry with the continue-watching timestamp for that entry
     * on currentChannel, so currentChannel must be set first.
     */
    private fun applyWatchStatus(list: ArrayList<U7dEvent>) {
        list.forEach { entry ->
            entry.positionStart =
                AppState.continueWatchingCache.getRefTimestamp(entry, currentChannel.id)
        }
    }

    /**
     * The panes are switched before the load so the spinner shows while programs is empty; only
     * the action runs off the main thread.
     */
    private suspend fun loadU7dPrograms() {
        loadingSpinner.visibility = View.VISIBLE
        layoutChannels.visibility = View.GONE
        layoutList.visibility = View.VISIBLE
        programs.clear()

        // withContext suspends until execute returns, so the reads of programs below see whatever
        // the action added.
        withContext(Dispatchers.IO) {
            LoadChannelsAction(this@U7dFragment).execute()
        }
        applyWatchStatus(programs)
        loadingSpinner.visibility = View.GONE

        selectedU7dPosition = 0
        programAdapter.notifyDataSetChanged()

        // An empty result shows a dialog instead of scrolling, and the program pane stays visible
        // behind it.
        if (programs.isNotEmpty()) {
            programsList.post { programsList.scrollToPosition(selectedU7dPosition) }
        } else {
            AlertDialog.Builder(requireContext(), R.style.DarkAlertDialog)
                .setTitle("Últimos programas")
                .setMessage("No existen últimos programas para este canal.")
                .setPositiveButton("Aceptar", DialogClickListener(8))
                .create()
                .apply {
                    setOnShowListener(DialogShowListener(this, 2))
                    show()
                }
        }
    }

    /**
     * Returns true when it consumes the back press by leaving the program pane, and false after
     * resetting the channel grid to the top.
     */
    fun onBackPressed(): Boolean {
        if (layoutList.visibility == View.VISIBLE) {
            AppState.ignoreFocusEvents = true
            layoutChannels.visibility = View.VISIBLE
            layoutList.visibility = View.GONE
            programs.clear()
            programAdapter.notifyDataSetChanged()
            // Runs after layoutList is hidden, so refreshLists takes the channel branch and
            // scrolls to selectedChannelPosition; it also clears ignoreFocusEvents, which the next
            // line does again.
            refreshLists()
            AppState.ignoreFocusEvents = false
            return true
        }

        adapter.recycledView.scrollToPosition(0)
        return false
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped here so the fragment holds no host reference after it is detached.
        listener = null
        adapterListener = null
    }

    /**
     * Clearing and notifying before the load keeps the previous channel's programs off screen, and
     * currentChannel is assigned before loadU7dPrograms because applyWatchStatus reads it.
     */
    internal suspend fun showChannelPrograms(channel: Channel, source: String) {
        AppState.ignoreFocusEvents = true
        dataType = source
        programs.clear()
        programAdapter.notifyDataSetChanged()
        currentChannel = channel
        header.text = "Emisiones anteriores de ${channel.name}"
        loadU7dPrograms()
        // Cleared only after the whole suspending load, including the empty-result dialog, has
        // completed.
        AppState.ignoreFocusEvents = false
    }
}
