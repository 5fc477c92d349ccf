/*
 * A typed ArrayList of staff items, so a whole batch forms one request body object.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body

class ImportStaffRequestBody : ArrayList<ImportStaffRequestBodyItem>()
