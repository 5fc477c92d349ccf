package com.nordevio.recurring_module.presentation.utilities

import android.net.Uri
import com.nordevio.recurring_module.RecurringPluginSDK
import org.threeten.bp.LocalDateTime

object RecurringDeepLink {
    /**
     * Values are placed into the path as given, with no encoding, so none of them may contain '/'.
     */
    private const val DOMAIN = "android-app://anywhere.eventPlugin"
    private const val APPOINTMENT_RECURRING = "$DOMAIN/appointmentRecurring"
    private const val APPOINTMENT_CUSTOM_REPEAT = "$DOMAIN/customRepeat"
    private const val APPOINTMENT_END_OF_REPEAT = "$DOMAIN/appointmentEndOfRepeat"

    const val RECURRING_SCREEN_TYPE = "screenType"

    /**
     * Generates a deep link URI for appointment recurrence functionality.
     *
     * This method creates a URI whose path segments represent:
     * - The recurrence rule
     * - Display text for the rule
     * - List of working days
     * - Start time in UTC
     * - The screen type for navigation purposes (defaults to "AppointmentSummary")
     *
     * @param rRule The recurrence rule string defining the repetition pattern
     * @param rRuleDisplayText The human-readable text description of the recurrence rule
     * @param workingDay Comma-separated string of working days (e.g., "MO,TU,WE,TH,FR")
     * @param startTime LocalDateTime representing when the appointment begins
     * @param screenType Destination screen identifier, defaulting to "AppointmentSummary"
     * @return Uri representing the complete deep link with all parameters
     * 
     * Note: If no workingDay is specified, it defaults to weekdays (MO,TU,WE,TH,FR)
     */
    fun getAppointmentRecurringDeepLink(
        rRule: String,
        rRuleDisplayText: String,
        workingDay: String,
        startTime: LocalDateTime,
        screenType: String = "AppointmentSummary"
    ): Uri {
        // Only an empty string falls back to Monday through Friday. A string of spaces is passed
        // through unchanged.
        val workingDays = workingDay.ifEmpty { "MO,TU,WE,TH,FR" }
        // The segments are rule, display text, days, start in epoch milliseconds, then screen
        // type. The start time is read in RecurringPluginSDK.timeZone, and 0 is sent if that
        // conversion gives null.
        return Uri.parse(
            "$APPOINTMENT_RECURRING/$rRule/$rRuleDisplayText/${workingDays}/${startTime.atZone(RecurringPluginSDK.timeZone)?.toInstant()?.toEpochMilli() ?: 0}/$screenType"
        )
    }

    /**
     * Generates a deep link URI for end of repeat functionality for appointments.
     *
     * This method creates a URI whose path segments represent:
     * - The recurrence rule
     * - List of working days
     * - Start time in UTC
     *
     * Note: If no workingDay is specified, it defaults to weekdays (MO,TU,WE,TH,FR)
     *
     * @param rRule The recurrence rule string defining the repetition pattern
     * @param workingDay Comma-separated string of working days (e.g., "MO,TU,WE,TH,FR")
     * @param startTime LocalDateTime representing when the appointment begins
     * @return Uri representing the complete deep link with all parameters
     */
    fun getAppointmentEndOfRepeatDeepLink(
        rRule: String,
        workingDay: String,
        startTime: LocalDateTime
    ): Uri {
        // Same fallback as the recurring link: only an empty string becomes Monday through Friday.
        val workingDays = workingDay.ifEmpty { "MO,TU,WE,TH,FR" }
        return Uri.parse(
            "$APPOINTMENT_END_OF_REPEAT/$rRule/${workingDays}/${startTime.atZone(RecurringPluginSDK.timeZone)?.toInstant()?.toEpochMilli() ?: 0}"
        )
    }

    /**
     * Generates a deep link URI for custom repeat functionality for appointments.
     *
     * This method creates a URI whose path segments represent:
     * - The recurrence rule
     * - Start time in UTC
     *
     * @param rRule The recurrence rule string defining the repetition pattern
     * @param startTime LocalDateTime representing when the appointment begins
     * @return Uri representing the complete deep link with all parameters
     */
    fun getAppointmentCustomRepeatDeepLink(
        rRule: String,
        startTime: LocalDateTime
    ): Uri {
        // Only the rule and the start milliseconds are sent here, with the same zone conversion
        // and the same 0 fallback.
        return Uri.parse(
            "$APPOINTMENT_CUSTOM_REPEAT/$rRule/${
                startTime.atZone(RecurringPluginSDK.timeZone)?.toInstant()?.toEpochMilli() ?: 0
            }"
        )
    }
}
