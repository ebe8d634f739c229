package com.tv.tdtspain.epg.movil

import epg.EPGChannel
import epg.EPGEvent

/**
 * Rows of the phone guide: channels[i] is the channel of row i and programs[i] its programmes in time
 * order.
 */
class EPGData {
    var channels: ArrayList<EPGChannel> = ArrayList()
    var programs: ArrayList<List<EPGEvent>> = ArrayList()
}
