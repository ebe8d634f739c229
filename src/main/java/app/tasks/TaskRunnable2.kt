/*
 * Runs one of several UI or network jobs against target, chosen by kind, and casts target to the
 * type that job needs. A target whose type does not match its kind throws ClassCastException, and
 * any kind not handled below does nothing. Kind 6 is a repeating EPG refresh that reposts itself
 * on the fragment's handler. Kind 8 sends a message as JSON over HTTP. The remaining kinds open
 * the main screen, show an update dialog, or restore keyboard focus in lists and grids.
 */
package app.tasks

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import app.catalog.AppState
import app.catalog.Errorjson as ErrorResponse
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.appcompat.app.AppCompatActivity as BaseActivity

import com.google.gson.Gson
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.SplashActivity
import com.tv.tdtspain.tv.ChannelListFragment
import com.tv.tdtspain.utilidades.DialogButtonListener
import com.tv.tdtspain.videoplayer.FocusRetryRunnable
import com.tv.tdtspain.vod.series.SeriesChaptersFragment
import com.tv.tdtspain.vod.catchup.U7dFragment
import favorites.FavoriteChannelViewHolder
import favorites.FavoritesFragment
import cyneren.CyneRenFragment

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runnable that performs one of several small tasks on [target], chosen by [kind].
 */
