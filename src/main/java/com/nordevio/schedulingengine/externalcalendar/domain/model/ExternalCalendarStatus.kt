/*
 * Three-state status of an external calendar, with UNKNOWN beside ACTIVE and INACTIVE.
 */
package com.nordevio.schedulingengine.externalcalendar.domain.model

enum class ExternalCalendarStatus {
    ACTIVE,
    INACTIVE,
    UNKNOWN
}
