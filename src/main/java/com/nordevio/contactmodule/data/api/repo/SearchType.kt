/*
 * Maps search categories to string values. Lookup is exact and case-sensitive, so "STAFF" or an
 * unknown value falls back to ALL.
 */
package com.nordevio.contactmodule.data.api.repo

enum class SearchType(val value: String) {
    ALL("all"),
    STAFF("staff"),
    CUSTOMER("customer"),
    CUSTOMER_TO_CHAT("customer_to_chat");

    companion object {
        fun convertToEnum(value: String): SearchType {
            return entries.find { it.value == value } ?: ALL
        }
    }
}
