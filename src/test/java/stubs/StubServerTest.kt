package stubs

import com.tv.tdtspain.utilidades.HttpUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer.start() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    @Test
    fun fixedHttpsAddressesReachTheStandInThroughTheProxy() {
        val version = HttpUtils.fetchText("https://www.tvlist.example/canales/versionv1.json")
        assertTrue(version, version.startsWith("{\"version\":\""))
        assertEquals("GET www.tvlist.example/canales/versionv1.json", server.requests().last())
        assertTrue(HttpUtils.fetchText("http://ip-api.com/json").contains("\"countryCode\":\"ES\""))
    }
}
