/*
 * bindView is empty, so this row only takes space from its inflated layout and reacts to no taps.
 */
package com.nordevio.calendarplugin.common.adapter.viewholders

import android.view.View

import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarview.jdo.Event

class PaddingViewHolder(view: View) : ItemView(view) {

    override fun bindView(
        isOnGoingEvent: Boolean,
        event: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean
    ) {

    }
}
