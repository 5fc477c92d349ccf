/*
 * Turns a provider's stored business hours into a map from weekday to that day's working segments,
 * leaving out the breaks. The repository flow is narrowed to its weekday config, and repeated
 * equal configs are skipped before any mapping is done. Each present day then goes through
 * putWorkingHours, which clamps and merges that day's breaks and splits the day around them.
 * Stored times are minutes of the day, turned into LocalTime by toLocalTime.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.WeekDay
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime

/**
 * This is 1439, so any clamped time is at most 23:59.
 */
private const val MAX_MINUTES_IN_DAY = 24 * 60 - 1

class GetWorkingHoursUseCase @Inject constructor(
    private val workingHoursRepository: IWorkingHoursRepository
) {
    operator fun invoke(providerKey: String): Flow<Map<DayOfWeek, List<WorkingHour>>> {
        // The repository is queried only when the flow is collected, and again on each new
        // collection.
        return flow { emitAll(workingHoursRepository.getBusinessHoursFromDb(providerKey, false)) }
            .map { it?.weekDayConfig }
            .distinctUntilChanged()
            .map { weekDayConfig ->
                if (weekDayConfig == null) {
                    // A missing config gives an empty map rather than no emission.
                    emptyMap()
                } else buildMap {
                    // Null days are left out, and putWorkingHours also leaves out days that end up
                    // with no segment.
                    weekDayConfig.MO?.let { putWorkingHours(DayOfWeek.MONDAY, it) }
                    weekDayConfig.TU?.let { putWorkingHours(DayOfWeek.TUESDAY, it) }
                    weekDayConfig.WE?.let { putWorkingHours(DayOfWeek.WEDNESDAY, it) }
                    weekDayConfig.TH?.let { putWorkingHours(DayOfWeek.THURSDAY, it) }
                    weekDayConfig.FR?.let { putWorkingHours(DayOfWeek.FRIDAY, it) }
                    weekDayConfig.SA?.let { putWorkingHours(DayOfWeek.SATURDAY, it) }
                    weekDayConfig.SU?.let { putWorkingHours(DayOfWeek.SUNDAY, it) }
                }
            }
    }

    private fun MutableMap<DayOfWeek, List<WorkingHour>>.putWorkingHours(
        dayKey: DayOfWeek,
        workingDay: WeekDay
    ) {
        // A missing start or end widens the day to midnight or to the end of the day.
        val dayStart = workingDay.start?.toLocalTime() ?: LocalTime.MIN
        val dayEnd = workingDay.end?.toLocalTime() ?: LocalTime.MAX

        val breakPeriods = (workingDay.breaks ?: emptyList())
            .mapNotNull { breakEntry ->
                val breakStart = breakEntry.start
                    ?.toLocalTime()
                    ?.let { maxOf(it, dayStart) }
                // Breaks are clamped to the day, and one that is missing an end, empty or inverted
                // after clamping is dropped.
                val breakEnd = breakEntry.end
                    ?.toLocalTime()
                    ?.let { minOf(it, dayEnd) }
                if (breakStart == null || breakEnd == null || breakStart >= breakEnd) {
                    null
                } else {
                    breakStart to breakEnd
                }
            }
            .sortedBy { it.first }
            .fold(mutableListOf<Pair<LocalTime, LocalTime>>()) { merged, period ->
                val last = merged.lastOrNull()
                // This merge needs the sort by start, and it joins breaks that overlap or touch:
                // 12:00–13:00 and 12:30–14:00 become 12:00–14:00.
                if (last != null && period.first <= last.second) {
                    merged[merged.size - 1] = last.first to maxOf(last.second, period.second)
                } else {
                    merged.add(period)
                }
                merged
            }

        // Example: a 09:00–17:00 day with a 12:00–13:00 break gives 09:00, 12:00, 13:00, 17:00, so
        // the segments are 09:00–12:00 and 13:00–17:00.
        val boundaries = buildList {
            add(dayStart)
            breakPeriods.forEach { (start, end) ->
                add(start)
                add(end)
            }
            add(dayEnd)
        }.sorted()

        // Consecutive boundary pairs (day start / break start, break end / next break start, ...) are the working segments
        val alignedSegments = boundaries.windowed(size = 2, step = 2)
            .mapNotNull { (start, end) ->
                if (end > start) WorkingHour(start, end) else null
            }

        // A day whose breaks cover it entirely has no segments and is not added.
        if (alignedSegments.isNotEmpty()) {
            put(dayKey, alignedSegments)
        }
    }

    private fun Int.toLocalTime(): LocalTime {
        // Out-of-range minutes are clamped, so 1500 becomes 23:59 and −5 becomes 00:00.
        val normalizedMinutes = coerceIn(0, MAX_MINUTES_IN_DAY)
        return LocalTime.ofSecondOfDay(normalizedMinutes * 60L)
    }
}
