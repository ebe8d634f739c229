/*
 * Runs a JDK HttpServer on a free local port and tests CachedFileDownloader against it. The server
 * answers a version document and a gzip-compressed data body. The data file should be fetched only
 * when the served version differs from the one saved under "versionEPG", and it should be cached
 * unzipped. A failed download should leave the saved version alone. The mutable fields version and
 * dataStatus steer what the handlers send back, and queries records each data request's query
 * string so the tests can count downloads.
 */
package com.tv.tdtspain.utilidades

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class CachedFileDownloaderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system pick a free port, read back later through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var version = "v1"
    private var dataStatus = 200
    private val queries = mutableListOf<String>()

    init {
        server.createContext("/version.json") { ex ->
            val body = "{\"version\":\"$version\"}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.createContext("/TV.json.gz") { ex ->
            queries.add(ex.requestURI.query)
            val bytes = ByteArrayOutputStream().also { out ->
                GZIPOutputStream(out).use { it.write("epg $version".toByteArray()) }
            }.toByteArray()
            // For a non-200 status, a length of -1 means no body is sent, so the error reply is
            // empty.
            ex.sendResponseHeaders(dataStatus, if (dataStatus == 200) bytes.size.toLong() else -1)
            ex.responseBody.use { if (dataStatus == 200) it.write(bytes) }
        }
        // Started in the initializer, so each test instance gets its own server; stop() shuts it
        // down after each test with no delay.
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Each call builds a fresh downloader, so anything carried between calls must come from the
     * saved preference and the cached file.
     */
    private fun downloader(): CachedFileDownloader {
        val base = "http://127.0.0.1:${server.address.port}"
        return CachedFileDownloader("versionEPG", "$base/version.json", "$base/TV.json.gz", "TV.json.gz", context)
    }

    @Test
    fun downloadsAndUnzipsOnlyWhenTheVersionChanges() {
        downloader().checkVersionAndUpdate()
        assertEquals("epg v1", downloader().readCachedContent())
        assertEquals("v1", AppUtils.getPreference(context, "versionEPG", ""))
        // With no version saved yet, the data request carries version=0, and the unzipped text is
        // cached.
        assertEquals(listOf("version=0&disp=Moviles"), queries)

        downloader().checkVersionAndUpdate()
        // The same version served again triggers no second data request, so queries still holds
        // one entry.
        assertEquals(1, queries.size)

        version = "v2"
        downloader().checkVersionAndUpdate()
        // The new version triggers a download whose query carries the previously saved v1.
        assertEquals("version=v1&disp=Moviles", queries.last())
        assertEquals("epg v2", downloader().readCachedContent())
    }

    @Test
    fun aFailedDownloadKeepsTheOldVersion() {
        AppUtils.setPreference(context, "versionEPG", "v0")
        // A 500 reply must leave the saved v0 unchanged, with nothing cached, which reads back as
        // empty text.
        dataStatus = 500
        downloader().checkVersionAndUpdate()
        assertEquals("v0", AppUtils.getPreference(context, "versionEPG", ""))
        assertEquals("", downloader().readCachedContent())
    }

    @Test
    fun fetchTextGivesEmptyTextOnAnErrorStatus() {
        val base = "http://127.0.0.1:${server.address.port}"
        // fetchText returns the body on 200 and empty text on an error status such as 404.
        assertEquals("{\"version\":\"v1\"}", HttpUtils.fetchText("$base/version.json"))
        dataStatus = 404
        assertEquals("", HttpUtils.fetchText("$base/TV.json.gz"))
    }
}
