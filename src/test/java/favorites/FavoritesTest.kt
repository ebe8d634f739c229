/*
 * Runs the favourites flow under Robolectric with native graphics. The helpers read each laid-out
 * RecyclerView row as its list of texts, find a row by a name among those texts, and search a view
 * tree depth-first for the first EditText. The test picks the TV tab's channels at adapter
 * positions 1 and 3 and adds both on the favourites screen opened from the drawer. It moves the
 * second channel to position 1, then checks the saved preference and the filtered TV tab.
 */
package favorites

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The favourites screen from the drawer: two channels added, the second moved up, back saves
 * them in that order, and with the favourites filter on the TV tab shows only them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class FavoritesTest {
    /**
     * Only laid-out children are read, so the rows are what is on screen, not the whole adapter.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { AppHarness.texts(list.getChildAt(it)) }

    private fun row(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in AppHarness.texts(it) }

    /**
     * Returns the first EditText in depth-first order, or null when the tree holds none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun favouritesAddedAndOrderedAreSavedAndFilterTheTvTab() {
        val main = AppHarness.startMain()
        val tv = main.tvfragment
        // Waiting for more than three rows makes sure adapter positions 1 and 3 exist.
        assertTrue(AppHarness.runUntil(30) { rows(tv.channelList).size > 3 })
        val first = tv.channelAdapter.items[1]
        val second = tv.channelAdapter.items[3]

        main.findViewById<View>(R.id.settingsButton).performClick()
        AppHarness.runFor(1)
        main.navigationView.menu.performIdentifierAction(R.id.menu_favorites, 0)
        AppHarness.runFor(1)
        val screen = main.favoritesFragment!!
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.framefavorites).visibility)
        assertTrue(AppHarness.runUntil(5) { rows(screen.channelListView).size > 3 })

        row(screen.channelListView, first.name).performClick()
        row(screen.channelListView, second.name).performClick()
        AppHarness.runFor(1)
        assertEquals(listOf(listOf("1", first.name), listOf("2", second.name)), rows(screen.favoritesListView))

        // Long click on the second favourite, position 1, "Mover".
        row(screen.favoritesListView, second.name).performLongClick()
        val move = ShadowDialog.getLatestDialog() as AlertDialog
        // The move dialog's text field is found by walking its decor view; the typed 1 is the
        // target position, counted from 1.
        editText(move.window!!.decorView)!!.setText("1")
        move.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.runFor(1)
        assertEquals(listOf(listOf("1", second.name), listOf("2", first.name)), rows(screen.favoritesListView))

        // The screen's back button saves; the offer to turn the favourites filter on is accepted.
        screen.requireView().findViewById<View>(R.id.volverButton).performClick()
        AppHarness.runFor(1)
        // The ids are joined with semicolons in the new order, so the second channel comes first.
        assertEquals("${second.id};${first.id}", AppUtils.getPreference(main, "stringfavorites", ""))
        assertEquals(View.GONE, main.findViewById<View>(R.id.framefavorites).visibility)
        val offer = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val expected = listOf(listOf("1", second.name), listOf("2", first.name))
        // Only the first two texts of each TV row, a number and a name, are compared, since those
        // rows may carry more texts.
        assertTrue("tv tab: ${rows(tv.channelList)}",
            AppHarness.runUntil(20) { rows(tv.channelList).map { it.take(2) } == expected })
    }
}
