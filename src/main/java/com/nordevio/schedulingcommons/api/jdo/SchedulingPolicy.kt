/*
 * Describes a scheduling policy: booking windows as YearDateTime values, approval and booking
 * flags, owner and referrer identifiers, timestamps, and free-form maps.
 */
package com.nordevio.schedulingcommons.api.jdo

import java.util.HashMap

/**
 * Each YearDateTime field gets its own fresh instance by default, so it is non-null unless null is
 * passed; every other field defaults to null.
 */
data class SchedulingPolicy(
    val advanceBooking: YearDateTime? = YearDateTime(),
    val approvalType: String? = null,
    val brand: String? = null,
    val cancellationTime: YearDateTime? = YearDateTime(),
    val createdTime: Long?=null,
    val id: String?=null,
    val leadTime: YearDateTime? = YearDateTime(),
    val manageBooking: HashMap<String, Any>? = null,
    val merchantId: String?=null,
    val meta: HashMap<String, Any>? = null,
    val onlineBooking: Boolean?=null,
    val referrerId: String?=null,
    val referrerType: String?=null,
    val timeSlots: YearDateTime? = YearDateTime(),
    val updatedTime: Long?=null,
    val waitingList: Boolean?=null

) {

}
