/*
 * Holds the analytics event names, plus the component name that every event tracked by the view
 * model is sent under.
 */
package com.nordevio.globalactionmodal.util

object GlobalActionAnalyticConstants {
    const val SHARE_BOOKING_PAGE_EVENT = "cal_globalplus_sharebp"
    const val SPECIFIC_SLOTS_EVENT = "cal_globalplus_specificslots"
    const val QUICK_PAYMENT_EVENT = "cal_globalplus_quickpyt"
    const val GLOBAL_BOTTOM_SHEET_COMPONENT = "GLOBAL_BOTTOM_SHEET_COMPONENT"
}
