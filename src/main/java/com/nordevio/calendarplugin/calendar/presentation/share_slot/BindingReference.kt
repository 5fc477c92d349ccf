/*
 * Exposes the fragment's nullable _binding as a mutable property reference, so callers can both
 * get and set it.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import com.nordevio.calendarplugin.databinding.FragmentShareCalendarSlotBinding
import kotlin.reflect.KMutableProperty0

internal val ShareCalendarSlotFragment.bindingReference: KMutableProperty0<FragmentShareCalendarSlotBinding?>
    get() = this::_binding
