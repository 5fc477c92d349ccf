/*
 * Feeds every uiState value to a SlotPickerUpdater for the fragment; typed Nothing, it never
 * returns normally and ends only through cancellation or an exception.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal suspend fun collectShareSlotsState(
    model: ShareSlotsViewModel,
    fragment: ShareCalendarSlotFragment
): Nothing = model.uiState.collect(SlotPickerUpdater(fragment))
