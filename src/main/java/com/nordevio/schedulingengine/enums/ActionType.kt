/*
 * Kinds of change made to single events or recurring series.
 */
package com.nordevio.schedulingengine.enums

enum class ActionType {
    EVENT_CREATE,
    EVENT_UPDATE,
    RECURRING_CREATE,
    RECURRING_TO_EVENT,
    EVENT_TO_RECURRING,
    TAIL,
    RECURRING_UPDATE
}
