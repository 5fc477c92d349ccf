/*
 * Holds the staff contacts returned by a staff import request.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response

import com.nordevio.contactmodule.domain.model.contact.Contact

data class ImportStaffResponse(
    val importedStaffs: List<Contact>,
)
