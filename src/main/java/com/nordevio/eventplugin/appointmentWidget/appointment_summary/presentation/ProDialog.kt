package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog

/**
 * The screen a pro feature was discovered on.
 */
enum class ProFromScreen {
    SELECT_TIME_SLOT_VIEW
}

/**
 * Offers the pro plan for a gated feature: its one button opens the plans (or, for a user who may
 * not buy, the permission notice).
 */
fun Fragment.showProDialog(
    content: String,
    buttonText: String,
    isProFromScreen: String,
    viewId: Int?,
    showOverTakeMePopUp: Boolean,
) {
    requireContext().createNativeDialog(
        DialogConfig(
            title = null,
            description = content,
            positiveButtonTitle = buttonText,
            negativeButtonTitle = "",
            singleActionButton = showOverTakeMePopUp,
            onPositiveClick = {
                findNavController().handleBillingNavigation(BillingViews.AppointmentWidgetNotes) {
                    context?.showPermissionDeniedDialog()
                }
            },
            onNegativeClick = {},
        )
    )?.show()
}
