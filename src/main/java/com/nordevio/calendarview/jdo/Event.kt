package com.nordevio.calendarview.jdo

import android.net.Uri
import android.text.Spannable
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.utils.CalendarViewTimeZoneHelper
import com.nordevio.calendarview.utils.EventType
import org.threeten.bp.LocalDateTime

/**
 * Start and end default to the current time in CalendarViewTimeZoneHelper.getAtZone(), read separately
 * at construction, so an event built without them spans almost no time. id, startTime and endTime
 * are mutable and feed equals and hashCode, so changing them breaks hashed lookups.
 */
data class Event(
    var id: String = "",
    var startTime: LocalDateTime = LocalDateTime.now(CalendarViewTimeZoneHelper.getAtZone()),
    var endTime: LocalDateTime = LocalDateTime.now(CalendarViewTimeZoneHelper.getAtZone()),
    val title: String? = null,
    val dayViewTitle: Spannable? = null,
    val subTitle: String? = null,
    val dayViewSubtitle: String? = null,
    val bottomLineInfo: Spannable? = null,
    val showBottomLineOnDayView: Boolean = true,
    val backgroundColor: Int = 0,
    val textColor: Int = 0,
    val type: EventType = EventType.EVENT,
    val videoUrl: String = "",
    val subTitleImageID: Int? = null,
    val isAllDayEvent: Boolean = false,
    val showBorder: Boolean = false,
    val isMultiDayEvent: Boolean = false,
    val isRecurringEvent: Boolean = false,
    val hostInfo: HostInfo? = null,
    val bufferDuration: Int = 0,
    val serviceTitle: String? = null,
    val cost: Double = 0.0,
    val classAttendee: Int? = 0,
    val label: EventLabel? = null,
    val border: EventBorder = EventBorder.None,
) {

    /**
     * Only fullName must be present; initials and both photo fields may be null.
     */
    data class HostInfo(
        val initials: String?,
        val backgroundColor: Int,
        val photoUrl: String?,
        val smallPhotoURL: Uri?,
        val fullName: String
    ) {}
}
