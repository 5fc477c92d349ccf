package com.nordevio.contactmodule.domain.model.segments.services

// A service's booking windows come as the same day/hour/minute/month/year object as its time
// slots; its manage-booking settings as a plain map.
typealias AdvanceBooking = TimeSlots
typealias CancellationTime = TimeSlots
typealias LeadTime = TimeSlots
typealias ManageBooking = HashMap<String, Any>
