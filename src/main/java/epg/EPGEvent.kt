/*
 * Holds one programme entry for a channel, with start, end and a dummy flag.
 */
package epg

data class EPGEvent(
    val channelID: String,
    val title: String,
    val start: Long,
    val end: Long,
    val image: String,
    val description: String,
    val metadata: String,
    val isdummy: Boolean
)
