package com.nordevio.contactmodule.domain.model.contact

/**
 * Nested structure representing
 * list of blocked email and phone strings
 */
data class BlockedContactMethods(
    val emails: List<String> = emptyList(),     // List of blocked emails
    val phones: List<String> = emptyList()      // List of blocked phones
)
