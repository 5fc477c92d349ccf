/*
 * Converts between the domain Calendar and its stored form: one ExternalCalendar entity plus
 * ConnectedCalendar rows tied to it by parent id. Writing keeps only one conflict calendar id on
 * the entity. Reading rebuilds conflict ids, the calendar list and CalendarInfo from the connected
 * rows rather than from that stored id.
 */
package com.nordevio.schedulingengine.externalcalendar.data

import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.CalendarInfo
import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarStatus
import com.nordevio.schedulingengine.models.ConnectedCalendar
import com.nordevio.schedulingengine.models.ExternalCalendar

/**
 * Maps internal Calendar domain model to database entity.
 */
internal fun Calendar.toEntity(isSynced: Boolean): ExternalCalendar {
    // isSynced is stored as true only when a push calendar exists, so toEntity(true) with a null
    // pushCalendarId stores false. selectedCalendarId is the first conflict id in iteration order,
    // or null when there are none, and a null status is stored as UNKNOWN.
    return ExternalCalendar(
        id = id,
        userId = userId,
        brand = brand,
        email = email,
        type = type,
        accountCredentialId = accountCredentialId,
        isDeleted = deleted,
        isSynced = pushCalendarId != null && isSynced,
        pushCalendarId = pushCalendarId,
        selectedCalendarId = conflictCalendars?.firstOrNull(),
        status = status ?: ExternalCalendarStatus.UNKNOWN
    )
}

/**
 * Maps internal database entity to domain model.
 */
internal fun ExternalCalendar.toDomainModel(connectedCalendars: List<ConnectedCalendar>): Calendar {
    // The rows are mapped once and reused for three fields. conflictCalendars is a set of ids, so
    // two rows with id "a" give {"a"} while calendars keeps both. The entity's selectedCalendarId
    // is not read here.
    val domainConnectedCalendars = connectedCalendars.map { it.toDomainModel() }
    return Calendar(
        id = id,
        userId = userId,
        brand = brand,
        email = email,
        type = type,
        conflictCalendars = domainConnectedCalendars.map { it.id }.toSet(),
        calendars = domainConnectedCalendars,
        deleted = isDeleted,
        pushCalendarId = pushCalendarId,
        calendarsInfo = CalendarInfo(
            conflictCalendarsInfo = domainConnectedCalendars.toSet(),
            email = email
        ),
        accountCredentialId = accountCredentialId,
        status = status,
        isSynced = isSynced
    )
}

/**
 * Maps internal domain model to database entity for connected calendar.
 */
internal fun ConflictCalendarInfo.toEntity(parentCalendarId: String): ConnectedCalendar {
    // parentCalendarId links the row to its owning entity, and the reverse mapping drops it.
    return ConnectedCalendar(
        id = id,
        title = title,
        scope = scope,
        parentCalendarId = parentCalendarId
    )
}

/**
 * Maps internal database entity to domain model for conflict calendar.
 */
internal fun ConnectedCalendar.toDomainModel(): ConflictCalendarInfo {
    return ConflictCalendarInfo(
        id = id,
        title = title,
        scope = scope
    )
}
