/*
 * Base holder for agenda rows; each subclass fills its view from an event, the preceding event or
 * null, a click listener and a plus-icon flag.
 */
package com.nordevio.calendarplugin.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.calendarview.jdo.Event

abstract class ItemView(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindView(
        isOnGoingEvent: Boolean,
        event: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean,
    )
}
