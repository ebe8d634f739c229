package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped Mediaset thumbnail; the url may be missing.
 */
data class Image(
    @SerializedName("url")
    var url: String? = null
) {
    /**
     * Prints as ImageInfinity, not Image; a missing url prints as null.
     */
    override fun toString(): String = "ImageInfinity(url=$url)"
}
