/*
 * Mirrors a provider's business hours from the repository's database flow into public per-day
 * fields. getWorkingHours starts a background collection on Dispatchers.IO and returns at once, so
 * the fields are filled later and change again on each emission. For each emission, every weekday
 * config present sets that day's start/end pair, may append its code to workingDays through
 * addWorkingDays, and refills its break list in place through settingWorkingDayConfig. A failure
 * ends the collection and is reported through SentryHelper instead of being thrown.
 */
package com.nordevio.workinghours_module.utilities

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Repeated getWorkingHours calls start separate collections that all write into this instance; the
 * synchronized block keeps one emission's writes from interleaving with another's.
 */
class WorkingHoursHelper {

    /**
     * Monday as (start, end), with a null start read as 0 and a null end read as 23; it stays null
     * until an emission carries a Monday config. The next six fields follow the same rule for
     * their own day.
     */
    var mondayWorkingHours: Pair<Int, Int>? = null
    var tuesdayWorkingHours: Pair<Int, Int>? = null
    var wednesWorkingHours: Pair<Int, Int>? = null
    var thursdayWorkingHours: Pair<Int, Int>? = null
    var fridayWorkingHours: Pair<Int, Int>? = null
    var saturdayWorkingHours: Pair<Int, Int>? = null
    var sundayWorkingHours: Pair<Int, Int>? = null
    /**
     * Comma-separated day codes in Monday-to-Sunday order, e.g. "MO,TU,WE,TH".
     */
    var workingDays: String = ""

    /*If workingDays has format MO,TU,WE,TH then workingDays are Monday to Thursday*/
    fun getWorkingHours(
        workingHoursRepository: IWorkingHoursRepository,
        providerKey: String
    ) {
        // The scope is created inline and not stored, so the collection runs until the flow
        // completes or throws, and the function returns before any field is set.
        CoroutineScope(Dispatchers.IO).launch {
            // The try wraps the whole collect, so one exception stops all later updates.
            try {
                // Cleared at the start of each emission, which then appends the qualifying days
                // to it.
                workingHoursRepository.getBusinessHoursFromDb(
                providerKey, false)
                    .collect { businessHours -> synchronized(this@WorkingHoursHelper) {
                        // A null emission changes nothing, not even workingDays.
                        businessHours?.let {
                            workingDays = ""
                            var daysAdded = ""
                            // Only workingDays is reset per emission; a day absent from this
                            // emission keeps its pair and breaks from an earlier one.
                            it.weekDayConfig?.MO?.let {
                                // Example: start = 9 and end = null give Pair(9, 23).
                                mondayWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                // Checks the raw start and end, not the defaulted pair: with start
                                // = null, end = 17 and non-empty hours, MO is added even though
                                // the pair reads (0, 17).
                                addWorkingDays(it, "MO")
                                // Passes the existing list object, which is emptied and refilled
                                // rather than reassigned.
                                settingWorkingDayConfig(
                                    it,
                                    mondayBreakHours
                                )
                                daysAdded = "1"
                            }

                            it.weekDayConfig?.TU?.let {
                                tuesdayWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                daysAdded += "2"
                                addWorkingDays(it, "TU")
                                settingWorkingDayConfig(
                                    it,
                                    tuesdayBreakHours
                                )
                            }
                            it.weekDayConfig?.WE?.let {
                                wednesWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                daysAdded += "3"
                                addWorkingDays(it, "WE")
                                settingWorkingDayConfig(
                                    it,
                                    wednesdayBreakHours
                                )
                            }
                            it.weekDayConfig?.TH?.let {
                                thursdayWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                daysAdded += "4"
                                addWorkingDays(it, "TH")
                                settingWorkingDayConfig(
                                    it,
                                    thursdayBreakHours
                                )
                            }
                            it.weekDayConfig?.FR?.let {
                                fridayWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                daysAdded += "5"
                                addWorkingDays(it, "FR")
                                settingWorkingDayConfig(
                                    it,
                                    fridayBreakHours
                                )
                            }
                            it.weekDayConfig?.SA?.let {
                                saturdayWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                daysAdded += "6"
                                addWorkingDays(it, "SA")
                                settingWorkingDayConfig(
                                    it,
                                    saturdayBreakHours
                                )
                            }
                            it.weekDayConfig?.SU?.let {
                                sundayWorkingHours = Pair(
                                    first = it.start
                                        ?: 0,
                                    second = it.end
                                        ?: 23
                                )
                                daysAdded += "7"
                                addWorkingDays(it, "SU")
                                settingWorkingDayConfig(
                                    it,
                                    sundayBreakHours
                                )
                            }
                        }
                    } }
            } catch (e: Exception) {
                // The fields keep whatever the last successful emission wrote.
                SentryHelper.captureMessageAsPerWorkingHoursModule(
                    title = WorkingHoursSentryMessages.FAILED_TO_FETCH_WORKING_HOURS,
                    exception = e,
                    featureTag = "WorkingHours"
                )
            }
        }
    }

    // A day with hours counts as a working day unless it starts or ends at 0
    private fun addWorkingDays(workingHour: WeekDay?, day: String) {
        workingHour?.apply {
            if (!hours.isNullOrEmpty() && start != 0 && end != 0)
                // The comma comes only after the first code: "" becomes "MO", then "MO" becomes
                // "MO,TU".
                workingDays += addDaysAsPerFormat(workingDays) + day
        }
    }

    /**
     * Per-day breaks, refilled in place on each emission that carries that day, so a list
     * reference taken earlier sees the new contents as long as the field is not reassigned.
     */
    var mondayBreakHours: MutableList<Break> = mutableListOf<Break>()
    var tuesdayBreakHours: MutableList<Break> = mutableListOf<Break>()
    var wednesdayBreakHours: MutableList<Break> = mutableListOf<Break>()
    var thursdayBreakHours: MutableList<Break> = mutableListOf<Break>()
    var fridayBreakHours: MutableList<Break> = mutableListOf<Break>()
    var saturdayBreakHours: MutableList<Break> = mutableListOf<Break>()
    var sundayBreakHours: MutableList<Break> = mutableListOf<Break>()


    private fun addDaysAsPerFormat(days: String) = if (days.isEmpty()) "" else ","


    /**
     * The list is cleared first so breaks from an earlier emission never linger; a null breaks
     * value leaves the list empty.
     */
    fun settingWorkingDayConfig(weekDay: WeekDay, dayBreakHours: MutableList<Break>) {
        dayBreakHours.clear()
        weekDay.breaks?.let {
            // The list holds the same Break objects as weekDay.breaks, but in a separate list.
            dayBreakHours.addAll(it.toMutableList())
        }

    }
}
