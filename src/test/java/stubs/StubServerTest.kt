package stubs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.U7dChannel
import com.tv.tdtspain.tv.StreamResolver
import com.tv.tdtspain.utilidades.HttpUtils
import com.tv.tdtspain.vod.VodVersionUpdate
import kotlinx.coroutines.runBlocking
import loader.ChannelLoader
import loaders.U7dLoader
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One answer of each kind, fetched through the app's own loaders and resolvers. */
@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyKindOfAnswerComesBackParsed() {
        val server = StubServer.start()
        // the app's own data files, at their fixed HTTPS addresses, and the region check
        assertTrue(HttpUtils.fetchText("https://www.tvlist.example/canales/versionv1.json").startsWith("{\"version\":\""))
        assertTrue(HttpUtils.fetchText("http://ip-api.com/json").contains("\"countryCode\":\"ES\""))
        VodVersionUpdate.update(context)
        assertTrue(AppState.appCache.u7dConf.containsKey("antena3"))

        // a broadcaster's live stream API, down to a DASH stream with a licence
        val fdf = Channel(id = "fdf", url = arrayListOf("https://www.mediasetinfinity.es/directo/fdf"))
        runBlocking { StreamResolver.resolveStream(fdf, false, context) }
        assertEquals(server.baseUrl() + "/dash/fdf/manifest.mpd", fdf.httpHeaders.startUrl)
        val licence = OkHttpClient().newCall(Request.Builder().url(fdf.httpHeaders.licenceServer)
            .post(byteArrayOf(8, 4).toRequestBody()).build()).execute()
        assertEquals(200, licence.code)

        // a catch-up listing API and a series catalogue API
        assertFalse(U7dLoader.loadItems(Channel(id = "antena3", name = "Antena 3")).isEmpty())
        val c = AppState.appCache.seriesConf.getValue("rtve")
        val rtve = U7dChannel(0, "rtve", c.idchannel!!, c.name!!, c.logo!!, c.u7dtype!!, c.u7dserie, c.u7ddetalle,
            c.u7dtemporadas, c.u7ddata, c.parametro, c.categoria, c.template)
        assertFalse(ChannelLoader.loadItems(rtve, context).isEmpty())
    }
}
