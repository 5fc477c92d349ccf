/*
 * Maps ten event color slots to the theme's event color set and turns a stored name back into an
 * ARGB Int, so a color can be saved by its enum name and drawn later.
 */
package com.nordevio.androiddesignsystem.enums

import androidx.compose.ui.graphics.toArgb
import com.nordevio.androiddesignsystem.components.attributes.EventColors
import com.nordevio.androiddesignsystem.components.attributes.Theme

enum class EventColorPalette(val eventColors: EventColors) {
    EVENT_COLOR_ONE(Theme.color.eventColorSet.eventColorOne),
    EVENT_COLOR_TWO(Theme.color.eventColorSet.eventColorTwo),
    EVENT_COLOR_THREE(Theme.color.eventColorSet.eventColorThree),
    EVENT_COLOR_FOUR(Theme.color.eventColorSet.eventColorFour),
    EVENT_COLOR_FIVE(Theme.color.eventColorSet.eventColorFive),
    EVENT_COLOR_SIX(Theme.color.eventColorSet.eventColorSix),
    EVENT_COLOR_SEVEN(Theme.color.eventColorSet.eventColorSeven),
    EVENT_COLOR_EIGHT(Theme.color.eventColorSet.eventColorEight),
    EVENT_COLOR_NINE(Theme.color.eventColorSet.eventColorNine),
    EVENT_COLOR_TEN(Theme.color.eventColorSet.eventColorTen);

    companion object {
        fun getEventColorOrDefault(colorName: String?): EventColorPalette {
            // Matches the exact, case-sensitive enum name. A null name, an unknown name or a
            // different case such as "event_color_two" gives EVENT_COLOR_ONE.
            return entries.find { it.name == colorName } ?: EVENT_COLOR_ONE
        }

        fun getColorInt(
            colorName: String?,
            useBackground: Boolean = false
        ): Int {
            val eventColor = getEventColorOrDefault(colorName)
            // useBackground picks the background shade of the same entry, and the default false
            // picks the active shade. The chosen shade is packed into an ARGB Int.
            return if (useBackground) eventColor.eventColors.background.toArgb()
            else eventColor.eventColors.active.toArgb()
        }
    }
}
