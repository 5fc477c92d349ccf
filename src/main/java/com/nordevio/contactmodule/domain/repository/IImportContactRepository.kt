/*
 * Declares imports: customer contacts from a named file, reported as a `Result` that can hold
 * null, and staff from a request body, reported as a nullable response.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.ImportStaffRequestBody
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response.ImportStaffResponse

interface IImportContactRepository {
   suspend fun importCustomerContacts(fileName: String): Result<Unit?>
    suspend fun importStaff(importStaffRequestBody: ImportStaffRequestBody): ImportStaffResponse?
}
