/*
 * Holds reassignable lookup criteria for calendar events, mostly nullable with null defaults: id
 * lists, time bounds, flags, a cursor string, a limit and a sort order. Callers can set only the
 * fields they need.
 */
package com.nordevio.schedulingengine.api.jdo

/**
 * Not every default is null: limit starts at 30, updatedTime at 0, sortOrder at "ASC" and
 * isAllSchedule at false. Being a plain class, not a data class, it compares by identity and has
 * no copy().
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
    var updatedTime: Long? = 0,
    var brand: String? = null,
    var sortOrder: String? = "ASC",
    var isAllSchedule: Boolean = false,
    var keys: List<String>? = null,
    var showVirtualEvents: Boolean? = null,
    var getMergedKeysMap: Boolean? = null
)
