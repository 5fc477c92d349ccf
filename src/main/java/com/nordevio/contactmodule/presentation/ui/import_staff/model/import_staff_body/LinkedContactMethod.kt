/*
 * A type and value pair, both nullable strings defaulting to null.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body

data class LinkedContactMethod(
    val type: String?=null,
    val value: String?=null
)
