/*
 * Shows the payment history of one appointment as a Compose screen and routes taps to other
 * payment screens through deep links. In onCreate, the navigation arguments are copied into the
 * process-wide PaymentDataBucket, and the view model is built with its repositories. Each onResume
 * asks the view model to fetch the transactions again when the device is online. The composed
 * screen reads the view model's progress flag and transaction list, and a tapped entry is stored
 * in the bucket before the receipt screen opens. onCreate must run before onCreateView and
 * onResume, since both use the view model it sets.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonCompose.AppointmentHistory
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodelprovider.AppointmentHistoryViewModelFactory
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository
import io.sentry.SentryLevel

class AppointmentHistoryFragment : Fragment() {

    /**
     * Generated Safe Args accessor, resolved lazily from the fragment's arguments on first read.
     */
    private val args: AppointmentHistoryFragmentArgs by navArgs()
    private lateinit var paymentChargeRepository: AppointmentTransactionHistoryRepository
    private lateinit var contactRepository: IContactRepository
    lateinit var viewModel: AppointmentHistoryViewModel
    /**
     * Singleton from getInstance, resolved on first access; this fragment writes the appointment
     * context into it and reads the currency symbol back out.
     */
    private val paymentDataBucket by lazy { PaymentDataBucket.getInstance() }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        paymentChargeRepository =
            PaymentsServiceLocator.provideAppointmentTransactionHistoryRepository()
        contactRepository = PaymentSdk.contactRepository

        // Because the store is this fragment's own viewModelStore, an existing view model is
        // reused after recreation, and the factory with its repositories and string source is used
        // only when none exists yet.
        viewModel = ViewModelProvider(
            viewModelStore,
            AppointmentHistoryViewModelFactory(
                paymentChargeRepository,
                contactRepository,
                StringRepository(requireContext())
            )
        ).get(AppointmentHistoryViewModel::class.java)

        // Loads the country currency list through CountryHelper each time onCreate runs,
        // overwriting any earlier value.
        viewModel.currencyListItem.value =
            CountryHelper.readCountryCurrencyJson(requireContext())

        paymentDataBucket.appointmentKey = args.appointmentKey
        // The customer key argument is a comma-separated list: "c1,c2" becomes ["c1", "c2"], and
        // an empty argument becomes a list holding one empty string.
        paymentDataBucket.customerKey = args.customerKey.split(",")
        paymentDataBucket.serviceColor = args.serviceColor
        paymentDataBucket.serviceCost = args.serviceCost
        paymentDataBucket.serviceTitle = args.serviceTitle
        // The currency symbol is fixed here rather than taken from the arguments or the currency
        // list, and this same value is passed to the history screen.
        paymentDataBucket.currencySymbols = "\u20b9"
    }

    /**
     * Runs on every return to the screen, for example when coming back from the receipt or
     * checkout, so the list is fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (Helper().isInternetAvailable(requireContext())) {
                viewModel.fetchPaymentHistory(args.customerKey.split(","), args.appointmentKey)
            } else {

                // When offline, nothing is fetched and whatever list was loaded before stays on
                // screen; only a log entry is written.
                PaymentLog.errorLog(
                    "Internet_Connectivity",
                    "onResume_AppointmentPaymentHistory_fetchPaymentHistory"
                )
            }
        } catch (e: Exception) {

            // Exceptions thrown synchronously by the connectivity check or the fetch call are
            // logged and reported to Sentry at error level instead of crashing the fragment.
            PaymentLog.errorLog(
                "onResume_AppointmentPaymentHistory",
                e.message.toString()
            )
            SentryHelper.captureMessage(
                PaymentsSentry.FailedToFetchTransaction.baseValue,
                PaymentsSentry.Payment.baseValue,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole screen is Compose hosted in a ComposeView; it reads args and the view model,
        // both of which are already set up by onCreate.
        return ComposeView(requireContext()).apply {
            setContent {
                // Each navigation callback passes isFromAppointment on to its deep link; for
                // checkout it becomes PaymentSource.APPOINTMENT when true and PaymentSource.NONE
                // otherwise.
                AppointmentHistory(
                    viewModel.isProgressBar.value,
                    args.customerKey.split(","),
                    viewModel.transactionList.value,
                    onBackArrowClicked = {
                        findNavController().navigateUp()
                    },
                    onKeyBoardClick = {
                        findNavController().navigate(
                            PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(if (args.isFromAppointment) PaymentSource.APPOINTMENT else PaymentSource.NONE),
                            DeeplinkAnimation.navOptions
                        )
                    },
                    onCategoryButtonClick = {
                        findNavController().navigate(
                            PaymentDeepLink.getPaymentCustomerListingFragmentDeepLink(
                                args.isFromAppointment
                            ), DeeplinkAnimation.navOptions
                        )
                    },
                    onChargeClicked = {
                        findNavController().navigate(
                            PaymentDeepLink.getTakePaymentsDeepLink(args.isFromAppointment),
                            DeeplinkAnimation.navOptions
                        )
                    },
                    onItemClicked = {
                        updateSharedViewModelAndNavigate(it)
                    },
                    paymentDataBucket.currencySymbols,
                )

                // Declared after the history content, so the centered spinner is drawn over it
                // while the loading flag is true.
                if (viewModel.isProgressBar.value) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        ComposeProgressBar.CircularProgressBar()
                    }
                }
            }
        }
    }

    /**
     * Remembers the tapped entry and opens the receipt screen for it.
     */
    private fun updateSharedViewModelAndNavigate(paymentHistoryJdo: PaymentHistoryJdo) {
        PaymentLog.errorLog("paymentHistoryJdo", paymentHistoryJdo.toString())
        /***update data bucket***/
        paymentDataBucket.paymentHistoryJdo = paymentHistoryJdo
        // The entry is placed in the bucket before navigating because the deep link carries only
        // the "history" label and the appointment flag, not the entry itself.
        findNavController().navigate(
            PaymentDeepLink.getPaymentReceiptFragmentDeepLink(
                "history",
                args.isFromAppointment
            ), DeeplinkAnimation.navOptions
        )
    }

}
