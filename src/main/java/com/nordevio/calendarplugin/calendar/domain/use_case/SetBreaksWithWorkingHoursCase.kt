/*
 * Splits a working window, given as start and end minutes of the day, into the working spans left
 * around breaks, converting each endpoint through TimeZoneHelper. Breaks are sorted by start, and
 * any break missing an end or lying wholly outside the window is ignored. A cursor then walks
 * forward, emitting the gap before each break and finally the tail up to the window end.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import org.threeten.bp.LocalTime

class SetBreaksWithWorkingHoursCase {

    operator fun invoke(
        workingHourPair: Pair<Int, Int>,
        listOfBreakHours: List<Break>,
    ): ArrayList<WorkingHour> {

        // Minutes of the day; values beyond the last hour clamp to 23:59
        val startHour = workingHourPair.first
        val endHour = workingHourPair.second

        // Hour and minute come from division and remainder by 60, so 540 gives 9:00 and 1050 gives
        // 17:30, while 1440 or more takes the clamp branch.
        val startHourIn24Hr = if (startHour / 60 < 24) {
            Pair(startHour / 60, startHour % 60)
        } else {
            Pair(23, 59)
        }

        val startHr = startHourIn24Hr.first
        val startMin = startHourIn24Hr.second

        val endHourIn24Hr = if (endHour / 60 < 24) {
            Pair(endHour / 60, endHour % 60)
        } else {
            Pair(23, 59)
        }

        val endHr = endHourIn24Hr.first
        val endMin = endHourIn24Hr.second


        val workingHoursList = arrayListOf<WorkingHour>()
        // With no breaks, the whole window becomes a single span.
        if (listOfBreakHours.isEmpty()) {
            workingHoursList.add(
                WorkingHour(
                    TimeZoneHelper.convertLocalTimeToZoneTime(LocalTime.of(startHr, startMin)),
                    TimeZoneHelper.convertLocalTimeToZoneTime(LocalTime.of(endHr, endMin)),
                )
            )
        } else {
            // currentTime holds the raw start minutes and marks where the next working span
            // begins.
            var currentTime = startHour
            listOfBreakHours.filterNotNull().sortedBy { it.start }.forEach {
                val breakStart = it.start
                val breakEnd = it.end
                // The overlap test is inclusive, so a break that only touches a window edge is
                // still processed.
                if (breakStart != null && breakEnd != null && breakStart <= endHour && breakEnd >= startHour) {
                    // A break starting at or before currentTime adds no span but still moves
                    // currentTime to its end when that end is later.
                    if (breakStart > currentTime) {
                        // For a 540–1050 window with breaks 720–780 and 900–930, this adds
                        // 9:00–12:00 and 13:00–15:00 and leaves currentTime at 930.
                        workingHoursList.add(
                            WorkingHour(
                                TimeZoneHelper.convertLocalTimeToZoneTime(
                                    LocalTime.of(
                                        currentTime / 60,
                                        currentTime % 60
                                    )
                                ),
                                TimeZoneHelper.convertLocalTimeToZoneTime(
                                    LocalTime.of(
                                        breakStart / 60,
                                        breakStart % 60
                                    )
                                )
                            )
                        )
                    }
                    currentTime = maxOf(currentTime, breakEnd)
                }
            }

            // The tail ends at the clamped end time, so in the example above it is 15:30–17:30,
            // and no tail is added when a break reaches the window end.
            if (currentTime < endHour) {
                workingHoursList.add(
                    WorkingHour(
                        TimeZoneHelper.convertLocalTimeToZoneTime(
                            LocalTime.of(currentTime / 60, currentTime % 60)
                        ),
                        TimeZoneHelper.convertLocalTimeToZoneTime(LocalTime.of(endHr, endMin))
                    )
                )
            }
        }

        return  workingHoursList
    }
}
