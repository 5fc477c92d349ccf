/*
 * Turns one ScheduleType into the flat ScheduleDisplayModel: trimmed title, a dot-separated
 * description, colours, a sized image link and a staff count. invoke fills each field directly,
 * using buildDescription for the text and toColor for both colour strings. buildDescription calls
 * getFormattedPrice for any price other than 0.0. The currency symbol and the class staff count
 * come from EventPluginSDK rather than from the schedule.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androiddesignsystem.enums.ImageSize
import com.nordevio.androiddesignsystem.utils.appendImageSize
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.eventplugin.common_composables.parseColor
import com.nordevio.schedulingcommons.api.jdo.ScheduleType

private const val DESCRIPTION_SEPARATOR = " · "

/**
 * Maps the ScheduleType model to a presentation-ready ScheduleDisplayModel.
 * Pure UI formatting: strings, colors, image URIs. No business logic.
 *
 * @param context Android context for resource access (strings)
 * @param availableCurrencies List of available currencies
 * @param priceHelper Helper for price formatting
 */
class ScheduleDisplayMapper(
    private val context: Context,
    private val availableCurrencies: List<CountryDto>,
    private val priceHelper: Helper,
) {
    /**
     * The video icon shows only when location maps isVideoAvailable to Boolean true; a missing key
     * or a non-Boolean value gives false.
     */
    operator fun invoke(schedule: ScheduleType): ScheduleDisplayModel =
        ScheduleDisplayModel(
            id = schedule.id,
            title = schedule.title?.trim().orEmpty(),
            description = buildDescription(schedule),
            showVideoIcon = schedule.location?.get("isVideoAvailable") as? Boolean ?: false,
            primaryColor = schedule.scheduleColours?.primary?.toColor(),
            secondaryColor = schedule.scheduleColours?.secondary?.toColor(),
            imageUrl =
                schedule.imageLink
                    ?.takeIf { it.isNotBlank() }
                    ?.appendImageSize(ImageSize.SIZE_64),
            staffCount = when (schedule.scheduleType) {
                "CLASS" -> EventPluginSDK.getCurrentStaffCount()
                "SERVICE" -> schedule.provider?.size ?: 0
                else -> 0
            },
        )

    /**
     * Each part before the price adds its own trailing separator, so the price text always ends
     * the string, e.g. a CLASS with a duration, buffer after 0 and price 0.0 gives seat text ·
     * duration text · free text.
     */
    private fun buildDescription(schedule: ScheduleType): String =
        buildString {
            if (schedule.scheduleType == "CLASS") {
                append(context.getString(R.string.event_widget_service_seat_text, schedule.slotSize ?: 0))
                append(DESCRIPTION_SEPARATOR)
            }

            if (schedule.duration != null) {
                append(context.getString(R.string.event_widget_service_duration_text, schedule.duration))
                append(DESCRIPTION_SEPARATOR)
            }

            // A buffer-after of 0 or null is left out entirely.
            schedule.buffer?.after
                ?.takeIf { it != 0 }
                ?.also {
                    append(context.getString(R.string.event_widget_service_buffer_text, it))
                    append(DESCRIPTION_SEPARATOR)
                }

            if (schedule.price == 0.0) {
                append(context.getString(R.string.event_widget_service_cost_free))
            } else {
                append(getFormattedPrice(schedule))
            }
        }

    private fun String.toColor(): Color {
        // Adds a leading # when none is present, so "FF0000" and "#FF0000" parse alike.
        val hex = if (contains("#")) this else "#$this"
        return Color(parseColor(hex))
    }

    private fun getFormattedPrice(item: ScheduleType): String =
        buildString {
            CountryDtoList().addAll(availableCurrencies)
            append(EventPluginSDK.getCurrencySymbol())
            append(priceHelper.formatCostString(item.price?.toString()))
        }
}
