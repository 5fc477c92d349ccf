/*
 * A kotlinx-serializable record that carries only a contact id string.
 */
package com.nordevio.contactmodule.domain.model.contact

import kotlinx.serialization.Serializable

@Serializable
data class LinkedContact(
    val id: String
)
