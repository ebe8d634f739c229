/*
 * Serializes the whole positions tree with Gson and overwrites the cache-directory file that
 * LoadCacheJob reads.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.Context
import com.google.gson.Gson
import java.io.File

object SaveCacheJob {
    fun run(cache: ContinueWatchingCache, context: Context) {
        val gsonString = Gson().toJson(cache.positions)
        val file = File(context.cacheDir, cache.fileName)
        file.writeText(gsonString)
    }
}
