/*
 * Holds a subset of the exception record's fields, with dates and timezones as strings and no id,
 * status or numeric times.
 */
package com.braledor.library.jdo

data class ExceptionsRequestJDO(
    var accountId: String = "",
    var allDay : Boolean = false,
    var brandId: String = "",
    var description: String = "",
    var endsAtDate: String = "",
    var endsAtTimezone : String = "",
    var startsAtDate : String = "",
    var startsAtTimezone : String = "",
    var type: String = "",
    var userId: String = ""
)
