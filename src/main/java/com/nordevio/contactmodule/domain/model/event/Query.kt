/*
 * Mutable set of event filters covering ids, merchant, time bounds, flags and a result limit, all
 * held in var properties so callers can adjust them after construction.
 */
package com.nordevio.contactmodule.domain.model.event

/**
 * Every property defaults to null except limit, which starts at 30, and sortOrder, which starts at
 * "ASC" but may still be set to null; time bounds exist both as Long values and as strings.
 */
class Query(
    var eventIds: List<String>? = null,
    var calendarIds: List<String>? = null,
    var merchantId: String? = null,
    var providerIds: List<String>? = null,
    var consumerIds: List<String>? = null,
    var resourceIds: List<String>? = null,
    var serviceIds: List<String>? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var limit: Int = 30,
    var bookingId: String? = null,
    var cursorStr: String? = null,
    var parentId: String? = null,
    var createdTime: Long? = null,
    var startDateTime: String? = null,
    var endDateTime: String? = null,
    var isGroup: Boolean? = null,
    var type: String? = null,
    var isParent: Boolean? = null,
    var isDeleted: Boolean? = null,
    var cancelEventId: String? = null,
    var isExportSchedule: Boolean? = null,
    var updatedTime: Long? = null,
    var brand: String? = null,
    var sortOrder:String? = "ASC",
)
