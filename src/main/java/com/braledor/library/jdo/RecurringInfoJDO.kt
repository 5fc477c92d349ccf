package com.braledor.library.jdo

import java.io.Serializable
import java.util.Date

/**
 * A repeat rule as the repeat screens edit it: frequency ("daily", "weekly", "monthly", "yearly"
 * or "No Repeat"), the interval between repeats, the week days for a weekly rule ("1" Sunday to
 * "7" Saturday), and its end, as a date or as a number of times.
 */
class RecurringInfoJDO : Serializable {
    var frequency: String? = null
    var interval: String = ""
    var days: ArrayList<String> = ArrayList()
    var endDate: Date? = null
    var endDateStr: String? = null
    var count: String = ""

    /**
     * Whether the rule can be saved: it needs a frequency and an interval, and a weekly rule at
     * least one day.
     */
    fun checkAllInfoAvailable(): Boolean =
        !frequency.isNullOrEmpty() && interval.isNotEmpty() && (frequency != "weekly" || days.isNotEmpty())
}
