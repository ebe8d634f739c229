package dayselector

/**
 * One option of the guide's day or time-of-day dialog: the text shown and the value it stands for
 * (a date formatted with the guide's formatter, or a time "HH:mm"; empty means now).
 */
class DaySelectorItem(@JvmField val label: String, @JvmField val value: String)
