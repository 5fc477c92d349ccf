/*
 * Shows a searchable list of contacts for picking the customer of a payment, then hands the choice
 * to the checkout screen. onCreate builds the CustomerListingViewModel from the SDK's contact
 * repository, onResume asks it to load contacts for the customer key held in PaymentDataBucket,
 * and onCreateView draws its state with Compose. Search text changes and clears go back to the
 * view model as CustomerListingEvents, and either its search list or its guest list feeds the
 * listing. A tap stores the contact in the shared PaymentDataBucket and opens checkout by deep
 * link, tagged with a payment source taken from the navigation arguments.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonCompose.PaymentCustomerListing
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.usecase.CustomerListingEvents
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.CustomerListingViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodelprovider.CustomerListingViewModelProvider
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink

internal class CustomerListingFragment : Fragment() {
    /**
     * Taken from PaymentSdk in onCreate and passed as-is to the view model factory, so it may
     * still be null there.
     */
    private var contactRepository: IContactRepository? = null
    /**
     * Shared bucket: customerKey is read from it on each resume, and selectedGuest is written to
     * it before leaving this screen.
     */
    private val paymentDataBucket by lazy {
        PaymentDataBucket.getInstance()
    }
    private val args : CustomerListingFragmentArgs by navArgs()
    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onCreateView and onResume, so
     * both can use it without a null check.
     */
    lateinit var viewModel: CustomerListingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contactRepository = PaymentSdk.contactRepository
        val viewModelProvider = CustomerListingViewModelProvider(contactRepository)
        // Scoped to this fragment's viewModelStore, so the same view model and its loaded lists
        // are reused while the store lives.
        this.viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[CustomerListingViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so coming back from checkout reloads the
        // contacts.
        viewModel.fetchContactDetails(paymentDataBucket.customerKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reading the view model's state values inside setContent makes the UI recompose when they
        // change.
        return ComposeView(requireContext()).apply {
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Theme.color.background.canvas
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        CommonSearchViewWithHeader(
                            headerText = stringResource(id = R.string.payment_select_person) ,
                            searchText = viewModel.searchText.value,
                            onSearchTextChanged = {
                                viewModel.onEvent(CustomerListingEvents.OnSearchQueryChange(it))
                            },
                            onClearClicked = {
                                viewModel.onEvent(CustomerListingEvents.OnQueryTextClear)
                            },
                            onBackPressed = {
                                this@apply.findNavController().navigateUp()
                            }
                        )
                        val modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp)
                        // Show search results while a query is entered, otherwise the full guest list
                        val list = if (viewModel.searchText.value.isNotEmpty()) viewModel.searchList else viewModel.guestList.value
                        // A tapped row is passed straight to updateSharedViewModelAndNavigate.
                        PaymentCustomerListing(
                            modifier = modifier,
                            itemList = list,
                            onItemClicked = ::updateSharedViewModelAndNavigate
                        )
                    }
                    // Declared after the Column inside the Box, so the spinner is drawn on top of
                    // the header and list while loading.
                    if (viewModel.isProgressBar.value) {
                        CommonCircularProgressBar(
                            modifier = Modifier
                                .background(
                                    Theme.color.background.canvas
                                )
                        )

                    }
                }
            }
        }
    }

    internal fun updateSharedViewModelAndNavigate(selectedGuest: Contact){
        // For example, isFromAppointment = true gives PaymentSource.APPOINTMENT in the deep link;
        // otherwise checkout gets PaymentSource.NONE.
        val source = if(args.isFromAppointment) PaymentSource.APPOINTMENT else PaymentSource.NONE
        // Stored before navigating, so the bucket already holds this contact when the checkout
        // destination opens.
        paymentDataBucket.selectedGuest = selectedGuest
        // Navigates by deep link with the shared animation options and no navigator extras.
        findNavController().navigate(
            PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(source),
            DeeplinkAnimation.navOptions,
            null)
    }

}
