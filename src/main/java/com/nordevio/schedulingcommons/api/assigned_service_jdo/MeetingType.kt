/*
 * Holds the settings of one meeting type as an immutable data class. Instances compare by value
 * and are changed only by making copies. Every property is optional and defaults to null, except
 * schedulingPolicy.
 */
package com.nordevio.schedulingcommons.api.assigned_service_jdo

/**
 * schedulingPolicy has neither a nullable type nor a default, so every constructor call must pass
 * a non-null value for it. Fields typed Any or Any? take values of any shape with no type
 * checking.
 */
data class MeetingType(
    val availability: Any? = null,
    val billable: Boolean? = null,
    val bookingLink: String? = null,
    val brand: String? = null,
    val buffer: Buffer? = null,
    val category: List<String?>? = null,
    val colour: String? = null,
    val createdTime: Long? = null,
    val currency: String? = null,
    val description: Any? = null,
    val duration: Int? = null,
    val id: String? = null,
    val imageLink: Any? = null,
    val isDeleted: Boolean? = null,
    val isPrivate: Boolean? = null,
    val link: String? = null,
    val location: Location? = null,
    val merchantId: String? = null,
    val meta: Any? = null,
    val price: Double? = null,
    val provider: List<String?>? = null,
    val referrerId: String? = null,
    val referrerType: String? = null,
    val scheduleType: String? = null,
    val schedulingPolicy: Any,
    val slotSize: Int? = null,
    val source: Any? = null,
    val title: String? = null,
    val updatedTime: Long? = null,
    val userMaxBooking: Int? = null
)
