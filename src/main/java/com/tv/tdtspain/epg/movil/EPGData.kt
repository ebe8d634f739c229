package com.tv.tdtspain.epg.movil

import epg.EPGChannel
import epg.EPGEvent

/**
 * Rows of the phone guide: b[i] is the channel of row i and c[i] its programmes in time order.
 */
class EPGData {
    var b: ArrayList<EPGChannel> = ArrayList()
    var c: ArrayList<List<EPGEvent>> = ArrayList()
}
