package com.obmelin.setmore.util

import com.braledor.library.jdo.RecurringInfoJDO
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Reads and writes the repeat rules (RRULE text such as "FREQ=WEEKLY;BYDAY=MO,WE;INTERVAL=1;WKST=SU;UNTIL=20240304T235959").
 * The screens keep a week day as its Calendar number ("1" is Sunday ... "7" Saturday).
 */
class RecurringParser {

    private val codes = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    /** The rule's frequency ("daily", "weekly", "monthly"), interval, days and end date. */
    fun parse(rRule: String): RecurringInfoJDO {
        val info = RecurringInfoJDO()
        rRule.removePrefix("RRULE:").split(";").forEach { part ->
            val name = part.substringBefore("=").trim().uppercase(Locale.ROOT)
            val value = part.substringAfter("=", "").trim()
            when (name) {
                "FREQ" -> info.frequency = value.lowercase(Locale.ROOT)
                "INTERVAL" -> info.interval = value
                "COUNT" -> info.count = value
                "BYDAY" -> info.days = ArrayList(value.split(",").map { codes.indexOf(it.trim().takeLast(2).uppercase(Locale.ROOT)) }
                    .filter { it >= 0 }.map { (it + 1).toString() })
                "UNTIL" -> {
                    val utc = value.endsWith("Z")
                    val format = SimpleDateFormat(if (value.contains("T")) "yyyyMMdd'T'HHmmss" else "yyyyMMdd", Locale.ENGLISH)
                    if (utc) format.timeZone = TimeZone.getTimeZone("UTC")
                    info.endDate = try { format.parse(value.removeSuffix("Z")) } catch (e: Exception) { null }
                }
            }
        }
        return info
    }

    /** The days as the BYDAY part of a rule, in week order, e.g. ["4", "2"] gives "MO,WE". */
    fun formatDays(days: List<String>?): String? = util.DayHelper().joinDays(days)
}
