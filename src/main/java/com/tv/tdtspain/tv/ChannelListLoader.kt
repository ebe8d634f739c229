/*
 * Builds the channel catalogue shared through AppState. It restores the saved category filter,
 * sets the region flag from an IP lookup, refills channelsById from a cached JSON list and then
 * appends entries from an optional M3U playlist. Finally it rebuilds shownChannels. Group
 * membership is indexed in AppState.imageCache and AppState.categories as each channel is
 * accepted. The fragment supplies the context, the list builder and the retry handler state. UI
 * work is switched to Dispatchers.Main, while the network and file steps block the calling thread.
 */
package com.tv.tdtspain.tv

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.utilidades.CachedFileDownloader
import com.tv.tdtspain.utilidades.ActiveGroupsTypeToken
import app.catalog.AppState
import app.catalog.ActiveGroups
import app.catalog.Channel
import app.catalog.ChannelList
import app.tasks.TaskRunnable2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * One instance runs one load for the fragment, and canalfoco is handed to updateChannelPrograms
 * once the list has been rebuilt.
 */
internal class ChannelListLoader(
    private val fragment: ChannelListFragment,
    private val cargainicial: Boolean,
    private val canalfoco: Int
) {

    /**
     * The order matters. Groups and the region flag must be settled before the TDT list is
     * filtered. The M3U list must come after the TDT list, because the TDT step clears channelsById
     * and the M3U step appends to it, continuing the numbering.
     */
    suspend fun load() {
        loadActiveGroups(fragment.requireContext())
        clearRetryCallbacks()
        // The flag starts on, so any path through the region check that does not turn it off
        // leaves the Spanish list selected.
        AppState.spanishVersion = true
        checkRegionalRestriction()

        // The toast appears only when the region check switched the flag off, and it is shown on
        // the main thread as Toast requires.
        if (!AppState.spanishVersion) {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireContext(), "Versión internacional activada", Toast.LENGTH_SHORT).show()
            }
        }

        loadAndApplyTdtChannels(fragment.requireContext())
        loadAndApplyM3uChannels(fragment.requireContext())

        // shownChannels is changed only under its own lock. It is rebuilt only after both
        // sources have been merged into channelsById.
        synchronized(AppState.shownChannels) {
            AppState.shownChannels.clear()
            AppState.shownChannels.addAll(
                fragment.buildChannelList(AppState.channelsById)
            )
        }

        withContext(Dispatchers.Main) { fragment.updateChannelPrograms(canalfoco) }
        fragment.epgLoaded = true
        fragment.applyEpgData()

        // A retry task is queued only while the fragment is attached. It is stored in
        // retryRunnable so that clearRetryCallbacks on the next load can cancel it.
        if (!fragment.detached) {
            val r = TaskRunnable2(fragment, 6)
            fragment.retryRunnable = r
            fragment.mainHandler.post(r)
        }
        // The spinner is hidden last, after the list and programme data have been applied.
        withContext(Dispatchers.Main) {
            fragment.loadingSpinner.visibility = View.GONE
        }
    }

    /**
     * The 2-second limits keep the region lookup from stalling the load. A timeout throws, and
     * checkRegionalRestriction then keeps the flag on.
     */
    private val ipLookupClient: OkHttpClient = OkHttpClient
        .Builder()
        .connectTimeout(2, TimeUnit.SECONDS)
        .writeTimeout(2, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.SECONDS)
        .build()


   /**
    * The saved GruposCanales preference is parsed as JSON, and a parse exception leaves
    * categoryFilter as a new ActiveGroups().
    */
   private  fun loadActiveGroups(context: Context) {
        val json = AppUtils.getPreference(context, "GruposCanales", "") as String
        AppState.categoryFilter = try {
            Gson().fromJson<ActiveGroups>(json, ActiveGroupsTypeToken().type)
        } catch (e: Exception) { ActiveGroups() }
    }

   /**
    * Cancels a retry task still pending from an earlier load and forgets it, so that task does not
    * run alongside the new one.
    */
   private  fun clearRetryCallbacks() {
        fragment.retryRunnable?.let { r ->
            fragment.mainHandler.removeCallbacks(r)
        }
        fragment.retryRunnable = null
    }
   /**
    * The flag ends off only when the lookup returns a non-empty country code other than "ES" and
    * ForzarVersionES is false. For example, "PT" with ForzarVersionES false turns it off, while
    * "PT" with it true keeps it on. "ES", an empty code or any exception also keeps it on.
    */
   private fun checkRegionalRestriction() {
        AppState.spanishVersion = true
        try {
            val request = Request.Builder()
                .url("http://ip-api.com/json/?fields=61439")
                .build()

            val response = ipLookupClient
                .newCall(request)
                .execute()

            val ipdata = Gson().fromJson(
                response.body.string(),
                ChannelListFragment.IpInfo::class.java
            )
            response.close()

            // A failed lookup (status "fail") has no country code and keeps the flag on.
            if (!ipdata.getCountryCode().isNullOrEmpty() && ipdata.getCountryCode() != "ES"){
                val forceesp = AppUtils.getPreference(fragment.requireContext(), "ForzarVersionES", false) as Boolean
                if (forceesp){
                    AppState.spanishVersion = true
                }else{
                    AppState.spanishVersion = false
                }
            }
        } catch (e: Exception) {
            AppState.spanishVersion = true
        }
    }

    private fun loadAndApplyTdtChannels(context: Context) {
        // The settings screen saves the channel-list address; its version file sits beside it.
        val channelSource = AppUtils.getPreference(context, "channelsource", "") as String
        // With no saved source the built-in list is used. The version file address replaces the
        // last path segment, so ".../canales/canalesv1.json" gives ".../canales/versionv1.json".
        val channelUrl = channelSource.ifEmpty { "https://www.tvlist.example/canales/canalesv1.json" }
        val fileDownloader = CachedFileDownloader(
            "channelversion",
            channelUrl.substringBeforeLast("/") + "/versionv1.json",
            channelUrl,
            "canales.json",
            context
        )
        fileDownloader.checkVersionAndUpdate()

        var channelsJson = fileDownloader.readCachedContent()
        // An empty cache read triggers a direct download and a second read. If the content is
        // still empty, processing below fails and is logged, leaving the list empty.
        if (channelsJson == "") {
            fileDownloader.downloadFile("-1")
            channelsJson = fileDownloader.readCachedContent()
        }

        val channels = AppState.channelsById
        // The map is emptied before parsing, so lastid always starts at 1 and ids run 1, 2, 3 in
        // the order channels are accepted.
        channels.clear()
        var lastid = channels.size + 1

        try {
            val jsonData = Gson().fromJson(
                channelsJson,
                ChannelList::class.java
            )

            for (item in jsonData.getChannels()) {
                var addChannel = true
                // Channel filters. YouTube URLs need webViewEnabled. hidden "1" is always
                // dropped. international "false" shows only with the flag on, and "solo" only with
                // it off.
                if (item.url.contains("youtube") && !AppState.webViewEnabled) addChannel = false
                if (item.hide == "1") addChannel = false
                if (!AppState.spanishVersion && item.international == "false") addChannel = false
                if (AppState.spanishVersion && item.international == "solo") addChannel = false

                // Entries with an empty name or URL are skipped like filtered ones, before any of
                // their groups are indexed.
                if (item.channelName.isNotEmpty() && item.url.isNotEmpty() && addChannel) {
                    val headers = mutableMapOf<String, String>()
                    val attributes = mutableMapOf<String, String>()
                    val startOver: Boolean
                    val startOverStream: Boolean
                    // starOver is matched case-insensitively and "true" is tested first. "true"
                    // gives startOver only, "stream" gives both flags and anything else gives
                    // neither. A value containing both words takes the "true" branch.
                    when {
                        item.starOver.contains("true", true) -> { startOver = true;  startOverStream = false }
                        item.starOver.contains("stream", true) -> { startOverStream = true;  startOver = true }
                        else -> { startOver = false; startOverStream = false }
                    }

                    if (item.referer.isNotEmpty()) {
                        headers["referer"] = item.referer
                        headers["origin"] = ChannelListFragment.extractBaseUrl(item.referer)
                    }
                    // Extra headers are copied after the referer pair, so they overwrite "referer"
                    // or "origin" when they use the same keys.
                    val extraHeaders = item.headers
                    if (!extraHeaders.isNullOrEmpty()) {
                        for ((key, value) in extraHeaders) headers[key] = value
                    }
                    // The fallback is written back into the parsed item, so the Channel below gets
                    // channelId as its EPG id.
                    if (item.epgId.isEmpty()) item.epgId = item.channelId
                    // attributes is a ';'-separated list of name=value pairs, split at the first
                    // '=' only. For example, 'a=1; b="x=y"' yields a→1 and b→x=y, and pieces
                    // without '=' are dropped.
                    if (item.attributes.isNotEmpty()) {
                        item.attributes.split(";").forEach { cookie ->
                            val parts = cookie.split("=", limit = 2)
                            if (parts.size == 2)
                                attributes[parts[0].trim()] = parts[1].trim().removeSurrounding("\"")
                        }
                    }
                    if (item.group.isNotEmpty()) {
                        val groups = item.group.split(";")
                        if (groups.isNotEmpty()) {
                            for (group in groups) {
                                // Group index: each group maps to its channel ids with no
                                // duplicates. categories keeps groups in first-seen order.
                                // This runs even when the id is already in the map.
                                if (!AppState.imageCache.containsKey(group)) AppState.imageCache[group] = ArrayList()
                                if (AppState.imageCache[group]?.contains(item.channelId) == false)
                                    AppState.imageCache[group]?.add(item.channelId)
                                if (!AppState.categories.contains(group)) AppState.categories.add(group)
                            }
                        }
                    }

                    // When a channelId repeats, the first entry is kept and later ones are
                    // skipped, though their groups were already indexed above. lastid grows only
                    // on insertion, so the numbering has no gaps.
                    if (!channels.containsKey(item.channelId)) {
                        // The colour logo is used only when it is present and AppState.colorLogos
                        // is set.
                        val logo = if (item.logoColor.isNotEmpty() && AppState.colorLogos) item.logoColor else item.logo
                        channels[item.channelId] = Channel(
                            lastid,
                            item.channelId,
                            item.epgId,
                            item.channelName,
                            logo,
                            arrayListOf(item.url),
                            item.streamType,
                            item.group,
                            headers,
                            attributes,
                            item.pattern,
                            item.baseUrl,
                            item.postData,
                            startOver,
                            startOverStream,
                        )
                        lastid++
                    }
                }
            }
        } catch (e: Exception) {
            // A failure stops the loop, and channels inserted before it remain in channelsById.
            Log.e("TDTSpain", e.message.toString())
        }
    }

    private fun loadAndApplyM3uChannels(context: Context) {
        val m3uUrl = AppUtils.getPreference(context, "channelM3U8source", "") as String
        // With no saved playlist address, the M3U step adds nothing.
        if (m3uUrl == "") return

        try {
            // The list is downloaded from the address saved in the settings.
            val lines = OkHttpClient().newCall(Request.Builder().url(m3uUrl).build()).execute()
                .use { it.body.string() }.lines()

            // The pending fields below collect data from an #EXTINF line and are consumed by the
            // next line starting with "http".
            var headers = LinkedHashMap<String, String>()
            var attributes = LinkedHashMap<String, String>()

            // Numbering continues after the TDT step. With 40 channels already stored, the first
            // playlist channel gets id 41.
            var lastid = AppState.channelsById.size + 1
            var channelName = ""
            var groupTitle = ""
            var logoUrl = ""
            var startOver = false
            var startOverStream = false
            var epgId = ""
            var tvgid = ""

            for (line in lines) {
                when {
                    line.startsWith("#EXTINF") -> {
                        // The display name is the text after the last comma, so '#EXTINF:-1
                        // tvg-id="la1",La 1' gives "La 1".
                        val channelInfo = line.split(",").last().trim()
                        channelName = channelInfo
                        // Each attribute is read as the text between its opening quote and the
                        // next quote, and a missing attribute gives an empty string.
                        tvgid = line.substringAfter("tvg-id=\"", "").substringBefore("\"")
                        val tvgEpgid = line.substringAfter("tvg-epgid=\"", "").substringBefore("\"")
                        groupTitle = line.substringAfter("group-title=\"", "").substringBefore("\"")
                        logoUrl = line.substringAfter("tvg-logo=\"", "").substringBefore("\"")
                        val referer = line.substringAfter("tvg-referer=\"", "").substringBefore("\"")
                        // Cookie-style attributes are read from the key spelled exactly as
                        // tvg-atributtes.
                        val cookies = line.substringAfter("tvg-atributtes=\"", "").substringBefore("\"")

                        // headers and attributes keep growing across #EXTINF lines until a channel
                        // is inserted and they are replaced.
                        if (referer.isNotEmpty()) {
                            headers["referer"] = referer
                            headers["origin"] = ChannelListFragment.extractBaseUrl(referer)
                        }

                        val startOverValue = line.substringAfter("tvg-starover=\"", "").substringBefore("\"")
                        when {
                            startOverValue.contains("true", true) -> startOver = true
                            startOverValue.contains("stream", true) -> { startOver = true;  startOverStream = true }
                            else -> startOver = false
                        }
                        // Sin tvg-epgid se usa tvg-id como identificador EPG
                        epgId = if (tvgEpgid == "") tvgid else tvgEpgid
                        if (cookies.isNotEmpty()) {
                            cookies.split(";").forEach { cookie ->
                                val parts = cookie.split("=", limit = 2)
                                if (parts.size == 2)
                                    attributes[parts[0].trim()] = parts[1].trim().removeSurrounding("\"")
                            }
                        }
                    }

                    // Only lines starting with "http" are taken as stream addresses. Other lines,
                    // such as blank ones or other tags, are ignored.
                    line.startsWith("http") -> {
                        val currentLink = line.trim()
                        // Only the YouTube check applies here. The hide and international filters
                        // of the JSON list are not used for playlist entries.
                        val addChannel = !(currentLink.contains("youtube") && !AppState.webViewEnabled)

                        if (channelName.isNotEmpty() && currentLink.isNotEmpty() && addChannel) {
                            // Channels are keyed by tvg-id, so an entry without one is stored
                            // under an empty key. If the id is already present from either list,
                            // the URL becomes an extra source of that channel and the pending
                            // fields are kept. So an #EXTINF with a known tvg-id "a" followed by
                            // two http lines appends both URLs to "a".
                            if (!AppState.channelsById.containsKey(tvgid)) {
                                AppState.channelsById[tvgid] = Channel(
                                    lastid,
                                    tvgid,
                                    epgId,
                                    channelName,
                                    logoUrl,
                                    arrayListOf(currentLink),
                                    "",
                                    groupTitle,
                                    headers,
                                    attributes,
                                    "",
                                    "",
                                    "",
                                    startOver,
                                    startOverStream,
                                )
                                if (groupTitle.isNotEmpty()) {
                                    val groups = groupTitle.split(";")
                                    if (groups.isNotEmpty()) {
                                        for (group in groups) {
                                            if (!AppState.imageCache.containsKey(group)) AppState.imageCache[group] = ArrayList()
                                            if (AppState.imageCache[group]?.contains(tvgid) == false)
                                                AppState.imageCache[group]?.add(tvgid)
                                            if (!AppState.categories.contains(group)) AppState.categories.add(group)
                                        }
                                    }
                                }
                                // After insertion the pending fields are reset, so a second http
                                // line with no new #EXTINF fails the name check and is ignored.
                                lastid++

                                headers = LinkedHashMap()
                                attributes = LinkedHashMap()
                                tvgid = ""
                                epgId = ""
                                channelName = ""
                                logoUrl = ""
                                groupTitle = ""
                                startOver = false
                                startOverStream = false
                            } else {
                                (AppState.channelsById[tvgid]?.url as? MutableList<String>)?.add(currentLink)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Network or parsing failures are logged, and any playlist channels inserted so far
            // are kept.
            Log.e("TDTSpain", e.message.toString())
        }
    }
}