class TaskRunnable2(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind){
            5->{
                val splash = target as SplashActivity
                splash.startActivity(Intent(splash, ActivityMainV2::class.java))
                // Finishing the splash removes it from the back stack, so Back from the main
                // screen does not return to it.
                splash.finish()
                return
            }
            6->{
                val fragment = target as ChannelListFragment
                val retryRunnable = fragment.retryRunnable
                // A null retryRunnable ends the refresh loop, because nothing gets rescheduled.
                if (retryRunnable == null) {
                    return
                }
                // Until the EPG has loaded, the check repeats every 5 seconds (see the else
                // branch), and after that every 30 seconds.
                if (fragment.epgLoaded) {
                    for (channel in AppState.shownChannels) {
                        // now is in epoch seconds. For example, with now = 1000 and endTime = 900,
                        // the program has ended and is looked up again. A missing program is also
                        // looked up again.
                        val now = System.currentTimeMillis() / 1000
                        val prog = channel.currentProgram
                        val endTime = prog?.endTime ?: 0L
                        if (now > endTime || channel.currentProgram == null) {
                            channel.currentProgram = AppState.findCurrentEvent(channel.epgId)
                        }
                    }
                    // When the fragment is detached, the views are left alone but the next refresh
                    // is still scheduled.
                    if (fragment.isAdded) {
                        if (fragment.selectedChannel.epgId == fragment.currentChannel.epgId) {
                            val selectedProgram = fragment.selectedProgram
                            val selectedEndTime = selectedProgram?.endTime ?: 0L
                            val currentProgram = fragment.currentChannel.currentProgram
                            val currentChannelEndTime = currentProgram?.endTime ?: 0L
                            // Different end times mean the program on air changed. The channel is
                            // reselected, and now-playing is refreshed only while the channel list
                            // or cyneRen holds focus.
                            if (selectedEndTime != currentChannelEndTime) {
                                fragment.selectChannel(fragment.currentChannel, true)
                                if (!fragment.channelList.hasFocus()) {
                                    if (fragment.cyneRen.hasFocus()) {
                                        fragment.showNowPlaying(fragment.currentChannel)
                                    }
                                } else {
                                    fragment.showNowPlaying(fragment.currentChannel)
                                }
                            }
                        }
                        // The list is cleared and refilled while holding its monitor, so other
                        // code that locks the same list never sees it half rebuilt.
                        synchronized(fragment.channels) {
                            fragment.channels.clear()
                            fragment.channels.addAll(AppState.shownChannels)
                        }
                        // Removing the item animator keeps the full-list refresh from animating
                        // every row.
                        fragment.channelList.setItemAnimator(null)
                        fragment.channelAdapter.notifyDataSetChanged()
                    }
                    // retryRunnable is read again because it may have been cleared during this
                    // pass, which stops the loop.
                    val latestRunnable = fragment.retryRunnable
                    if (latestRunnable != null) {
                        fragment.mainHandler.postDelayed(latestRunnable, 30000L)
                    }
                } else {
                    fragment.mainHandler.postDelayed(retryRunnable, 5000L)
                }
                return
            }
            7->{
                val activity = target as BaseActivity
                val builder = AlertDialogBuilder(activity).setTitle("Nueva versión disponible")
                builder.setMessage("Hay una actualización disponible para mejorar tu experiencia.")
                // The negative button has no listener, so it only dismisses the dialog.
                builder.setPositiveButton("Actualizar", DialogButtonListener(activity, 0))
                builder.setNegativeButton("Más tarde", null)
                val alertDialog: Dialog = builder.create()
                alertDialog.show()
                return
            }
            8->{
                val message = target as String
                try {
                    val connection = URL("https://reports.example/err/errjson.php").openConnection() as HttpURLConnection
                    connection.setRequestMethod("POST")
                    connection.setDoOutput(true)
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    // Messages are capped at 4000 characters. For example, a 5000-character
                    // message sends only its first 4000.
                    val body = if (message.length > 4000) message.take(4000) else message
                    val errorResponse = ErrorResponse("W", body)
                    val json = Gson().toJson(errorResponse)
                    // The body is written, flushed and closed, and then getResponseCode makes the
                    // request complete. The response code is ignored.
                    val dataOutputStream = DataOutputStream(connection.getOutputStream())
                    dataOutputStream.write(json.toByteArray(Charsets.UTF_8))
                    dataOutputStream.flush()
                    dataOutputStream.close()
                    connection.getResponseCode()
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            9->{
                val fragment = target as SeriesChaptersFragment

                fragment.recyclerViewcapitulosList.requestFocus()
                // The first chapter whose reference matches lastU7dRef sets selectedIndex. If no
                // chapter matches, selectedIndex keeps its previous value.
                if (fragment.currentSerie?.ref != "") {
                    for ((position, chapter) in fragment.chapters.withIndex()) {
                        if (chapter.reference == fragment.currentSerie?.lastU7dRef) {
                            fragment.selectedIndex = position
                            break
                        }
                    }
                }
                val capituloAdapter = fragment.capituloAdapter
                val selectedIndex = fragment.selectedIndex
                // Focus is moved only for an index inside the adapter's list. The move is posted
                // so that it runs after the current main-thread message.
                if (selectedIndex < capituloAdapter.programs.size && selectedIndex >= 0) {
                    val recyclerView = capituloAdapter.recyclerView
                    recyclerView.post(FocusRetryRunnable(capituloAdapter, selectedIndex, recyclerView, 0, 3))
                    return
                }
                return
            }
            10->{
                val fragment = target as U7dFragment
                fragment.programsList.requestFocus()
                val u7dAdapter = fragment.programAdapter
                // An empty list gets no focus attempt, and otherwise the first item receives
                // focus.
                if (u7dAdapter.programs.size > 0) {
                    val recyclerView = u7dAdapter.recycledView
                    recyclerView.post(FocusRetryRunnable(u7dAdapter, 0, recyclerView, 0, 7))
                    return
                }
                return
            }
            22->{
                val fragment = target as FavoritesFragment
                // This gives null when position 0 is not laid out or its holder is another type,
                // and in that case nothing is focused.
                val viewHolder = fragment.channelListView.findViewHolderForAdapterPosition(0)
                val firstVisibleItem = viewHolder as? FavoriteChannelViewHolder
                if (firstVisibleItem != null) {
                    val cardView = firstVisibleItem.cardView
                    cardView?.requestFocus()
                    return

                }
                return
            }
            24->{
                val fragment = target as CyneRenFragment<*>
                // FOCUS_BEFORE_DESCENDANTS lets the grid itself take focus first. Clearing
                // pendingFocus drops any earlier queued target.
                fragment.programGrid().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS)
                fragment.pendingFocus = null
                fragment.programGrid().requestFocus()
                val focusCatcher = fragment.view?.findViewById<View>(R.id.cyneren_focus_catcher)
                if (focusCatcher != null) {
                    // The focus catcher is removed from layout once the grid holds focus.
                    focusCatcher.setVisibility(View.GONE)
                }
                // refreshFocus runs after the catcher is hidden, so the grid is the focus holder
                // it sees.
                CyneRenFragment.refreshFocus(fragment)

                return
            }
        }
    }
}
