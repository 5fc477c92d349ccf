/*
 * Adapts the view model's onEventClicked into a day-view EventClickListener, built anew each time
 * the property is read.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel
import com.nordevio.calendarview.listeners.DayViewListener

internal val ShareSlotsViewModel.eventClickAction
    get() = DayViewListener.EventClickListener(this::onEventClicked)
