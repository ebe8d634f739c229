package guidemodel

/**
 * One cell of a guide row. Times are in milliseconds. Placeholders that fill gaps carry id -1, no
 * title and no event, and are not clickable.
 */
data class ProgramEntry<out T>(
    val id: Long,
    val startTime: Long,
    val endTime: Long,
    val timeSpan: TimeSpan,
    val clickable: Boolean,
    val title: String?,
    val imageUrl: String?,
    val channelId: String?,
    val event: T?
)
