/*
 * Keeps resume points for VOD events in memory as a Positions tree keyed by type, channel and
 * reference, plus a flat map of watched series. addRef and registerSeries record viewing, and
 * getRefsByType and getRefTimestamp read it back. removeStaleSeries and purgeAndSave prune entries
 * by age and against AppState.appCache.seriesConf, and purgeAndSave then writes the tree through
 * SaveCacheJob on a background IO coroutine. Nested maps can be null after deserialization, so
 * every access either creates or skips a missing level.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.Context
import app.catalog.AppState
import app.catalog.Serie
import app.catalog.U7dEvent
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Positions are nested as type, then channel, then reference, and point to a U7dEvent;
 * watched series are also tracked separately by series id.
 */
class ContinueWatchingCache {

    /**
     * Middle level of the tree, mapping a channel id to that channel's reference map. Both
     * constructors start with an empty map, so Gson can build an instance with the map already
     * present, but a JSON null still overwrites it.
     */
    class ChannelPositions {
        @SerializedName("channels")
        var channels: MutableMap<String, RefPositions>? = null

        constructor() : this(0)

        constructor(i: Int) {
            val map = mutableMapOf<String, RefPositions>()
            channels = map
        }

        /**
         * Equality depends only on the map contents, so two trees with the same entries compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChannelPositions) {
                return false
            }
            if (channels != other.channels) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return channels?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "PosicionesChannels(channels=${channels})"
        }
    }



    /**
     * Leaf level, mapping a reference to the last U7dEvent recorded for it, which carries its
     * resume position and view time.
     */
    class RefPositions {
        @SerializedName("refs")
        var refs: MutableMap<String, U7dEvent>? = null

        constructor() : this(0)

        constructor(i: Int) {
            val map = mutableMapOf<String, U7dEvent>()
            refs = map
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefPositions) {
                return false
            }
            if (refs != other.refs) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return refs?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "PosicionesRef(refs=${refs})"
        }
    }


    /**
     * Root of the saved JSON. "tipo" maps an event type to its channels, and "series" maps a
     * series id to its Serie.
     */
    class Positions {
        @SerializedName("tipo")
        var types: MutableMap<String, ChannelPositions>? = null

        @SerializedName("series")
        var series: MutableMap<String, Serie>? = null

        constructor() : this( 0)

        constructor(i : Int) {
            val map = mutableMapOf<String, ChannelPositions>()
            val map2 = mutableMapOf<String, Serie>()
            types = map
            series = map2

        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Positions) {
                return false
            }
            if (types != other.types) {
                return false
            }
            if (series != other.series) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = types?.hashCode() ?: 0
            result = 31 * result + (series?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Posiciones(tipo=${types}, series=${series})"
        }
    }

    var positions: Positions = Positions()

    /**
     * The file in the context cache directory that both LoadCacheJob and SaveCacheJob use.
     */
    val fileName = "posicionesprogramas.json"


    /** Dias para limpiar un programa no visto */
    val u7dMaxAgeDays = 3L

    /** Dias para limpiar una pelicula no vista */
    val peliculaMaxAgeDays = 20L

    /** Dias para limpiar una serie no vista */
    val serieMaxAgeDays = 20L


    /**
     * Stores the event's serie under its id, replacing any earlier entry, then stamps it with the
     * current time and the event's reference and season. Events without a serie are ignored.
     */
    fun registerSeries(event: U7dEvent) {
        event.serie ?: return
        if (positions.series == null) {
            positions.series = mutableMapOf()
        }
        if (!positions.series!!.containsKey(event.serie!!.id)) {
            // A null id is stored, and looked up below, under the empty-string key.
            positions.series!![event.serie!!.id ?: ""] = event.serie!!
        } else {
            positions.series!![event.serie!!.id ?: ""] = event.serie!!
        }
        positions.series!![event.serie!!.id ?: ""]!!.timeUltimaVisualizacion = System.currentTimeMillis()
        positions.series!![event.serie!!.id ?: ""]!!.lastU7dRef = event.reference
        positions.series!![event.serie!!.id ?: ""]!!.lastTemporadaU7dRef = event.season
    }

     /**
      * Records the event as the latest position for its reference under its type and channel,
      * creating any missing map level along the way. A later call with the same reference replaces
      * the earlier event. A null or empty reference is only logged.
      */
     fun addRef(event: U7dEvent, channel: String) {
         val reference = event.reference
        if (reference.isNullOrEmpty()) {
            println("Error: El evento no tiene una clave 'ref' válida.")
            return
        }
        val types = positions.types ?: mutableMapOf<String, ChannelPositions>().also {
            positions.types = it
        }
        val typePositions = types.getOrPut(event.type) {
            ChannelPositions()
        }
        val channelPositions = typePositions.channels ?: mutableMapOf<String, RefPositions>().also {
            typePositions.channels = it
        }
        val refPositions = channelPositions.getOrPut(channel) {
            RefPositions()
        }
        val refs = refPositions.refs ?: mutableMapOf<String, U7dEvent>().also {
            refPositions.refs = it
        }
        refs[reference] = event
    }

