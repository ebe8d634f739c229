/*
 * Gson model of three accessibility flags; each is nullable, so an absent key decodes as null
 * rather than false.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class FeaturesCapituloDmax(
    @SerializedName("hasSignLanguage") val hasSignLanguage: Boolean?,
    @SerializedName("hasAssistiveAudio") val hasAssistiveAudio: Boolean?,
    @SerializedName("hasAudioDescription") val hasAudioDescription: Boolean?
)
