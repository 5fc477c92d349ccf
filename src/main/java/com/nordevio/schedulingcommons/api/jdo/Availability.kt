package com.nordevio.schedulingcommons.api.jdo

/**
 * When a meeting type can be booked: its working hours and its breaks, each per weekday.
 */
data class Availability(
    val workingHours: WorkingHoursAndBreaks? = WorkingHoursAndBreaks(),
    val breaks: WorkingHoursAndBreaks? = WorkingHoursAndBreaks(),
)
