/*
 * Makes a whole empty-day row tappable: a tap sends the event's start date, set to the current
 * clock time, to onHeaderClicked with false as the second argument.
 */
package com.nordevio.calendarplugin.common.adapter.viewholders

import android.view.View

import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.calendarview.jdo.Event

import org.threeten.bp.LocalTime

class EmptyViewHolder(view: View) : ItemView(view) {

    override fun bindView(
        isOnGoingEvent: Boolean,
        event: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean
    ) {
        itemView.onClickWithDebounce {
            val date = event.startTime.toLocalDate()
            // If the start time yields no date, the tap does nothing.
            if (date != null) {
                itemClickListener.onHeaderClicked(
                    date.atTime(LocalTime.now()),
                    false
                )
            }
        }
    }
}
