/*
 * Presents a quick-payment promotion as a modal, then either dismisses it or opens quick payment
 * through a deep link, logging an analytics event for either choice. onCreateDialog and
 * navigateToQuickPayment both use the same tablet check. On a tablet this gives a plain dialog and
 * the dialog-style deep link; on a phone it gives a bottom sheet that cannot be dragged and the
 * fragment-style deep link. The Compose content from onCreateView is hosted in whichever dialog
 * was created.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.composables.QuickPaymentPromotionContent
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.google.android.material.bottomsheet.BottomSheetDialog

class QuickPaymentPromotionModalFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (BillingSdk.commonsHelper.isTablet(requireContext())) {
            Dialog(requireContext(), R.style.DefaultAlertDialogTheme)
        } else {
            val bottomSheetDialog =
                BottomSheetDialog(requireContext(), R.style.RoundedBottomSheetTheme)
            // Swiping the sheet down is disabled, so it cannot be closed by a drag gesture; the
            // content's dismiss callback still closes it.
            bottomSheetDialog.behavior.isDraggable = false
            return bottomSheetDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // In onQuickPaymentClicked, navigation runs before dismiss() because it needs the fragment's
                // context and nav controller while still attached.
                QuickPaymentPromotionContent(
                    onDismiss = {
                        triggerAnalyticsEvent("quickpyt_promo_dismiss")
                        dismiss()
                    },
                    onQuickPaymentClicked = {
                        triggerAnalyticsEvent("quickpyt_promo_collect")
                        navigateToQuickPayment()
                        dismiss()
                    })
            }
        }
    }

    /**
     * The component is fixed to "Quick Payments"; the content passes "quickpyt_promo_dismiss" or
     * "quickpyt_promo_collect" as the event.
     */
    fun triggerAnalyticsEvent(event: String) {
        val eventObject = AnalyticsEvent(component = "Quick Payments", event = event)
        AnalyticsHelper.trackEvent(eventObject)
    }

    private fun navigateToQuickPayment() {
        // For example, on a tablet the dialog deep link is chosen to match the plain Dialog made
        // in onCreateDialog; on a phone the fragment deep link matches the bottom sheet.
        val uri = if (BillingSdk.commonsHelper.isTablet(requireContext())) {
            PaymentDeepLink.getQuickPaymentDialogDeepLink()
        } else {
            PaymentDeepLink.getQuickPaymentFragmentDeepLink()
        }
        // Navigates by URI on the nav controller found from this dialog fragment, using the shared
        // deep-link animation options.
        findNavController().navigate(uri, DeeplinkAnimation.navOptions)
    }
}
