/*
 * Default for LocalConfiguration: invoke passes the name to g_2.a and never returns.
 */
package app.locals

import android.content.res.Configuration

object LocalConfigurationDefault : () -> Configuration {
    override fun invoke(): Configuration {
        g_2.a("LocalConfiguration")
    }
}
