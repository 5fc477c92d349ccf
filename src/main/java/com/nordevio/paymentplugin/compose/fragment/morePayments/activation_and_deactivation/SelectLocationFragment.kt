/*
 * Lets the user pick a Square location and then shows whether activation is complete or the Square
 * Point of Sale app still needs installing. The fragment builds a PosClient in onCreate and
 * refetches locations in onResume when online. It hosts a ComposeView that reads the view model's
 * values and the app-installed check on each composition and passes them to SelectLocationScreen.
 * User actions come back through callbacks: a chosen location's id and location go to the view
 * model, and Next calls updateLocation. SelectLocationScreen picks between a spinner, the location
 * list, the success layout and the install prompt.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.activation.LocationViewModel
import com.nordevio.paymentplugin.activation.LocationViewModelFactory
import com.nordevio.paymentplugin.utils.installSquareApp
import com.squareup.sdk.pos.PosClient
import com.squareup.sdk.pos.PosSdk
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.paymentplugin.compose.components.ActivationSuccessfulLayout
import com.nordevio.paymentplugin.compose.components.InstallSquareAppLayout
import com.nordevio.paymentplugin.compose.components.SquareLocationLayout
import com.nordevio.paymentplugin.compose.jdo.SquareLocationModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

class SelectLocationFragment : Fragment() {

    /*Dependencies*/
    private val viewModel: LocationViewModel by viewModels {
        LocationViewModelFactory()
    }

    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onCreateView, so the
     * composition and its click callbacks can use it without a null check.
     */
    lateinit var posClient: PosClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The client is built from the Square client id in PaymentSdk.paymentConfiguration.
        posClient = PosSdk.createClient(
            requireContext(),
            PaymentSdk.paymentConfiguration.squareClientId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view's lifecycle is destroyed rather than when the
        // fragment is, so a fragment kept on the back stack does not hold a stale composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {

            /*read location detail from viewmodel*/
            //read progress bar
            val isProgressBarVisible = viewModel.isProgressBar.value
            // isSuccessFull becomes isSquareSelected below, which moves the screen from the
            // location list to one of the two result layouts.
            val isProgressBarDone = viewModel.isSuccessFull.value

            //read square location list
            val isSquareInstalled = posClient.isPointOfSaleInstalled()
            val locationList = viewModel.locationList.value

            SelectLocationScreen(
                isLoading = isProgressBarVisible,
                isSquareSelected = isProgressBarDone,
                isSquareActivated = isSquareInstalled,
                locationList = locationList,
                onInstallButtonClick = {
                    if (!posClient.isPointOfSaleInstalled()) {
                        installSquareApp()
                    } else {
                        requireContext().showToast(
                            getString(R.string.payment_square_app_got_installed_already),
                            Toast.LENGTH_SHORT
                        )
                    }
                },
                onBackClick = findNavController()::navigateUp,
                onLocationSelected = { viewModel.updateLocationId(it.id, it.location) },
                onNextClick = {
                    if (viewModel.locationId.value.isNotEmpty()) {
                        if (context.isInternetAvailable()) {
                            viewModel.updateLocation()
                        }
                    }
                },
                alreadyInstalledClick = findNavController()::navigateUp
            )
        }
    }

    /**
     * Runs on every resume, including a return from installing the Square app; when offline
     * nothing is fetched and the current list stays on screen.
     */
    override fun onResume() {
        super.onResume()
        if (context.isInternetAvailable()) {
            viewModel.fetchLocationList()
        }
    }
}

@Composable
fun SelectLocationScreen(
    isLoading: Boolean,
    isSquareSelected: Boolean,
    isSquareActivated: Boolean,
    locationList: List<SquareLocationModel>,
    onInstallButtonClick: () -> Unit,
    alreadyInstalledClick: () -> Unit,
    onLocationSelected: (SquareLocationModel) -> Unit,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // Holds a string resource id that survives recomposition; it starts as the
    // select-default-location title and is only changed at the isSquareSelected branch, so once
    // switched it stays on the Square title.
    val selectionHeader = remember { mutableIntStateOf(R.string.payment_select_default_location) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonHeader(
            title = stringResource(selectionHeader.intValue),
            onBackClick = onBackClick
        )

        // Loading takes precedence: while it is true neither the list nor the result layouts are
        // shown.
        if (isLoading)
            CommonCircularProgressBar()
        else {
            Spacer(modifier = Modifier.height(16.dp))
            if (isSquareSelected) {
                // Written during composition; the state change triggers another recomposition in
                // which the header shows the new title.
                selectionHeader.intValue = R.string.payment_square
                // With isSquareSelected true, an installed app gives the success layout for
                // PaymentMode.SQUARE, otherwise the install prompt.
                if (isSquareActivated)
                    ActivationSuccessfulLayout(PaymentMode.SQUARE.value)
                else {
                    InstallSquareAppLayout(
                        onInstallButtonClick = onInstallButtonClick,
                        alreadyInstalledClick = alreadyInstalledClick
                    )
                }
            } else {
                SquareLocationLayout(
                    locationList,
                    null,
                    onLocationSelected,
                    onNextClick
                )
            }
        }
    }
}

@ComponentPreviews
@Composable
private fun SelectionLocationScreenPreview() {
    // Two sample locations with every flag false, so the preview renders the location-list branch.
    val mutableList = listOf<SquareLocationModel>(
        SquareLocationModel("1", "India"),
        SquareLocationModel("2", "Germany")
    )
    SelectLocationScreen(
        isLoading = false,
        isSquareSelected = false,
        isSquareActivated = false,
        locationList = mutableList,
        onInstallButtonClick = {},
        alreadyInstalledClick = {},
        onBackClick = {},
        onLocationSelected = {},
        onNextClick = {}
    )
}
