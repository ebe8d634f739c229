/*
 * Restores the saved continue-watching tree from the cache directory into the given cache, then
 * purges expired refs and schedules a save. Nothing happens when no file exists, and any read or
 * parse error is printed and ignored.
 */
package com.tv.tdtspain.vod.seguirviendo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object LoadCacheJob {
    fun run(context: Context, cache: ContinueWatchingCache) {
        try {
            val file = File(context.cacheDir, cache.fileName)
            if (!file.exists()) return

            val loadedType = object : TypeToken<ContinueWatchingCache.Positions>() {}.type
            cache.positions = Gson().fromJson(file.readText(), loadedType)

            ContinueWatchingCache.purgeAndSave(cache, context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
