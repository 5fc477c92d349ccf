/*
 * Kinds of item a push concerns, with UNKNOWN for unrecognised values.
 */
package com.nordevio.container.data.fcm.service

enum class EventType {
    APPOINTMENT,
    EVENT,
    SESSION,
    UNKNOWN
}
