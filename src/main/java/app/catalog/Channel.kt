/*
 * Describes one playable channel: its identity, stream URLs and request details, plus mutable
 * slots for its number, its display fields and the programme and stream attached to it.
 */
package app.catalog

/**
 * The url default is a one-element list holding an empty string, so url.first() does not throw on
 * a default instance.
 */
data class Channel(
    var number: Int = -1,
    val id: String = "",
    val epgId: String = "",
    var name: String = "",
    var logo: String = "",
    val url: List<String> = arrayListOf(""),
    val streamType: String = "",
    val group: String = "",
    val headers: Map<String, String> = mutableMapOf(),
    val attributes: Map<String, String> = mutableMapOf(),
    val pattern: String = "",
    val baseUrl: String = "",
    val postData: String = "",
    val startOver: Boolean = false,
    val startOverStream: Boolean = false,
    var currentProgram: Event? = null,
    var currentStream: U7dEvent? = null,
    var httpHeaders: PlaybackConfig = PlaybackConfig()
)
