/*
 * Describes one channel as read from JSON: its identity and name, group and logo data, and the
 * request details for its stream, such as the URL, referer, extra headers, stream type, pattern,
 * base URL and post body. Each property is bound to a fixed JSON key. A missing key leaves an
 * empty string, or an empty ordered map for headers. Equality and hash cover all seventeen
 * properties in the same order, so two entries differ if any single field differs.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Entidad JSON de un canal.
 */
class JsonChannel {

  @SerializedName("id")
  var channelId: String = ""
    private set

  @SerializedName("name")
  var channelName: String = ""
    private set

  /**
   * Unlike every other property here, epgId has a public setter, so code outside this class can
   * reassign it after parsing, which also changes equality and hash.
   */
  @SerializedName("epgid")
  var epgId: String = ""

  @SerializedName("group")
  var group: String = ""
    private set

  @SerializedName("logo")
  var logo: String = ""
    private set

  @SerializedName("logocolor")
  var logoColor: String = ""
    private set

  @SerializedName("starover")
  var starOver: String = ""
    private set

  @SerializedName("atributtes")
  var attributes: String = ""
    private set

  @SerializedName("ocultar")
  var hide: String = ""
    private set

  @SerializedName("referer")
  var referer: String = ""
    private set

  /**
   * Map equality and hash ignore entry order, so the insertion order of the LinkedHashMap matters
   * only when iterating over the headers.
   */
  @SerializedName("headers")
  var headers: MutableMap<String, String> = LinkedHashMap()
    private set

  @SerializedName("url")
  var url: String = ""
    private set

  @SerializedName("streamtype")
  var streamType: String = ""
    private set

  @SerializedName("patron")
  var pattern: String = ""
    private set

  @SerializedName("baseurl")
  var baseUrl: String = ""
    private set

  @SerializedName("postdata")
  var postData: String = ""
    private set

  @SerializedName("internacional")
  var international: String = ""
    private set

  override fun equals(obj: Any?): Boolean {
    if (this === obj) {
      return true
    }
    if (obj !is JsonChannel) {
      return false
    }
    if (this.channelId != obj.channelId) {
      return false
    }
    if (this.channelName != obj.channelName) {
      return false
    }
    if (this.epgId != obj.epgId) {
      return false
    }
    if (this.group != obj.group) {
      return false
    }
    if (this.logo != obj.logo) {
      return false
    }
    if (this.logoColor != obj.logoColor) {
      return false
    }
    if (this.starOver != obj.starOver) {
      return false
    }
    if (this.attributes != obj.attributes) {
      return false
    }
    if (this.hide != obj.hide) {
      return false
    }
    if (this.referer != obj.referer) {
      return false
    }
    if (this.headers != obj.headers) {
      return false
    }
    if (this.url != obj.url) {
      return false
    }
    if (this.streamType != obj.streamType) {
      return false
    }
    if (this.pattern != obj.pattern) {
      return false
    }
    if (this.baseUrl != obj.baseUrl) {
      return false
    }
    if (this.postData != obj.postData) {
      return false
    }
    return this.international == obj.international
  }

  override fun hashCode(): Int {
    // Each step multiplies by 31 and adds the next field; with an empty channelId and channelName,
    // the first two steps give 0*31 + 0 = 0.
    var result = channelId.hashCode()
    result = result * 31 + channelName.hashCode()
    result = result * 31 + epgId.hashCode()
    result = result * 31 + group.hashCode()
    result = result * 31 + logo.hashCode()
    result = result * 31 + logoColor.hashCode()
    result = result * 31 + starOver.hashCode()
    result = result * 31 + attributes.hashCode()
    result = result * 31 + hide.hashCode()
    result = result * 31 + referer.hashCode()
    result = result * 31 + headers.hashCode()
    result = result * 31 + url.hashCode()
    result = result * 31 + streamType.hashCode()
    result = result * 31 + pattern.hashCode()
    result = result * 31 + baseUrl.hashCode()
    result = result * 31 + postData.hashCode()
    result = result * 31 + international.hashCode()
    return result
  }

  /**
   * The labels use the JSON key names rather than the property names, which helps match log output
   * to the source JSON.
   */
  override fun toString(): String {
    return ("JsonChannel(" +
        "id=${this.channelId}, " +
        "name=${this.channelName}, " +
        "epgid=${this.epgId}, " +
        "group=${this.group}, " +
        "logo=${this.logo}, " +
        "logocolor=${this.logoColor}, " +
        "starover=${this.starOver}, " +
        "atributtes=${this.attributes}, " +
        "ocultar=${this.hide}, " +
        "referer=${this.referer}, " +
        "headers=${this.headers}, " +
        "url=${this.url}, " +
        "streamtype=${this.streamType}, " +
        "patron=${this.pattern}, " +
        "baseurl=${this.baseUrl}, " +
        "postdata=${this.postData}, " +
        "internacional=${this.international})")
  }
}
