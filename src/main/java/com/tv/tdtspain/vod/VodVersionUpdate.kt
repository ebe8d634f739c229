/*
 * Refreshes the app-wide catalog configuration in AppState from JSON cached by
 * CachedFileDownloader. The cached text is read, downloaded again if empty, parsed with Gson into
 * U7dConfiguration and stored in AppState.appCache, and the ad and banner minutes are then copied
 * out. Stale watched series are pruned afterwards. Any exception is printed and swallowed, leaving
 * AppState as it was when the exception occurred.
 */
package com.tv.tdtspain.vod

import android.content.Context
import app.catalog.AppState
import app.catalog.U7dConfiguration
import com.google.gson.Gson
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.utilidades.CachedFileDownloader

object VodVersionUpdate {
    fun update(context: Context) {
        try {
            val cachedDownloader = CachedFileDownloader(
                "u7dversion",
                "https://www.streamhost.example/u7d/versionv11.json",
                "https://www.streamhost.example/u7d/u7dv11.json",
                "u7d.json",
                context
            )

            cachedDownloader.checkVersionAndUpdate()
            var jsonData = cachedDownloader.readCachedContent()

            // An empty cache triggers one more download and a second read; if the text is still
            // empty, parsing is skipped.
            if (jsonData == "") {
                cachedDownloader.downloadFile("-1")
                jsonData = cachedDownloader.readCachedContent()
            }

            val gson = Gson()
            if (jsonData.isNotEmpty()) {
                val configuration = gson.fromJson(jsonData, U7dConfiguration::class.java)
                if (configuration != null) {
                    AppState.appCache = configuration
                    AppState.appCache.appConf?.adsConfig?.getAdMinutes()?.let {
                        // The ad minutes are stored both as a preference and in
                        // AppState.adIntervalMinutes, so the two always hold the same value after a
                        // successful parse.
                        AppUtils.setPreference(context, "Minutosanuncio", AppState.appCache.appConf!!.adsConfig!!.getAdMinutes()!!)
                        AppState.adIntervalMinutes = AppState.appCache.appConf!!.adsConfig!!.getAdMinutes()!!
                    }
                    // Banner minutes follow the same pattern as ad minutes, and each is applied
                    // only when its getter returns non-null.
                    AppState.appCache.appConf?.adsConfig?.getBannerMinutes()?.let {
                        AppUtils.setPreference(context, "MinutosBanner", AppState.appCache.appConf!!.adsConfig!!.getBannerMinutes()!!)
                        AppState.bannerIntervalMinutes = AppState.appCache.appConf!!.adsConfig!!.getBannerMinutes()!!
                    }
                }
            }
            // This runs even when parsing was skipped, so pruning checks against whichever
            // seriesConf AppState.appCache holds at that moment.
            AppState.continueWatchingCache.removeStaleSeries()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
