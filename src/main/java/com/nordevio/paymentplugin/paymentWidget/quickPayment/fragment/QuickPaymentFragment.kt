/*
 * Shows a quick-payment entry screen where the user types an amount in Compose and then goes on to
 * checkout. The typed amount lives in saveable Compose state, and the currency symbol comes from
 * the view model's state. Continue logs an analytics event and then navigates to checkout through
 * a deep link built from the amount and symbol. Close logs an analytics event and then navigates
 * up.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.paymentWidget.quickPayment.composables.QuickPaymentScreen
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(DialogFragment::class)
class QuickPaymentFragment : Hilt_QuickPaymentFragment() {

    /**
     * Field-injected by Hilt, so it is only usable once the fragment is attached; isTablet depends
     * on this.
     */
    @Inject
    lateinit var helper: Helper
    private val viewModel: QuickPaymentViewModel by viewModels()
    /**
     * Lazy, so it is first read inside composition, after attach, when both helper and
     * requireContext() are available; the value is then fixed for this fragment instance.
     */
    private val isTablet: Boolean by lazy { helper.isTablet(requireContext()) }

    /**
     * Used when the fragment is shown as a dialog, giving it the design system's alert dialog
     * style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DefaultAlertDialogTheme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                // rememberSaveable keeps the typed amount across configuration changes; it starts
                // empty.
                val amountValue = rememberSaveable { mutableStateOf("") }
                // Recomposes whenever the view model's symbol changes; a null symbol is shown as
                // an empty string below.
                val currencySymbol = viewModel.currencySymbol.collectAsState()

                // On tablets the screen fills 80% of the width and 30% of the height, otherwise
                // all of the available space.
                val screenWidth = if (isTablet) {
                    Modifier
                        .fillMaxWidth(0.8f)
                        .fillMaxHeight(0.3f)
                } else {
                    Modifier.fillMaxSize()
                }

                QuickPaymentScreen(
                    modifier = screenWidth
                        .semantics {
                            // Exposes Compose test tags as resource IDs so that UI automation
                            // tools can find elements.
                            testTagsAsResourceId = true
                        }
                        .background(color = Theme.color.background.canvas),
                    inputAmount = amountValue.value,
                    currencySymbol = currencySymbol.value.orEmpty(),
                    onInputChange = { amountValue.value = it },
                    onButtonClick = {
                        viewModel.trackAnalyticsEvent("quickpyt_enteramt_continue")
                        navigateToPaymentCheckout(amountValue.value)
                    },
                    onCloseClick = {
                        viewModel.trackAnalyticsEvent("quickpyt_enteramt_xdismiss")
                        findNavController().navigateUp()
                    }
                )
            }
        }
    }

    /**
     * navigateToPaymentCheckout
     *
     * On tablets open the checkout as a dialog, otherwise as a fragment
     * @return: Unit
     */
    private fun navigateToPaymentCheckout(inputAmount: String) {
        // The symbol is read from the view model when Continue is pressed; null becomes an empty
        // string, matching the screen.
        val paymentCheckOutDeepLink = if (isTablet) {
            PaymentDeepLink.getPaymentCheckOutDialogDeepLink(
                paymentSource = PaymentSource.QUICK_PAYMENT,
                totalAmount = inputAmount,
                currencySymbol = viewModel.currencySymbol.value ?: ""
            )  // open dialog on tablets
        } else {
            PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(
                paymentSource = PaymentSource.QUICK_PAYMENT,
                totalAmount = inputAmount,
                currencySymbol = viewModel.currencySymbol.value ?: ""
            ) // open fragment otherwise
        }
        // The amount is passed exactly as typed, with the shared deep-link animation options.
        findNavController().navigate(paymentCheckOutDeepLink, DeeplinkAnimation.navOptions)
    }
}
