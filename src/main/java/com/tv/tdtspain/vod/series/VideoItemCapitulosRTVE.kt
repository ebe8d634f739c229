package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// Item de vídeo de la lista de capítulos de RTVE.
data class VideoItemCapitulosRTVE(
  @SerializedName("id") val id: String,
  @SerializedName("longTitle") val longTitle: String? = null,
  @SerializedName("title") val title: String? = null,
  @SerializedName("duration") val duration: Long? = null,
  @SerializedName("shortDescription") val shortDescription: String? = null,
  @SerializedName("imageSEO") val imageSEO: String? = null,
  @SerializedName("temporada") val temporada: Any? = null,
  @SerializedName("episode") val episode: Int? = null,
  @SerializedName("type") val type: TipoCapitulosRTVE? = null,

)
