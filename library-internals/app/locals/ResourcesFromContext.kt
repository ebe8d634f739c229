package app.locals

import android.content.Context
import android.content.res.Resources

import b0.c_2

import u0.o_2

import z.e_2

/**
 * The composer must be a c_2, or the cast throws ClassCastException.
 */
object ResourcesFromContext : (e_2) -> Resources {
    override fun invoke(composer: e_2): Resources {
        val composerImpl = composer as c_2
        // Reading the configuration local ties the result to configuration changes.
        o_2.i(composerImpl, g_2.a)
        // The configuration read above is discarded; only the context local supplies the
        // resources.
        return (o_2.i(composerImpl, g_2.b) as Context).resources
    }
}
