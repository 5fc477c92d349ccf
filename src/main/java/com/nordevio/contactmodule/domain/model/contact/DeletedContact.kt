/*
 * Pairs a String id with a Boolean deleted flag, compared by value.
 */
package com.nordevio.contactmodule.domain.model.contact

data class DeletedContact(
    val deleted: Boolean,
    val id: String
)
