/*
 * Callbacks for segment cells: a click with its schedule and position, and a show-more flag.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType

interface SegmentAdapterListener {
    fun onItemClick(schedule: ScheduleType?, position: Int)
    fun onShowMore(isShow : Boolean)
}
