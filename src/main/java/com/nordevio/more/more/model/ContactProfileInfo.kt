/*
 * Holds a contact's profile fields; only id and fullName are non-null, and both default to empty
 * strings.
 */
package com.nordevio.more.more.model

data class ContactProfileInfo(
    val id: String = "",
    val initial: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String = "",
    val title: String? = null,
    val photoID: String? = null
)
