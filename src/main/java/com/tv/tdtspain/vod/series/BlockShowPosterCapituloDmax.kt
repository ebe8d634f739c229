/*
 * Poster settings parsed by Gson; all three fields are private and nullable, so other code never
 * reads them.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class BlockShowPosterCapituloDmax(
    @SerializedName("src") private val src: String?,
    @SerializedName("useLogo") private val useLogo: Boolean?,
    @SerializedName("printShowTitle") private val printShowTitle: Boolean?
)
