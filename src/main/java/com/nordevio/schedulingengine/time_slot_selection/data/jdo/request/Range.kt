/*
 * Bounds of the requested range, held as strings and empty by default.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.request

data class Range(
    var end: String = "", var start: String = ""
)
