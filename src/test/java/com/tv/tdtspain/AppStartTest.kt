package com.tv.tdtspain

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start path: Application, the launcher SplashActivity, then the main screen with its tabs.
 * It is also the README's start command: it prints what the screen shows and saves a screenshot
 * as target/screenshots/main.png (-Dstart.seconds=N keeps the app running longer).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class AppStartTest {
    @Test
    fun launcherOpensTheMainScreenWithItsTabs() {
        // Defaults to 8 s; a start.seconds that is not a whole number throws and fails the test.
        val main = AppHarness.startMain(System.getProperty("start.seconds", "8").toLong())
        assertTrue(main.application is TDTSpain)

        val shown = AppHarness.texts(main.window.decorView)
        println("Main screen shows: $shown")
        for (id in listOf(R.id.tv_option_tv, R.id.tv_option_Epg, R.id.tv_option_ultimos, R.id.tv_option_series, R.id.tv_option_seguirviendo)) {
            val tab = main.findViewById<TextView>(id)
            assertEquals(View.VISIBLE, tab.visibility)
            // Only visible, non-blank texts are collected, so this also requires the label to
            // show.
            assertTrue(tab.text.toString() in shown)
        }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.settingsButton).visibility)
        println("Screenshot: " + AppHarness.screenshot(main.window.decorView, "main").absolutePath)
    }
}
