/*
 * Zoom user identified by id and email; editable unless stated otherwise.
 */
package com.nordevio.integration_module.domain.model

data class ZoomUser(
    val id: String,
    val email: String,
    val isEditable: Boolean = true
)
