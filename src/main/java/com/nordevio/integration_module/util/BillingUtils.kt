/*
 * Picks a billing destination for an integration from its display title and shows a one-button
 * premium-feature dialog; the four title constants are the substrings that the match looks for.
 */
package com.nordevio.integration_module.util

import android.app.AlertDialog
import android.content.Context
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.integration_module.R

const val GOOGLE_MEET = "Google Meet"
const val ZOOM = "Zoom"

const val GOOGLE_CALENDAR = "Google Calendar"
const val OFFICE_365_CALENDAR = "Office 365 Calendar"

fun getBillingDestination(
    title: String
): BillingViews? {
    // Branches are tested top to bottom and the first case-sensitive substring match wins, so
    // "Zoom Meetings" gives IntegrationsZoom; a title that matches none of them returns null.
    return when {
        title.contains(GOOGLE_MEET) ->
            BillingViews.IntegrationsGoogle

        title.contains(ZOOM) ->
            BillingViews.IntegrationsZoom

        title.contains(GOOGLE_CALENDAR) ->
            BillingViews.IntegrationCalendarSyncGoogle

        title.contains(OFFICE_365_CALENDAR) ->
            BillingViews.IntegrationCalendarSyncMicroSoft

        else -> null
    }
}


fun Context.showTryProErrorDialog(): android.app.AlertDialog? {
    // The dialog is shown only when createNativeDialog returns non-null, and that same instance,
    // or null, is handed back to the caller.
    return createNativeDialog(
        dialogConfig = DialogConfig(
            title = getString(R.string.premium_feat_title),
            positiveButtonTitle = getString(R.string.okay),
            negativeButtonTitle = "",
            onPositiveClick = {},
            onNegativeClick = {},
            needToSetNegativeButton = false,
        )
    )?.apply { show() }
}
