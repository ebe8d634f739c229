/*
 * Dialog that shows every known channel beside an ordered favorites list and lets the user add,
 * remove and reorder favorites. onViewCreated builds one ChannelAdapter per list over this
 * fragment's own ArrayLists. It passes callback objects that hold the fragment, change
 * favoriteChannels directly and then call notifyDataSetChanged. refreshLists refills both lists
 * from AppState.channelsById and the ids returned by AppUtils.getFavorites, then focuses the
 * channel list. Focus requests and the back action go to the attached host, when there is one.
 */
package favorites

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Channel
import com.tv.tdtspain.FavoritesSettingsHost
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils

class FavoritesFragment : DialogFragment() {

    /**
     * Set only while attached and only when the context is a FavoritesSettingsHost, so every call through
     * it is null-safe.
     */
    private var host: FavoritesSettingsHost? = null

    lateinit var channelListView: RecyclerView
    lateinit var favoritesListView: RecyclerView

    lateinit var channelAdapter: ChannelAdapter
    lateinit var favoritesAdapter: ChannelAdapter

    /**
     * These are the same list objects the adapters read, so they are cleared and refilled in place
     * rather than replaced.
     */
    val allChannels = ArrayList<Channel>()
    val favoriteChannels = ArrayList<Channel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FavoritesSettingsHost) {
            host = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -------------------- BOTÓN VOLVER --------------------
        view.findViewById<ImageView>(R.id.volverButton).setOnClickListener {
            // cerrar teclado si estaba abierto
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)

            // 🔥 cerrar el dialogo
            host?.onBackButtonClick()
        }

        channelListView = view.findViewById(R.id.totalchannelList)
        channelListView.layoutManager = LinearLayoutManager(context)
        channelAdapter = ChannelAdapter(
            channelListView,
            allChannels,
            onClickListener = ChannelClickRef(this),
            onLongClickListener = ChannelLongClickRef(this),
            onFocusListener = ChannelFocusRef(this)
        )
        channelListView.adapter = channelAdapter

        favoritesListView = view.findViewById(R.id.channelfavoritesList)
        favoritesListView.layoutManager = LinearLayoutManager(context)
        favoritesAdapter = ChannelAdapter(
            favoritesListView,
            favoriteChannels,
            onClickListener = FavoriteClickRef(this),
            onLongClickListener = FavoriteLongClickRef(this),
            onFocusListener = FavoriteFocusRef(this)
        )
        favoritesListView.adapter = favoritesAdapter
        // Called last because it uses both adapters and both views, which must already be
        // assigned.
        refreshLists()
    }

    //SCROLLINGS/FOCUS

    fun focusChannelList() {
        channelListView.requestFocus()
        // Focus is requested even when the list is empty. The host is notified only if there are
        // channels, after the scroll starts and a further 200 ms delay.
        if (channelAdapter.channels.size > 0) {
            channelListView.smoothScrollToPosition(0)
            channelListView.post {
                channelListView.postDelayed({
                    host?.focusChannelList()
                }, 200)
            }
        }
    }
    fun scrollFavoritesTo(position: Int) {
        favoritesListView.requestFocus()
        // A negative or past-the-end position still moves focus to the list but skips the scroll
        // and the host call.
        if (position < favoritesAdapter.channels.size && position >= 0) {
            favoritesListView.smoothScrollToPosition(position)
            // Posting runs the host call after the current message, once the scroll has been
            // started.
            favoritesListView.post {
                host?.focusFavoritesList(position)
            }
        }
    }

    fun refreshLists() {
        allChannels.clear()
        favoriteChannels.clear()

        // Canales de TDT
        allChannels.addAll(AppState.channelsById.values)

        // Favoritos
        val context = this.requireContext()
        val favorites = AppUtils.getFavorites(context)
        for (id in favorites) {
            // Saved ids with no channel in AppState are skipped; an id saved twice would be added
            // twice.
            if (AppState.channelsById.containsKey(id)) {
                favoriteChannels.add(AppState.channelsById[id]!!)
            }
        }

        // Mostrar u ocultar lista según si hay elementos
        if (favoriteChannels.isEmpty()) {
            favoritesListView.setBackgroundColor(Color.BLACK)
        } else {
            favoritesListView.setBackgroundColor(Color.TRANSPARENT)
        }

        // Refrescar adaptadores
        favoritesAdapter.notifyDataSetChanged()
        channelAdapter.notifyDataSetChanged()
        channelListView.scrollToPosition(0)
        favoritesListView.scrollToPosition(0)

        // Pedir foco en la lista de canales de TDT
        focusChannelList()
    }
}
