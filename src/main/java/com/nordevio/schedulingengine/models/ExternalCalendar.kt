/*
 * Stores a user's linked external calendar account as a Room entity keyed by id, carrying its
 * brand, email, credential id, flags, type and status.
 */
package com.nordevio.schedulingengine.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarStatus
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

/**
 * Only pushCalendarId and selectedCalendarId may be null, so a row can be stored before either
 * calendar is chosen.
 */
@Entity
data class ExternalCalendar(
    @PrimaryKey
    val id: String,
    val userId: String,
    val brand: String,
    val email: String,
    val type: ExternalCalendarType,
    val accountCredentialId: String,
    val isDeleted: Boolean,
    val isSynced: Boolean,
    val pushCalendarId: String?,
    val selectedCalendarId: String?,
    val status: ExternalCalendarStatus
)
