package com.tv.tdtspain

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.videoplayer.VideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.io.File
import java.time.Duration

/** Starts the app the way Android does, against the stand-ins, for the job tests. */
object AppHarness {
    /** The stand-in server, started once for the whole test JVM. */
    val server: StubServer by lazy { StubServer.start() }

    /** Launcher, 2 s splash, then the main screen; returns it once its first loads ran. */
    fun startMain(seconds: Long = 6): ActivityMainV2 {
        // Touching the lazy property starts the server before the app makes its first request.
        server
        // Android's own default handler ends the app; Robolectric has none, so Crashlytics' handler
        // would call System.exit and end the test JVM. Print the exception as the JVM does instead.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.print("Exception in thread \"" + thread.name + "\" ")
            e.printStackTrace()
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Past the 2 s splash, with a second to spare.
        runFor(3)
        // Main is built from the splash's own intent, so it gets whatever extras the splash put
        // in.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ActivityMainV2::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(ActivityMainV2::class.java, next).setup().get()
        runFor(seconds)
        return main
    }

    /** Runs the main looper while background work goes on in real time. */
    fun runFor(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Each turn runs main-thread tasks due within the next 200 ms of looper time, then
            // sleeps 50 ms so background threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** Runs the looper until the condition holds, for at most the given seconds. */
    fun runUntil(seconds: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        // Checked once more after time runs out, so a condition met during the last turn still
        // counts.
        return condition()
    }

    /** Waits until the player is READY, with no error dialog showing. */
    fun assertPlayerReady(seconds: Long = 20) {
        assertTrue("player READY: ${VideoPlayerFragment.player?.playerError}",
            runUntil(seconds) { VideoPlayerFragment.player?.playbackState == Player.STATE_READY })
        val shown = dialogTexts()
        // Error dialogs are recognised by text that starts with "Error".
        assertTrue(shown.toString(), shown.none { it.startsWith("Error") })
    }

    /** The texts of the dialogs showing now. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    /** Scrolls a list to the item and clicks its card, as a touch on it does. */
    fun clickItem(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        // Waits for the holder, which is bound only once the scroll is laid out on the looper.
        assertTrue("item $position of ${list.adapter?.itemCount}",
            runUntil(5) { list.findViewHolderForAdapterPosition(position) != null })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree, even children marked visible.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Draws the view into target/screenshots/<name>.png (needs @GraphicsMode(NATIVE)). */
    fun screenshot(view: View, name: String): File {
        // createBitmap throws for a zero size, which a view that has not been laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; missing folders are created.
        val out = File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
