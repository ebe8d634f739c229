/*
 * Maps two JSON image fields, by their serialized names, onto nullable Image properties that stay
 * null when a key is absent.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class Thumbnails(
    @SerializedName("image_keyframe_poster")
    var keyframePoster: Image? = null,

    @SerializedName("image_horizontal_cover")
    var horizontalCover: Image? = null
) {
    /**
     * Replaces the data-class default, so output shows ThumbnailsInfinity and horizontalcover
     * instead of the class and property names.
     */
    override fun toString(): String {
        return "ThumbnailsInfinity(keyframePoster=$keyframePoster, horizontalcover=$horizontalCover)"
    }
}
