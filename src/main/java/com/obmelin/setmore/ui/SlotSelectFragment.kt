package com.obmelin.setmore.ui

import utils.DateFormats
import java.util.Calendar

/**
 * The class-session booking's time step: the start times of the picked day (the "date" extra in
 * ms, today when absent), one a class length apart.
 */
class SlotSelectFragment : SessionListStepFragment<Long>() {

    override fun load(): List<Long> {
        val intent = requireActivity().intent
        val minutes = intent.getStringExtra("classDuration")?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val day = Calendar.getInstance()
        day.timeInMillis = intent.getLongExtra("date", System.currentTimeMillis())
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val end = day.timeInMillis + 24L * 60 * 60 * 1000
        return generateSequence(day.timeInMillis) { it + minutes * 60_000L }.takeWhile { it < end }.toList()
    }

    override fun title(item: Long): String = DateFormats.timeFormat.format(item)

    override fun detail(item: Long): String = DateFormats.dateFormat.format(item)

    override fun pick(item: Long) {
        requireActivity().intent.putExtra("startTime", item)
    }
}
