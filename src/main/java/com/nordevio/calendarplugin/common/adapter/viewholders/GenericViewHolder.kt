/*
 * bindView is empty, so the row shows its layout as inflated and attaches no click handling.
 */
package com.nordevio.calendarplugin.common.adapter.viewholders

import android.view.View

import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarview.jdo.Event

class GenericViewHolder(view: View) : ItemView(view) {

    override fun bindView(
        isOnGoingEvent: Boolean,
        event: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean
    ) {

    }
}
