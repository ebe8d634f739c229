/*
 * Default for LocalImageVectorCache: invoke passes the name to g_2.a and never returns.
 */
package app.locals

import h0.a_2

object LocalImageVectorCacheDefault : () -> a_2 {
    override fun invoke(): a_2 {
        g_2.a("LocalImageVectorCache")
    }
}
