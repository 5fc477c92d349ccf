/*
 * Maps each real-time message type to the string that handlers, such as the view-port sync
 * handler, compare against an incoming type.
 */
package com.nordevio.schedulingengine.rtm.utils

enum class RTMType(val value: String) {
    EVENT("Event"),
    RECURRING("Recurring"),

    /**
     * Matching is case-sensitive, so these upper-case values must not be confused with the
     * mixed-case ones above.
     */
    CALENDAR_ACTIVATION("CALENDAR_ACTIVATION"),
    CALENDAR_DEACTIVATION("CALENDAR_DEACTIVATION"),
    CALENDAR_ACTIVATION_INITIATED("CALENDAR_ACTIVATION_INITIATED"),
    CALENDAR_SYNC_INITIATED("CALENDAR_SYNC_INITIATED"),
    VIEW_PORT_SYNC_COMPLETED("VIEW_PORT_SYNC_COMPLETED"),
    CALENDAR_SYNC_COMPLETED("CALENDAR_SYNC_COMPLETED"),

    RESOURCE_ORDER("resourceOrder"),
    CALENDAR("Calendar"),
    STAFF("STAFF")
}
