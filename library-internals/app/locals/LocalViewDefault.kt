/*
 * Default for LocalView: invoke passes the name to g_2.a and never returns.
 */
package app.locals

import android.view.View

object LocalViewDefault : () -> View {
    override fun invoke(): View {
        g_2.a("LocalView")
    }
}
