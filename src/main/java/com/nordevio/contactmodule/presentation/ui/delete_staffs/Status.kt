/*
 * Progress and outcome values for the delete-staff flow, carried by ChangeStatus events.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs

enum class Status{
    NONE, LOADER, API_IN_PROGRESS, ALERT, SUC_NAV_UP, FAIL_TOAST
}
