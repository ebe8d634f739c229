/*
 * Hosts the mobile guide: it inflates the layout, gives the EPGMovil view a click holder, and
 * shows or hides a bottom detail panel for the selected program. The host activity is kept as
 * TvHost from onAttach until onDetach, so channel playback from the guide only works while
 * attached. Coroutines started from coroutineScope run on the main thread and are cancelled with
 * job in onDestroy, which also empties the view's image cache.
 */
package com.tv.tdtspain.epg.movil

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.TvHost
import epg.EPGChannel
import epg.EPGEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class EPGMovilFragment: Fragment() {
    lateinit var spinner: ProgressBar
    lateinit var epgMovil: EPGMovil
    var tvListener: TvHost? = null
    /**
     * Parent of coroutineScope; cancelling it cancels every coroutine launched from that scope.
     */
    val job = Job()
    val coroutineScope = CoroutineScope(job + Dispatchers.Main)
    /**
     * Insertion order is kept so the key list and value list built from it share indices, one per
     * guide row.
     */
    val programsByChannel = LinkedHashMap<EPGChannel, List<EPGEvent>>()
    /**
     * Program shown in the detail panel, or null while the panel is hidden.
     */
    var selectedProgram: EPGEvent? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an activity implementing TvHost can start playback from the guide;
        // otherwise channel taps do nothing.
        if (context is TvHost) {
            tvListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_epgmovil, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epgMovil = view.findViewById(R.id.epgMovil)
        spinner = view.findViewById(R.id.loading_spinner_EpgMovil)
        // The fragment's view is already set here, so the panel starts hidden before any tap.
        hideDetail()
        // The holder carries this fragment and the root view, which the gesture listener uses to
        // reach hideDetail, tvListener and the detail views.
        epgMovil.setEPGClickListener(EpgItemHolder(this, view))
        val detailContainer: ConstraintLayout = view.findViewById(R.id.bottom_detail)
        detailContainer.setOnClickListener {
            hideDetail()
        }
    }

    // Función para ocultar los detalles al recargar el fragmento o al salir
    fun hideDetail() {
        // Before the view exists or after it is destroyed, only selectedProgram is cleared.
        view?.let {
            val detail: View? = it.findViewById(R.id.bottom_detail)
            detail?.visibility = View.GONE

            val detailImage: ImageView? = it.findViewById(R.id.cyneren_detail_image)
            detailImage?.visibility = View.GONE
        }
        selectedProgram = null
    }


    override fun onDestroy() {
        epgMovil.imageCache.clear()
        job.cancel()
        super.onDestroy()
    }
    override fun onDetach() {
        super.onDetach()
        tvListener = null
    }
}
