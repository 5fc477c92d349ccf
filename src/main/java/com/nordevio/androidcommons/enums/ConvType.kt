/*
 * Classifies conversation type strings into enum constants, matching case-insensitively, and
 * offers predicates that test a string against one group of types. A null or unmatched string
 * gives no constant, so every predicate then returns false.
 */
package com.nordevio.androidcommons.enums

enum class ConvType(val value: String) {
    USER("user"),
    DIRECT("direct"),
    STREAM("stream"),
    CUSTOMER("customer"),
    GUEST("guest"),
    COLLAB("collab"),
    SUPPORT("support"),
    STAFF("staff");

    companion object {
        fun from(value: String?): ConvType? {
            return ConvType.entries.find { it.value.equals(value, ignoreCase = true) }
        }

        /**
         * STREAM counts as collab as well as COLLAB, so "Stream" passes.
         */
        fun isCollab(convType: String?): Boolean {
            return from(convType) in listOf(COLLAB, STREAM)
        }

        fun isDirect(convType: String?): Boolean {
            return from(convType) in listOf(DIRECT, USER)
        }

        fun isCustomer(convType: String?) = from(convType) in listOf(CUSTOMER)

        fun isStaff(convType: String?) = from(convType) in listOf(STAFF)

        fun isGuest(convType: String?) = from(convType) in listOf(GUEST)

        fun isSupport(convType: String?) = from(convType) in listOf(SUPPORT)
    }
}
