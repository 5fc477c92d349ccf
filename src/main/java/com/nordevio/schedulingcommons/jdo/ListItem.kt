/*
 * Pairs a nullable ScheduleType with a selection flag that defaults to false.
 */
package com.nordevio.schedulingcommons.jdo

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

data class ListItem(
    val item: ScheduleType?,
    val isSelected: Boolean = false
)
