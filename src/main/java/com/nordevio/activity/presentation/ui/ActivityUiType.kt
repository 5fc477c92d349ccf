/*
 * Lists the kinds of activity row the UI distinguishes, each optionally carrying an analytics
 * event name and a toast string resource.
 */
package com.nordevio.activity.presentation.ui

import androidx.annotation.StringRes
import com.nordevio.activity.R

enum class ActivityUiType(
    val analyticsEvent: String? = null, @StringRes val toastMessage: Int? = null
) {
    /**
     * None and DateHeader carry neither value, and only the three deleted kinds set a toast
     * message.
     */
    None, DateHeader, DeletedEvent("activity_appt_select",R.string.activity_deleted_event_toast_message), DeletedCustomer
    ("activity_cust_select", R.string.activity_deleted_customer_message), DeletedStaff("activity_teammem_select", R.string.activity_deleted_staff_message), PaymentReceipt
    ("activity_pyttxn_select"),
    PaymentSetting("activity_pyttxn_select"),
    ServiceOrClass("activity_srvcclass_select"),
    Event("activity_appt_select"), Customer("activity_cust_select"), Staff("activity_teammem_select"), Integration("activity_integration_select")
}
