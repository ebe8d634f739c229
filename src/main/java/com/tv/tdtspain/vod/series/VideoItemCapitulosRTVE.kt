package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

// Item de vídeo de la lista de capítulos de RTVE.
data class VideoItemCapitulosRTVE(
  @b_2("id") val id: String,
  @b_2("longTitle") val longTitle: String? = null,
  @b_2("title") val title: String? = null,
  @b_2("duration") val duration: Long? = null,
  @b_2("shortDescription") val shortDescription: String? = null,
  @b_2("imageSEO") val imageSEO: String? = null,
  @b_2("temporada") val temporada: Any? = null,
  @b_2("episode") val episode: Int? = null,
  @b_2("type") val type: TipoCapitulosRTVE? = null,

)
