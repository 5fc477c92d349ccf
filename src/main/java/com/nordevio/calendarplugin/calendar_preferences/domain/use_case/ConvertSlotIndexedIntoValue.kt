package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

/**
 * Convert given slot index into its associated slot value
 * @return slot value associated with given index
 */
class ConvertSlotIndexedIntoValue {
    /**
     * Any index other than 0 to 2, negatives included, yields 60.
     */
    operator fun invoke(slotIndex: Int) = when (slotIndex) {0 -> 5; 1 -> 15; 2 -> 30; else -> 60}
}
