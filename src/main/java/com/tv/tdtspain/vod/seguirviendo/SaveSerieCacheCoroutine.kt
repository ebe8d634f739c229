/*
 * Overwrites the file named by the cache, under the app cache directory, with the cache's
 * positions serialized to JSON by Gson.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.Context
import com.google.gson.Gson
import java.io.File

suspend fun saveSerieCache(cache: ContinueWatchingCache, context: Context) {
    val jsonOutput = Gson().toJson(cache.positions)

    val file = File(context.cacheDir, cache.fileName)
    file.writeText(jsonOutput)
}
