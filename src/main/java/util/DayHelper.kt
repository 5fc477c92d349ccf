package util

/**
 * Week days of the repeat rules. The screens keep a day as its Calendar number ("1" is Sunday,
 * "2" Monday ... "7" Saturday); a rule names it by its two-letter code.
 */
class DayHelper {

    private val codes = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
    private val names = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    /** The days as the BYDAY part of a rule, in week order, e.g. ["4", "2"] gives "MO,WE". */
    fun joinDays(days: List<String>?): String? {
        if (days == null) return null
        return days.mapNotNull { it.trim().toIntOrNull() }
            .filter { it in 1..7 }
            .distinct()
            .sorted()
            .joinToString(",") { codes[it - 1] }
    }

    /** Day codes as the screens show them, e.g. "MO, WE" gives "Mon, Wed"; other text stays. */
    fun formatDays(days: String): String {
        var text = days
        codes.forEachIndexed { index, code -> text = text.replace(Regex("\\b$code\\b"), names[index]) }
        return text
    }
}
