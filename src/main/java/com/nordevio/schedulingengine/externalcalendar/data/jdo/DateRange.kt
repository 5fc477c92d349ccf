/*
 * Start and end as Long values; nothing here checks their order.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

data class DateRange (
    val startTime: Long,
    val endTime: Long
)
