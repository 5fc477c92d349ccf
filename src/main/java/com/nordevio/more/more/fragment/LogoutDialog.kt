/*
 * Shows a confirm-or-cancel logout dialog built from string resources through the design system's
 * native dialog helper. Confirming records an analytics event and then navigates to the logout
 * deep link. Cancelling or touching outside skips both steps and instead reports bottom navigation
 * visibility to the host activity.
 */
package com.nordevio.more.more.fragment

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.more.R
import com.nordevio.more.utils.MoreDeepLinks

class LogoutDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val logoutDialog =
            requireContext().createNativeDialog(
                DialogConfig(
                    title = getString(R.string.more_listing_logout_item),
                    description = getString(R.string.more_listing_logout_dialog_message),
                    positiveButtonTitle = getString(R.string.more_listing_logout_dialog_yes_logout_button),
                    negativeButtonTitle = getString(R.string.more_common_cancel_text),
                    onPositiveClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                event = "sett_logout_confirm",
                                component = "settings_main_menu",
                            ),
                        )
                        findNavController().navigate(MoreDeepLinks.getLogoutURI())
                    },
                    onNegativeClick = {
                        changeActivityBottomNavVisibility()
                    },
                    onTouchOutside = { changeActivityBottomNavVisibility() },
                ),
            )
        return logoutDialog!!
    }

    /**
     * Passes false to the host's LogoutListener; if the activity does not implement it, the safe
     * cast yields null and nothing happens.
     */
    private fun changeActivityBottomNavVisibility() {
        (activity as? LogoutListener)?.changeBottomNavVisibility(false)
    }
}