    /**
     * Elimina entradas de "series" que:
     * - tienen una última visualización superior a serieMaxAgeDays .
     * - no existen en la configuración de series
     * - Eliminará las entradas y referencias de las series existentes hijas en el resto de mapas (tipo - canal - refs)
     */
    fun removeStaleSeries() {
        val now = System.currentTimeMillis()
        // With serieMaxAgeDays at 20 the threshold is 1,728,000,000 ms, so a series last viewed 21
        // days ago is dropped. A series with a null view time is judged only by the configuration
        // check.
        val thresholdMillis = TimeUnit.DAYS.toMillis(serieMaxAgeDays)
        // Holds the removed series map keys, which registerSeries fills with series ids. Refs are
        // later matched against these keys by serie.id.
        val channelIdsToRemove = mutableSetOf<String>()

        positions.series?.let { seriesMap ->
            val iterator = seriesMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val serie = entry.value
                if (serie.timeUltimaVisualizacion != null && (now - serie.timeUltimaVisualizacion!!) > thresholdMillis) {
                    channelIdsToRemove.add(key)
                    iterator.remove()
                }
                else if (!(AppState.appCache.seriesConf.containsKey(serie.channelId))) {
                    // This branch runs for series that are not too old; they are still removed
                    // when their channelId is missing from seriesConf.
                    channelIdsToRemove.add(key)
                    iterator.remove()
                }
            }
        }

        // Si se eliminaron series, eliminar también las referencias correspondientes
        if (channelIdsToRemove.isNotEmpty()) {
            // Only the "serie" type is scanned. Keys are collected per channel and removed after
            // the loop, because removing them inside forEach would break the iteration. Channels
            // left with no refs stay in place.
            positions.types?.let { typesMap ->
                typesMap.entries.forEach { (tipo, channelPositions) ->
                    if (tipo == "serie") {
                        channelPositions.channels?.let { channels ->
                            channels.entries.forEach { (_, refPositions) ->
                                val refIdsToRemove = mutableListOf<String>()
                                refPositions.refs?.let { refs ->
                                    refs.entries.forEach { (refKey, videoPositions) ->
                                        if (videoPositions.serie?.id != null && channelIdsToRemove.contains(videoPositions.serie!!.id)) {
                                            refIdsToRemove.add(refKey)
                                        }
                                    }
                                    refIdsToRemove.forEach { refKey -> refs.remove(refKey) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    fun getRefsByType(type : String) : List<U7dEvent> {
        // An unknown type yields an empty list, and the result is sorted with the most recent
        // first by RecentlyViewedEventComparator.
        val channels = positions.types?.get(type)?.channels?.values ?: mutableListOf()
        val events = mutableListOf<U7dEvent>()
        channels.forEach { it ->
            events.addAll(it.refs?.values ?: listOf())
        }
        return events.sortedWith(RecentlyViewedEventComparator())
    }

    /**
     * Walks type, then channel, then reference, and returns the stored event's positionStart. It
     * returns 0 when any level, the reference or the position is missing.
     */
    fun getRefTimestamp(evento: U7dEvent, channelid: String): Long {
        return try {
            positions.types
                ?.get(evento.type)
                ?.channels
                ?.get(channelid)
                ?.refs
                ?.takeIf { it.containsKey(evento.reference) }
                ?.get(evento.reference)
                ?.positionStart
                ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    companion object {
        // Elimina las posiciones antiguas de u7d y películas y guarda la caché en segundo plano
        fun purgeAndSave(cache: ContinueWatchingCache, context: Context) {
            val now = System.currentTimeMillis()
            // Type keys are matched by prefix, ignoring case. Types starting with "u7d" expire
            // after 3 days (259,200,000 ms) and those starting with "pelicula" after 20 days;
            // every other type, such as "serie", never expires here.
            val u7dMaxAgeMillis = TimeUnit.DAYS.toMillis(cache.u7dMaxAgeDays)
            val peliculaMaxAgeMillis = TimeUnit.DAYS.toMillis(cache.peliculaMaxAgeDays)

            cache.positions.types?.forEach { (tipoKey, canalPosItem) ->
                canalPosItem.channels
                    ?.forEach { (_, eventos) ->
                        val expiredKeys = eventos.refs?.mapNotNull { (key, _) ->
                            val epgEvento = eventos.refs?.get(key)
                            if (epgEvento != null) {
                                // A missing lastViewTime counts as 0, so the difference is the
                                // whole current epoch time, and such refs of u7d or pelicula types
                                // are always removed.
                                val timestamp = epgEvento.lastViewTime ?: 0L
                                val diff = now - timestamp
                                val shouldRemove = when {
                                    tipoKey.startsWith("u7d", true) -> diff > u7dMaxAgeMillis
                                    tipoKey.startsWith("pelicula", true) -> diff > peliculaMaxAgeMillis
                                    else -> false
                                }
                                if (shouldRemove) key to key else null
                            } else null
                        }?.toMap()?.keys ?: emptyList()

                        // Keys are gathered first and removed afterwards, so the refs map is not
                        // changed while mapNotNull is still iterating over it.
                        expiredKeys.forEach { key ->
                            eventos.refs?.remove(key)
                        }
                    }
            }

            // The save is launched on a new IO scope and is not awaited, so the file is written
            // after this method returns.
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                SaveCacheJob.run(cache, context)
            }
        }

    }

}
