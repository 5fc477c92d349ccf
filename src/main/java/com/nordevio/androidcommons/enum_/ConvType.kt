/*
 * Parses conversation type strings and groups them into broader categories such as collab or
 * direct.
 */
package com.nordevio.androidcommons.enum_

enum class ConvType(val value: String) {
    USER("user"), DIRECT("direct"), STREAM("stream"),
    CUSTOMER("customer"), GUEST("guest"),
    COLLAB("collab"), STAFF("staff");

    companion object {
        fun from(value: String?): ConvType? {
            // The match ignores case, so "Stream" gives STREAM; a null or unrecognised string
            // gives null.
            return ConvType.values().firstOrNull { it.value.equals(value, ignoreCase = true) }
        }

        fun isCollab(convType: String?): Boolean {
            // Since from returns null for unknown input and the list holds no null, every is-check
            // returns false for null or unrecognised strings.
            return listOf(COLLAB, STREAM).contains(from(convType))
        }
        fun isDirect(convType: String?): Boolean {
            return listOf(DIRECT, USER).contains(from(convType))
        }
        fun isCustomer(convType: String?): Boolean {
            return listOf(CUSTOMER).contains(from(convType))
        }

        fun isStaff(convType: String?): Boolean {
            return listOf(STAFF).contains(from(convType))
        }

        fun isGuest(convType: String?): Boolean {
            return listOf(GUEST).contains(from(convType))
        }
    }
}
