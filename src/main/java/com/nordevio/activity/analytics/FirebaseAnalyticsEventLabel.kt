/*
 * Event labels for the activity screen, one for each item type a user can open and one for pull to
 * refresh.
 */
package com.nordevio.activity.analytics

object FirebaseAnalyticsEventLabel {

    const val OPEN_APPT = "activity_appt_select"
    const val OPEN_CUSTOMER = "activity_cust_select"
    const val PULL_TO_REFRESH = "activity_pullrefresh_select"
    const val OPEN_PAYMENT = "activity_pyttxn_select"
    const val OPEN_STAFF = "activity_teammem_select"
    const val OPEN_SERVICE = "activity_srvcclass_select"
    const val OPEN_INTEGRATION = "activity_integration_select"
}
