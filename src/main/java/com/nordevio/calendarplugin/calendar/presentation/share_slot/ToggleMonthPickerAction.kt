/*
 * Turns the view model's toggleMonthPickerVisibility into a bound, no-argument callback value.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel

internal val ShareSlotsViewModel.toggleMonthPickerAction: () -> Unit
    get() = this::toggleMonthPickerVisibility
