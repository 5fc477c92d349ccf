/*
 * Checks an appointment's state before it is saved by running seat rules, then the start/end
 * date-time order, then the recurrence end date, and returns the first result that is not Valid.
 * Seat rules apply only when the schedule type is CLASS. The recurrence check applies only when
 * the caller says the event repeats.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.domain.validator

import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation.AppointmentState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject

/**
 * Cap on both the entered seat count and the guest count; either one above it triggers the
 * max-seat dialog.
 */
private const val seatMaxLimit = 50

/**
 * Event Validator for business logic
 */
class EventValidator {
    /**
     * Empty text short-circuits before toIntOrNull(), so only non-empty text is parsed; non-numeric
     * or out-of-range text counts as empty.
     */
    private fun isSeatEmpty(seats: String): Boolean = seats.isEmpty() || (seats.toIntOrNull() ?: 0) == 0

    /**
     * isSeatEmpty runs first, so toInt() only sees text that parses to a nonzero number. The whole
     * check is skipped for one fixed account id. Example: seats "40" with 51 guests gives true.
     */
    private fun isSeatOverLimit(seats: String, guestListSize: Int): Boolean =
        EventPluginPreferences.accountId != "SEN42" &&
                !isSeatEmpty(seats) &&
                (seats.toInt() > seatMaxLimit || guestListSize > seatMaxLimit)

    /**
     * Unparsable seat text counts as 0. Example: 5 guests with seats "3" gives true.
     */
    private fun needToUpdateSeat(state: AppointmentState): Boolean =
        state.guestList.size > (state.serviceSeats.toIntOrNull() ?: 0)


    private fun validateSeat(state: AppointmentState): ValidationResult {
        return when {
            state.scheduleType != "CLASS" ->
                ValidationResult.Valid

            // Branch order sets priority, so seats "60" with 70 guests show MAX_SEAT_REACHED
            // rather than UPDATE_SEAT_COUNT.
            isSeatEmpty(state.serviceSeats) ->
                ValidationResult.Error(R.string.event_widget_toast_seats_required)

            isSeatOverLimit(state.serviceSeats, state.guestList.size) ->
                ValidationResult.ShowDialog(DialogType.MAX_SEAT_REACHED)

            needToUpdateSeat(state) ->
                ValidationResult.ShowDialog(DialogType.UPDATE_SEAT_COUNT)

            else -> ValidationResult.Valid
        }
    }

    private fun validateDateTime(state: AppointmentState): ValidationResult {
        val startDateTime = state.startDateTime
        val endDateTime = state.endDateTime
        return when {
            startDateTime.isAfter(endDateTime) -> {
                ValidationResult.Error(R.string.event_widget_toast_start_date_time_can_not_be_greater)
            }

            // Equal start and end is rejected with its own message, so an event must last longer
            // than zero time.
            startDateTime.isEqual(endDateTime) -> {
                ValidationResult.Error(R.string.event_widget_toast_start_date_time_can_not_be_equal)
            }

            else -> ValidationResult.Valid
        }
    }

    private fun validateRecurringEvent(
        state: AppointmentState,
        isRecurring: Boolean
    ): ValidationResult {
        if (!isRecurring) return ValidationResult.Valid

        return when {
            // Only rules with an UNTIL part are checked, and the start date must not fall after
            // the end date parsed from the rule.
            state.recurringRule.isNotEmpty()
                    && state.recurringRule.contains("UNTIL")
                    && state.startDate.isAfter(
                RecurringHelperObject.getDateFromString(
                    RecurringHelperObject.getDateFromRule(state.recurringRule)
                )
            ) -> {
                ValidationResult.Error(R.string.event_widget_toast_repeat_end_date_must_be_greater)
            }


            else -> ValidationResult.Valid
        }
    }

    /**
     * Validates all rules and returns first failure or Valid.
     */
    fun validateEvent(
        state: AppointmentState,
        isRecurring: Boolean
    ): ValidationResult {
        // Seat problems are reported before date problems, so one call yields a single result.
        validateSeat(state).let {
            if (it != ValidationResult.Valid) return it
        }

        validateDateTime(state).let {
            if (it != ValidationResult.Valid) return it
        }

        return validateRecurringEvent(state, isRecurring)
    }

}
