package com.nordevio.calendarplugin.common.adapter.viewholders

import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarplugin.databinding.AgendaTimelineIndicatorBinding
import com.nordevio.calendarview.jdo.Event

/**
 * The "now" line of the schedule list: the TIMELINE row shows the indicator as inflated and binds
 * no event data.
 */
class TimelineViewHolder(binding: AgendaTimelineIndicatorBinding) : ItemView(binding.root) {

    override fun bindView(
        isOnGoingEvent: Boolean,
        event: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean
    ) {
    }
}
