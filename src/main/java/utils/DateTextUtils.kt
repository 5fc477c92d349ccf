package utils

/**
 * Texts of the repeat screens made from dates.
 */
object DateTextUtils {

    /** The day of the month as a one-entry list, with its suffix, e.g. "05" gives [5th]. */
    fun toDayList(date: String): List<String> = listOf(date.addSuffixToDate())
}

/** A day of the month with its ordinal suffix: "1" gives "1st", "12" gives "12th", "23" gives "23rd". */
fun String.addSuffixToDate(): String {
    val day = trim().toIntOrNull() ?: return this
    val suffix = if (day % 100 in 11..13) "th" else when (day % 10) {
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
    }
    return "$day$suffix"
}
