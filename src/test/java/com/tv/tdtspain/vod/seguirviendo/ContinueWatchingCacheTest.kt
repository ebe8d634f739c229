/*
 * Tests ContinueWatchingCache persistence and expiry. Entries written by SaveCacheJob and loaded
 * into a fresh cache by LoadCacheJob come back filtered by age according to their type. Positions
 * are then looked up by type, channel and reference. A second test registers a series chapter
 * whose Serie has no id and expects it recorded under the empty key.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.catalog.Serie
import app.catalog.U7dEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContinueWatchingCacheTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * lastViewTime is daysAgo days back plus one minute, so each entry sits just inside its day
     * count. u1 at 2 days is kept and u2 at 4 is dropped; film p1 at 19 is kept and p2 at 21 is
     * dropped; series s1 at 30 stays.
     */
    private fun event(ref: String, type: String, daysAgo: Long, position: Long) = U7dEvent(
        reference = ref, type = type,
        lastViewTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo) + 60_000, positionStart = position)

    @Test
    fun positionsSurviveARestartAndOldEntriesExpire() {
        val cache = ContinueWatchingCache()
        cache.addRef(event("u1", "u7d", 2, 40_000), "la1")
        cache.addRef(event("u2", "u7d", 4, 10_000), "la1")
        cache.addRef(event("p1", "pelicula", 19, 5_000), "la2")
        cache.addRef(event("p2", "pelicula", 21, 5_000), "la2")
        cache.addRef(event("s1", "serie", 30, 7_000), "la1")
        // Loading into a new instance means only what SaveCacheJob stored can reach the restarted
        // cache.
        SaveCacheJob.run(cache, context)

        val restarted = ContinueWatchingCache()
        LoadCacheJob.run(context, restarted)
        // catch-up entries last 3 days, films 20; series chapters do not expire here
        assertEquals(listOf("u1"), restarted.getRefsByType("u7d").map { it.reference })
        assertEquals(listOf("p1"), restarted.getRefsByType("pelicula").map { it.reference })
        assertEquals(listOf("s1"), restarted.getRefsByType("serie").map { it.reference })
        // positions are keyed by type, channel and reference
        assertEquals(40_000L, restarted.getRefTimestamp(event("u1", "u7d", 0, 0), "la1"))
        assertEquals(0L, restarted.getRefTimestamp(event("u1", "u7d", 0, 0), "la2"))
        assertEquals(0L, restarted.getRefTimestamp(event("u1", "pelicula", 0, 0), "la1"))
    }

    @Test
    fun aSerieWithoutIdIsStampedUnderTheEmptyKey() {
        val cache = ContinueWatchingCache()
        cache.registerSeries(U7dEvent(reference = "c2", season = "2", serie = Serie(id = null)))
        // registerSeries records the chapter's reference as lastU7dRef and its season as
        // lastTemporadaU7dRef.
        assertEquals("c2", cache.positions.series!![""]!!.lastU7dRef)
        assertEquals("2", cache.positions.series!![""]!!.lastTemporadaU7dRef)
    }
}
