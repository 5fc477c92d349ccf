/*
 * Holds one schedule exception record as mutable fields. Times and audit stamps are Long numbers,
 * while dates and timezones are strings. Id fields link the record to an account, brand, resource,
 * user and a parent exception.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * JSON fields not declared below are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExceptionsJDO(
    var id: String = "",
    var accountId: String = "",
    var allDay: Boolean = false,
    var brandId: String = "",
    var description: String = "",
    var endsAt: Long = 0,
    var endsAtTimezone: String = "",
    var recurring: String = "",
    var resourceId: String = "",
    var startsAt: Long = 0,
    var startsAtDate: String = "",
    var endsAtDate: String = "",
    var startsAtTimezone: String = "",
    var type: String = "",
    var userId: String = "",
    var createdAt: Long = 0,
    var updatedAt: Long = 0,
    var level: String = "",
    var status: String = "",
    var parentExceptionId: String = ""
)
