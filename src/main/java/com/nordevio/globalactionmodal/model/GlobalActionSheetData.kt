/*
 * Holds a serializable, immutable bundle of action-sheet settings and a top-level string constant;
 * every property has a default, so callers set only what differs.
 */
package com.nordevio.globalactionmodal.model

import com.nordevio.schedulingEvents.model.TriggerSource
import kotlinx.serialization.Serializable

/**
 * Compile-time constant, so callers can reference it without an instance.
 */
const val GLOBAL_ACTION_ARG = "global_action_sheet_closed"

/**
 * With kotlinx.serialization, fields missing from the input take these defaults when decoded.
 */
@Serializable
data class GlobalActionSheetData(
    val providerKey: String = "",
    val source: String = "",
    val triggerSource: TriggerSource = TriggerSource.CALENDAR,
    val time: String? = null,
    val duration: Long? = null,
    val customerId: String = " ",
    val showAllService: Boolean = false,
    val bypassBooking: String = "NONE",
    val showNewTagForQuickPayment: Boolean = false,
    val isQuickPaymentEnabled: Boolean = false,
    val skipTimeSlotSelection: Boolean = false,
    val showQuickPayments: Boolean = false,
    val showAddCustomer:Boolean  = false,
    val showAddStaff:Boolean = false,
    val isFromExpandedSlotPicker: Boolean = false,
    val showOneTimeMeeting: Boolean = false
)
