/*
 * One staff entry with an optional full name and its contact methods, both defaulting to null.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body

data class ImportStaffRequestBodyItem(
    val fullName: String?=null,
    val linkedContactMethods: List<LinkedContactMethod>?=null
)
