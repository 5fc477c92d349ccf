/*
 * Closed set of events the customer booking screen emits, so a when over them can be exhaustive.
 * Data-carrying cases wrap new text, a focus or toggle flag, a tab or an operation choice; the
 * three singleton objects carry no payload.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.usecase

import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingOperationType
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingValueType

sealed class CustomerBookingEvents {
    /**
     * The selected tab arrives as a value kind, value or percentage, not as a tab index.
     */
    data class OnTabLayoutStateChange(val chargeTabTypes: CustomerBookingValueType) : CustomerBookingEvents()
    data class OnOperationTypeChange(val operationType: CustomerBookingOperationType) : CustomerBookingEvents()
    data class OnOptionalChanged(val optional: String) : CustomerBookingEvents()
    data class OnToggleClicked(val toggleClicked: Boolean) : CustomerBookingEvents()
    /**
     * Update and delete identify their target field only by a string key.
     */
    data class OnUpdateFieldEvent(val key: String) : CustomerBookingEvents()
    data class OnDeleteFieldEvent(val key: String) : CustomerBookingEvents()
    data class OnDialogClicked(val state: Boolean) : CustomerBookingEvents()
    data class OnUpdateSaveButtonState(val state: Boolean) : CustomerBookingEvents()
    data class OnNameChanged(val nameFieldData: String) : CustomerBookingEvents()
    data class OnNameLabelFocusedChanged(val nameLabelFocusChange: Boolean) : CustomerBookingEvents()
    data class OnValueChanged(val valueFieldData: String) : CustomerBookingEvents()
    data class OnValueFocusedChanged(val valueLabelFocusChange: Boolean) : CustomerBookingEvents()
    /**
     * Payload-free events are objects, so each use is the same single instance.
     */
    object AddChargeEvent : CustomerBookingEvents()
    object OnDisableUpdateStatus : CustomerBookingEvents()
    object ReduceChargeEvent : CustomerBookingEvents()
}
