/*
 * Default for LocalContext: invoke passes the name to g_2.a and never returns.
 */
package app.locals

import android.content.Context

object LocalContextDefault : () -> Context {
    override fun invoke(): Context {
        g_2.a("LocalContext")
    }
}
