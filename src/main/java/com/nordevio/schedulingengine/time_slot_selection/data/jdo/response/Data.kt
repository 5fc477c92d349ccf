/*
 * Availability payload: a timezone, slot lists keyed per day, and optional next availability.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.response

import java.util.HashMap

data class Data(
    val availabilityTimezone: String,
    val days: HashMap<String, List<TimeSlotData>>,
    val nextAvailability: NextAvailability?
)
