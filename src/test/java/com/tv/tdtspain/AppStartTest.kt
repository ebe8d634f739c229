package com.tv.tdtspain

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File
import java.time.Duration

/**
 * The start path, as Android runs it: Application, the launcher SplashActivity, then the main
 * screen. It is also the README's start command: it prints what the screen shows and saves a
 * screenshot under target/screenshots (-Dstart.seconds=N keeps the app running longer).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startStandIns() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun stopStandIns() = server.close()

        /** Runs the main looper while background work goes on in real time. */
        fun runFor(seconds: Long) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(50)
            }
        }

        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }

    @Test
    fun launcherOpensTheMainScreenWithItsTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.application is TDTSpain)
        runFor(3)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ActivityMainV2::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(ActivityMainV2::class.java, next).setup().get()
        runFor(System.getProperty("start.seconds", "8").toLong())

        val shown = texts(main.window.decorView)
        println("Main screen shows: $shown")
        for (id in listOf(R.id.tv_option_tv, R.id.tv_option_Epg, R.id.tv_option_ultimos, R.id.tv_option_series, R.id.tv_option_seguirviendo)) {
            val tab = main.findViewById<TextView>(id)
            assertEquals(View.VISIBLE, tab.visibility)
            assertTrue(tab.text.toString() in shown)
        }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.settingsButton).visibility)

        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/main.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
