/*
 * Default for LocalResourceIdCache: invoke passes the name to g_2.a and never returns.
 */
package app.locals

import h0.b_2

object LocalResourceIdCacheDefault : () -> b_2 {
    override fun invoke(): b_2 {
        g_2.a("LocalResourceIdCache")
    }
}
