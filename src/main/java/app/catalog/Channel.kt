package app.catalog

/**
 * Index starts at -1, outside any list position, and stays that way until a caller assigns one.
 * Url holds one empty string by default, not an empty list.
 */
data class Channel(
    var index: Int = -1,
    val id: String = "",
    val epgid: String = "",
    var name: String = "",
    var logo: String = "",
    val url: List<String> = arrayListOf(""),
    val streamtype: String = "",
    val group: String = "",
    val headers: Map<String, String> = mutableMapOf(),
    val atributtes: Map<String, String> = mutableMapOf(),
    val patron: String = "",
    val baseurl: String = "",
    val postdata: String = "",
    val startOver: Boolean = false,
    val startOverStream: Boolean = false,
    var currentProgram: Event? = null,
    var currentU7d: WatchProgress? = null,
    var httpycabecera: PlaybackConfig = PlaybackConfig()
)
