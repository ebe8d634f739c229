/*
 * Tests AppUtils helpers directly against the Robolectric application context. JWT expiry is read
 * from the exp claim of a token built by jwt(). Preferences are stored and read back, with the
 * default's type choosing how a value is read. Favourites are split from a semicolon-joined
 * preference, and programme progress is given as a percentage.
 */
package com.tv.tdtspain.utilidades

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a three-part token whose middle part is the payload in URL-safe Base64, without
     * padding or line breaks. The outer parts are fixed letters, so only the payload can affect
     * isJwtExpired.
     */
    private fun jwt(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        return "h." + Base64.encodeToString(payload.toByteArray(), flags) + ".s"
    }

    @Test
    fun jwtExpiryFollowsTheExpClaim() {
        // exp is in epoch seconds: one minute ago counts as expired and an hour ahead does not. A
        // payload with no exp is not expired, while an empty token or one with only two parts is.
        val now = System.currentTimeMillis() / 1000
        assertTrue(AppUtils.isJwtExpired(jwt("{\"exp\":${now - 60}}")))
        assertFalse(AppUtils.isJwtExpired(jwt("{\"exp\":${now + 3600}}")))
        assertFalse(AppUtils.isJwtExpired(jwt("{\"sub\":\"x\"}")))
        assertTrue(AppUtils.isJwtExpired(""))
        assertTrue(AppUtils.isJwtExpired("only.two"))
    }

    @Test
    fun preferencesAreReadWithTheTypeOfTheDefault() {
        AppUtils.setPreference(context, "n", 7)
        AppUtils.setPreference(context, "b", true)
        AppUtils.setPreference(context, "l", 5L)
        assertEquals(7, AppUtils.getPreference(context, "n", 0))
        assertEquals(true, AppUtils.getPreference(context, "b", false))
        assertEquals(5L, AppUtils.getPreference(context, "l", 0L))
        assertEquals("d", AppUtils.getPreference(context, "missing", "d"))
        // A Double value and a null default both throw IllegalArgumentException, the only
        // exception assertThrows accepts.
        assertThrows { AppUtils.setPreference(context, "x", 1.0) }
        assertThrows { AppUtils.getPreference(context, "x", null) }
    }

    @Test
    fun favouritesAreTheSemicolonJoinedIds() {
        assertTrue(AppUtils.getFavorites(context).isEmpty())
        AppUtils.setPreference(context, "stringfavorites", "la1;la2")
        assertEquals(listOf("la1", "la2"), AppUtils.getFavorites(context))
    }

    @Test
    fun progressIsZeroOutsideTheProgramme() {
        // Start and end are in seconds and now is in milliseconds: 1_500_000 ms is 1500 s, halfway
        // through 1000..2000, so 50. At 2500 s it is past the end, and a null end also gives 0.
        assertEquals(50, AppUtils.calculateProgress(1000, 2000, 1_500_000))
        assertEquals(0, AppUtils.calculateProgress(1000, 2000, 2_500_000))
        assertEquals(0, AppUtils.calculateProgress(1000, null, 1_500_000))
    }

    /**
     * Any other exception type propagates out of block, and no exception at all fails with
     * AssertionError.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (e: IllegalArgumentException) {
            return
        }
        throw AssertionError("expected IllegalArgumentException")
    }
}
