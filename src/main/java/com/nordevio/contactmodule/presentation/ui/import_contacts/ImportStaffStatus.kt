/*
 * Three states of a staff import: succeeded, failed, or still running.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

enum class ImportStaffStatus {
    IMPORT_STAFF_SUCCESS,
    IMPORT_STAFF_FAILED,
    IMPORT_STAFF_IN_PROGRESS
}
