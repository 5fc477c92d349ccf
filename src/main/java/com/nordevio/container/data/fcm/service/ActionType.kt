/*
 * Kinds of change a push reports, with UNKNOWN for unrecognised values.
 */
package com.nordevio.container.data.fcm.service

enum class ActionType {
    EVENT_CREATE,
    EVENT_UPDATE,
    DELETE,
    UNKNOWN
}
