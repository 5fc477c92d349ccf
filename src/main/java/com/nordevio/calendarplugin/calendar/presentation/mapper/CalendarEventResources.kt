/*
 * Gathers the strings, colors and icon ids that calendar event mapping needs into one immutable
 * value built from an Android Context. create reads each text through Context.getString and each
 * color either from app color resources via ContextCompat.getColor or from the design-system Theme
 * converted with toArgb. The result therefore mixes resource-defined and theme-defined colors as
 * plain ARGB ints. Icons stay as drawable resource ids for callers to resolve. All values are
 * fixed when create runs, so a locale or theme change needs a fresh instance.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.R

/**
 * As a data class, equality compares all three groups, so two instances built from the same
 * resources are equal.
 */
data class CalendarEventResources(
    val texts: Texts,
    val colors: Colors,
    val icons: Icons,
) {
    /**
     * Each string is already localized for the Context passed to create and does not follow later
     * locale changes.
     */
    data class Texts(
        val noTitle: String,
        val deletedCustomer: String,
        val defaultEventTitle: String,
        val googleDefaultEventTitle: String,
        val outlookDefaultEventTitle: String,
        val dayPrefix: String,
        val allDay: String,
        val outOfOffice: String,
    )

    /**
     * Every field is a resolved ARGB color value, not a resource id, though both are Int and the
     * compiler cannot tell them apart.
     */
    data class Colors(
        val defaultBorder: Int,
        val defaultBackground: Int,
        val defaultTextColor: Int,
        val eventBorder: Int,
        val externalCalendarBorder: Int,
        val externalCalendarBackground: Int,
        val outOfOfficeBorder: Int,
        val outOfOfficeBackground: Int,
        val sharedSlotBackground: Int,
        val sharedSlotBorderLight: Int,
        val sharedSlotBorderDark: Int,
    )

    /**
     * These are drawable resource ids from the design-system R class, unlike Colors, which holds
     * resolved values.
     */
    data class Icons(
        val activeVideoIcon: Int,
        val inactiveVideoIcon: Int,
    )

    companion object {
        /**
         * ContextCompat.getColor resolves against the given context's configuration and theme, so
         * pass the context whose night mode and locale should apply.
         */
        fun create(context: Context): CalendarEventResources {
            // Named arguments let sharedSlotBorderDark and sharedSlotBorderLight appear in a
            // different order than in Colors without swapping them.
            return CalendarEventResources(
                texts = Texts(
                    noTitle = context.getString(R.string.calendar_hamburger_notitle_label),
                    deletedCustomer = context.getString(R.string.calendar_view_deleted_customer),
                    defaultEventTitle = context.getString(R.string.calendar_view_event),
                    googleDefaultEventTitle = context.getString(R.string.calendar_view_google_event),
                    outlookDefaultEventTitle = context.getString(R.string.calendar_view_office_event),
                    dayPrefix = context.getString(R.string.calendar_commons_day),
                    allDay = context.getString(R.string.calendar_view_all_day),
                    outOfOffice = context.getString(R.string.calendar_view_out_of_office),
                ),
                colors = Colors(
                    defaultBorder = ContextCompat.getColor(context, R.color.event_default_border),
                    defaultBackground = ContextCompat.getColor(context, R.color.event_default_background),
                    defaultTextColor = Theme.color.text.primary.toArgb(),
                    eventBorder = ContextCompat.getColor(context, R.color.event_border),
                    externalCalendarBorder = ContextCompat.getColor(context, R.color.divider_color),
                    externalCalendarBackground = Theme.color.background.calendar.toArgb(),
                    outOfOfficeBorder = Theme.color.background.calendarDisabled.toArgb(),
                    outOfOfficeBackground = ContextCompat.getColor(context, R.color.out_office_bg_color),
                    sharedSlotBackground = Theme.color.eventColorSet.eventColorOne.active.toArgb(),
                    sharedSlotBorderDark = ContextCompat.getColor(context, R.color.shared_slot_border_dark),
                    sharedSlotBorderLight = ContextCompat.getColor(context, R.color.shared_slot_border_light),
                ),
                icons = Icons(
                    activeVideoIcon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_active_video_icon,
                    inactiveVideoIcon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_inactive_video_icon,
                ),
            )
        }
    }
}
