/*
 * Downloads one program image and stores it in the view's imageCache under its URL, then redraws
 * the view. Each call builds its own OkHttp client and Coil loader. The image is decoded at
 * exactly the view's image width by row height. Failed requests and non-bitmap results leave the
 * cache unchanged.
 */
package com.tv.tdtspain.epg.movil

import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.decode.BitmapFactoryDecoder
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import okhttp3.OkHttpClient

internal suspend fun loadImageCoroutine(
    epgMovil: EPGMovil,
    imageUrl: String
) {
    val okHttpClient = OkHttpClient.Builder()
        .build()

    val context = epgMovil.context
    val imageLoader = ImageLoader.Builder(context)
        .okHttpClient(okHttpClient)
        .components {
            add(BitmapFactoryDecoder.Factory())
        }.build()
    // Hardware bitmaps are disabled so the result is an ordinary software bitmap.
    val request = ImageRequest.Builder(epgMovil.context)
        .data(imageUrl)
        .size(epgMovil.imageWidth, epgMovil.rowHeight)
        .precision(Precision.EXACT)
        .allowHardware(false)
        .build()

    val result = imageLoader.execute(request)
    if (result is SuccessResult) {
        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
        bitmap?.let {
            epgMovil.imageCache[imageUrl] = it
            epgMovil.invalidate()
            epgMovil.requestLayout()
        }
    }
}
