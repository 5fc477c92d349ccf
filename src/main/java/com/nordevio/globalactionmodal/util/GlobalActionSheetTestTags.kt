/*
 * Holds the test tag strings attached to sheet entries and controls so UI tests can find them.
 * DEFAULT applies to entries that set no tag, such as Divider.
 */
package com.nordevio.globalactionmodal.util

object GlobalActionSheetTestTags {
    const val DEFAULT = "item"
    const val NEW = "new"

    const val TEAM_MEMBER = "team_member"
    const val CUSTOMER = "customer"
    const val BACK = "back"
    const val ADD_NEW = "add_new"
    const val SERVICE = "service"
    const val CLASS = "class"
    const val EVENT = "event"
    const val QUICK_PAYMENT = "quick_payment"
    const val SHARE_SLOTS = "share_slots"
    const val SHARE_BOOKING_PAGE = "share_booking_page"
}
