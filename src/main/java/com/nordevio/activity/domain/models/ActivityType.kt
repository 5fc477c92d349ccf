/*
 * Lists activity kinds as pairs of an entity type and a change type. The from function resolves a
 * pair by searching the entries in order and falls back to NoType when nothing matches.
 */
package com.nordevio.activity.domain.models

enum class ActivityType(val type: String, val actionType: String) {
    NoType("UnknownType", "UnknownChangeType"),
    /**
     * Because its actionType is empty, from returns it only for the input ("DateHeader", "").
     */
    DateHeader("DateHeader", ""),
    StaffCreate("Staff", "CREATE"),
    StaffUpdate("Staff", "UPDATE"),
    StaffDelete("Staff", "DELETE"),
    CustomerCreate("CUSTOMER", "CREATE"),
    CustomerUpdate("CUSTOMER", "UPDATE"),
    CustomerDelete("CUSTOMER", "DELETE"),
    CustomerBlocked("CUSTOMER", "BLOCKED"),
    CustomerUnblocked("CUSTOMER", "UNBLOCKED"),
    ServiceCreate("Service", "CREATE"),
    ServiceUpdate("Service", "UPDATE"),
    ServiceDelete("Service", "DELETE"),
    ClassCreate("Class", "CREATE"),
    ClassUpdate("Class", "UPDATE"),
    ClassDelete("Class", "DELETE"),
    AppointmentCreate("Appointment", "CREATE"),
    AppointmentUpdate("Appointment", "UPDATE"),
    AppointmentDelete("Appointment", "DELETE"),
    SessionCreate("ClassSession", "CREATE"),
    SessionUpdate("ClassSession", "UPDATE"),
    SessionDelete("ClassSession", "DELETE"),
    EventCreate("Event", "CREATE"),
    EventUpdate("Event", "UPDATE"),
    EventDelete("Event", "DELETE"),
    IntegrationCreate("INTEGRATION", "CREATE"),
    IntegrationDelete("INTEGRATION", "DELETE"),
    PaymentSettingUpdate("Payment", "UPDATE"),
    PaymentCharged("Charge", "CREATE"),
    /**
     * Refund is paired with UPDATE, so ("Refund", "CREATE") resolves to NoType.
     */
    PaymentRefunded("Refund", "UPDATE"),
    ;

    companion object {
        /**
         * Comparison is exact and case-sensitive: ("Staff", "CREATE") gives StaffCreate, while
         * ("STAFF", "CREATE") gives NoType. No two entries share a pair, so the search order never
         * changes the result.
         */
        fun from(type: String, changeType: String): ActivityType =
            entries.firstOrNull { it.type == type && it.actionType == changeType }
                ?: NoType
    }
}
