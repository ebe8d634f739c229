package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * One A3Media image variant (HORIZONTAL, VERTICAL...); path is the image address.
 */
data class ImageVariant(
    @SerializedName("path") val path: String?
)
