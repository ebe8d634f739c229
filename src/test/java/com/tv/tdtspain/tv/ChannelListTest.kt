package com.tv.tdtspain.tv

import android.content.DialogInterface
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

/**
 * The live TV tab: the stand-in's channel list in order with each channel's current programme,
 * one category narrowing it, and a reload whose downloads fail keeping the cached list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class ChannelListTest {
    /**
     * Relative path, resolved against the working directory of the test run.
     */
    private val data = File("stubs/server/data")
    private val channels = JsonParser.parseString(File(data, "channels.json").readText())
        .asJsonObject.getAsJsonArray("canales").map { it.asJsonObject }
        // What a Spanish viewer without the web view sees, in the list's order.
        .filter { it.str("ocultar") != "1" && it.str("internacional") != "solo" && !it.str("url").contains("youtube") }

    /**
     * A missing key reads as "", so an absent field is neither hidden, international-only nor a
     * YouTube link.
     */
    private fun JsonObject.str(key: String) = get(key)?.asString ?: ""

    /** The titles the stand-in EPG airs on a channel at some moment between from and to (epoch s). */
    private fun airing(epgName: String, from: Long, to: Long): Set<String> {
        val epg = JsonParser.parseString(File(data, "epg.json").readText()).asJsonArray.map { it.asJsonObject }
        val programmes = epg.firstOrNull { it.str("name") == epgName }?.getAsJsonArray("programmes")?.map { it.asJsonObject }
            ?: return setOf("Sin información")
        val zone = ZoneId.systemDefault()
        val titles = HashSet<String>()
        // Today and the day of from; the set keeps one entry when both are the same day, and two
        // when the run crosses midnight.
        for (day in setOf(LocalDate.now(zone), java.time.Instant.ofEpochSecond(from).atZone(zone).toLocalDate())) {
            // The schedule starts at 05:00 of the previous day and repeats the programmes back to
            // back by their minutes: e.g. 30 and 90 minutes give starts at 05:00, 05:30 and 07:00.
            var start = day.minusDays(1).atTime(5, 0).atZone(zone).toEpochSecond()
            var i = 0
            while (start <= to) {
                val p = programmes[i++ % programmes.size]
                val end = start + p.get("minutes").asLong * 60
                // Any programme that ends at or after from and starts by to overlaps the window.
                if (end >= from) titles.add(p.str("t"))
                start = end
            }
        }
        return titles
    }

    /** Texts of the channel rows on screen: number, name, programme, start, end. */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { AppHarness.texts(list.getChildAt(it)) }

    @Test
    fun tvTabShowsTheChannelsWithTheirProgrammesFiltersThemAndKeepsTheCacheWhenDownloadsFail() {
        // Taken before the start, so a programme that changed while the app was loading still
        // counts.
        val from = System.currentTimeMillis() / 1000
        val main = AppHarness.startMain()
        val tv = main.tvfragment
        val names = channels.map { it.str("name") }
        assertTrue("list shown", AppHarness.runUntil(30) { tv.channelAdapter.items.map { it.name } == names && rows(tv.channelList).isNotEmpty() })

        // Each row on screen: its number, its channel's name, and a programme airing on it now.
        fun rowsShowProgrammes(): Boolean {
            val to = System.currentTimeMillis() / 1000
            return rows(tv.channelList).let { shown ->
                shown.isNotEmpty() && shown.all { row ->
                    val channel = row.firstOrNull()?.toIntOrNull()?.let { channels.getOrNull(it - 1) }
                    channel != null && row.size >= 3 && row[1] == channel.str("name") &&
                        row[2] in airing(channel.str("epgid"), from, to)
                }
            }
        }
        assertTrue("programmes shown: ${rows(tv.channelList)}", AppHarness.runUntil(10) { rowsShowProgrammes() })

        // Long click on a channel, "Seleccionar categorías", tick one, accept, and accept the offer
        // to turn the category filter on.
        tv.channelList.getChildAt(0).performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        popup.menu.performIdentifierAction(R.id.categorias, 0)
        AppHarness.runFor(1)
        val choose = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        val listView = choose.listView
        val category = "Noticias"
        val index = (0 until listView.adapter.count).first { listView.adapter.getItem(it).toString() == category }
        // getChildAt counts on-screen children, hence the shift by firstVisiblePosition.
        listView.performItemClick(listView.getChildAt(index - listView.firstVisiblePosition), index, index.toLong())
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.runFor(1)
        // The second dialog is the offer to turn the filter on; it is the AppCompat AlertDialog,
        // unlike the first.
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A channel's group field is a semicolon-separated list of categories.
        val inCategory = channels.filter { category in it.str("group").split(";") }.map { it.str("name") }
        assertTrue("category shown", AppHarness.runUntil(20) { tv.channelAdapter.items.map { it.name } == inCategory })
        // The filtered list is numbered again from 1.
        assertTrue(AppHarness.runUntil(5) { rows(tv.channelList).firstOrNull()?.take(2) == listOf("1", inCategory[0]) })

        // The saved addresses now fail; turning the category filter off from the drawer reloads
        // the list, which must come back whole from the cache, with its programmes.
        AppUtils.setPreference(main, "channelsource", "http://127.0.0.1:1/canales/canalesv1.json")
        AppUtils.setPreference(main, "EPGsource", "http://127.0.0.1:1/epg/TV.json.gz")
        main.findViewById<View>(R.id.settingsButton).performClick()
        AppHarness.runFor(1)
        main.navigationView.menu.performIdentifierAction(R.id.menu_activarcategorias, 0)
        assertTrue("whole list back", AppHarness.runUntil(20) { tv.channelAdapter.items.map { it.name } == names })
        assertTrue("programmes kept: ${rows(tv.channelList)}", AppHarness.runUntil(10) { rowsShowProgrammes() })
        AppHarness.screenshot(main.window.decorView, "tv-list")
    }
}
