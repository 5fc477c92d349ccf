/*
 * Click handler for one payment row. It stores the payment in the shared view model, logs an
 * analytics event, then opens the receipt screen by deep link with the shared navigation
 * animation.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.compose.ui.platform.ComposeView
import androidx.navigation.findNavController

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.billingSDK.billingHistory.data.jdo.response.Payment
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink

internal class InvoiceDetailsFragmentItemClick(
  private val fragment: InvoiceDetailsFragment,
  private val payment: Payment,
  private val composeView: ComposeView
):()->Unit{

  override fun invoke(){
    fragment.invoiceSharedViewModel.paymentItem = payment
    AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Billing_History", event = "history_receipt_select"))
    // findNavController looks up the NavController from the ComposeView's view tree and throws if
    // none is attached.
    composeView.findNavController().navigate(BillingSDKDeepLink.getPaymentReceiptFragmentDeepLink(),
      DeeplinkAnimation.navOptions, null)
  }

}
