/*
 * Maps a slot length to an index: 5, 15 and 30 give 0, 1 and 2, and any other multiple of 5 gives
 * 3.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType

class FormatSlotTime {
     operator fun invoke(timeSlot : Int,screenType: PreferenceScreenType): Int {
         return when {
             timeSlot % 5 == 0 -> {
                 when (timeSlot) {
                     5 -> 0
                     15 -> 1
                     30 -> 2
                     else -> 3
                 }
             }

             // Values that are not multiples of 5 depend on the screen: 7 gives 1 on CALENDAR_SLOT
             // or FREQUENCY_SLOT and 3 on any other screen.
             screenType == PreferenceScreenType.CALENDAR_SLOT || screenType == PreferenceScreenType.FREQUENCY_SLOT -> 1
             else -> 3
         }
    }
}
