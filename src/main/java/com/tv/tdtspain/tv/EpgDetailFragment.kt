/*
 * Shows the details of one event from a channel's program list and lets the user step through
 * neighboring events. Callers fill programs and set channel, then call showProgram with an index.
 * showProgram must run after onViewCreated, because it reads lateinit views bound there. It fills
 * the texts and images, hides empty fields, and shows the rewind and forward buttons only when a
 * previous or next event exists. The three buttons pass this fragment and a code from 0 to 2 to
 * NavClickListener. Callbacks hold the parent fragment only between onAttach and onDetach.
 */
package com.tv.tdtspain.tv

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.catalog.Channel
import app.catalog.Event
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import images.ImageLoader

class EpgDetailFragment : Fragment() {

    /**
     * Stays null when the parent fragment does not implement TvPresenterMarker, and is cleared on
     * detach.
     */
    var callbacks: TvPresenterMarker? = null
    private lateinit var textotituloprograma: TextView
    private lateinit var textoepisodio: TextView
    private lateinit var textoprogramtime: TextView
    private lateinit var textogenero: TextView
    private lateinit var textodescripcionprograma: TextView
    private lateinit var imagenprograma: ImageView
    private lateinit var backgroundepgdetalle: ImageView
    private lateinit var btnAnterior: ImageView
    private lateinit var btnSiguiente: ImageView
    /**
     * Unlike the rewind and forward buttons this one is public; it is wired with code 2.
     */
    lateinit var previousButton: ImageView
    /**
     * Must be set before showProgram runs for an event with no vertical HD image, because
     * channel.logo is then the image fallback.
     */
    lateinit var channel: Channel
    val programs = ArrayList<Event>()
    /**
     * Stays -1 until showProgram first runs; after that it is updated only as that method's last
     * step.
     */
    var currentIndex = -1


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Callbacks come from the parent fragment, not the activity; null when the parent does not
        // implement TvPresenterMarker.
        callbacks = parentFragment as? TvPresenterMarker
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_epg_detalle, container, false)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        textotituloprograma = view.findViewById(R.id.titulo_programa)
        textoepisodio = view.findViewById(R.id.episodio)
        textoprogramtime = view.findViewById(R.id.txtprogramtime)
        textogenero = view.findViewById(R.id.genero)
        textodescripcionprograma = view.findViewById(R.id.descripcion_programa)
        imagenprograma = view.findViewById(R.id.imagen_programa)
        backgroundepgdetalle = view.findViewById(R.id.backgroundepgdetalle)
        btnAnterior = view.findViewById(R.id.icon_rewind)
        btnAnterior.setOnClickListener(NavClickListener(this, 0))
        btnSiguiente = view.findViewById(R.id.icon_forward)
        btnSiguiente.setOnClickListener(NavClickListener(this, 1))
        previousButton = view.findViewById(R.id.icon_previus)
        previousButton.setOnClickListener(NavClickListener(this, 2))
    }

    /**
     * index must lie in 0 until programs.size; requireContext throws if the fragment is not
     * attached.
     */
    fun showProgram(index: Int) {
        ImageLoader.loadImage(requireContext(), programs[index].imageHorizontalHd, backgroundepgdetalle, -1)
        ImageLoader.loadImage(requireContext(), if (!programs[index].imageVerticalHd.isNullOrEmpty()) programs[index].imageVerticalHd else channel.logo, imagenprograma, -1)
        textotituloprograma.text = programs[index].title
        if (!programs[index].episode.isNullOrEmpty()) {
            textoepisodio.text = programs[index].episode ?: ""
            textoepisodio.visibility = View.VISIBLE
        } else textoepisodio.visibility = View.GONE
        // Shows the start as a full weekday, date and time, then a hyphen, then only the end's
        // hours and minutes.
        textoprogramtime.text = AppUtils.formatTime("EEEE, dd/MM/yyyy HH:mm", programs[index].startTime) + "-" + AppUtils.formatTime("HH:mm", programs[index].endTime)
        if (!programs[index].genres.isNullOrEmpty()) {
            textogenero.text = programs[index].genres ?: ""
            textogenero.visibility = View.VISIBLE
        } else textogenero.visibility = View.GONE
        // Actors come first, then a blank line (\r\n\r\n), then the description; e.g. actors "X"
        // and description "Y" give "X\r\n\r\nY". If both are empty the view is hidden.
        var descTxt = if (programs[index].actors.isNullOrEmpty()) "" else programs[index].actors ?: ""
        if (!programs[index].description.isNullOrEmpty()) {
            descTxt += if (descTxt.isNotEmpty()) "\r\n\r\n" else ""
            descTxt += programs[index].description ?: ""
        }
        if (descTxt.isEmpty()) textodescripcionprograma.visibility = View.GONE
        else {
            textodescripcionprograma.text = descTxt
            textodescripcionprograma.visibility = View.VISIBLE
        }
        // Rewind is off on the first event and forward on the last; a single event turns both off.
        val rewindEnabled = index != 0
        val forwardEnabled = index < programs.size - 1
        // Focus moves off a button before it turns invisible. With a single event the two checks
        // pass focus back and forth and end on btnAnterior, and both buttons are then hidden.
        if (btnAnterior.hasFocus() && !rewindEnabled)
            btnSiguiente.requestFocus()
        if (btnSiguiente.hasFocus() && !forwardEnabled)
            btnAnterior.requestFocus()
        btnAnterior.visibility = if (rewindEnabled) View.VISIBLE else View.INVISIBLE
        btnSiguiente.visibility = if (forwardEnabled) View.VISIBLE else View.INVISIBLE
        currentIndex = index
    }




}
