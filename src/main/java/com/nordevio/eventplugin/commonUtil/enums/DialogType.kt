/*
 * Dialog kinds, most tied to a scheduling-engine BookingConflictType so that a reported conflict
 * can select the dialog to show.
 */
package com.nordevio.eventplugin.commonUtil.enums

import com.nordevio.schedulingengine.enums.BookingConflictType

/**
 * UPDATE_SEAT_COUNT and NONE keep the null default, so fromConflictType never returns them.
 */
enum class DialogType(val conflictType: BookingConflictType? = null) {
    OFF_HOURS(conflictType = BookingConflictType.OFF_HOURS),
    DOUBLE_BOOKING(conflictType = BookingConflictType.DOUBLE_BOOKING),
    RECURRING_CONFLICT(conflictType = BookingConflictType.RECURRING_CHILD),
    MAX_SEAT_REACHED(conflictType = BookingConflictType.SEAT_LIMIT_EXCEEDED),
    CONFLICT(conflictType = BookingConflictType.RECURRING),
    UPDATE_SEAT_COUNT,
    NONE;

    companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose conflictType
         * equals the argument, or null if none matches.
         */
        fun fromConflictType(conflictType: BookingConflictType): DialogType? {
            return entries.firstOrNull { it.conflictType == conflictType }
        }
    }
}
