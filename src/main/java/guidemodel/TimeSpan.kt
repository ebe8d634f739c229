package guidemodel

/**
 * Start and end, in milliseconds, of an entry as it was loaded, before the guide clips or stretches
 * it.
 */
data class TimeSpan(val start: Long, val end: Long)
