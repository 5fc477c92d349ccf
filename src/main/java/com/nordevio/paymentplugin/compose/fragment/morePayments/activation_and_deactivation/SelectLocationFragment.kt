package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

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

class SelectLocationFragment : Fragment() {

    /*Dependencies*/
    private val viewModel: LocationViewModel by viewModels {
        LocationViewModelFactory()
    }

    lateinit var posClient: PosClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here rather than in onCreateView because the composition reads posClient; the
        // lateinit must be set before the view is built.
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
        // Disposes the composition with the fragment's view, so it does not outlive a view
        // destroyed while the fragment stays on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {

            /*read location detail from viewmodel*/
            //read progress bar
            val isProgressBarVisible = viewModel.isProgressBar().value
            // Values read here trigger recomposition when they change; the install check below is
            // only re-read on recomposition.
            val isProgressBarDone = viewModel.isSuccessFull().value

            //read square location list
            val isSquareInstalled = posClient.isPointOfSaleInstalled()
            val locationList = viewModel.locationList.value

            SelectLocationScreen(
                isProgressBarVisible = isProgressBarVisible,
                isProgressBarDone = isProgressBarDone,
                isSquareInstalled = isSquareInstalled,
                locationList = locationList,
                onInstallSquare = {
                    if (!posClient.isPointOfSaleInstalled()) {
                        // Checked again at tap time because the installed state captured during
                        // composition may be out of date.
                        installSquareApp()
                    } else {
                        requireContext().showToast(
                            getString(R.string.payment_square_app_got_installed_already),
                            Toast.LENGTH_SHORT
                        )
                    }
                },
                onNavigateBack = findNavController()::navigateUp,
                onSelectLocation = { viewModel.updateLocationId(it.id, it.location) },
                onSaveChanges = {
                    if (viewModel.locationId.value.isNotEmpty()) {
                        // Saving does nothing, with no message, when no location id is chosen or
                        // there is no connection.
                        if (context.isInternetAvailable()) {
                            viewModel.updateLocation()
                        }
                    }
                },
                onCancelProgress = findNavController()::navigateUp
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (context.isInternetAvailable()) {
            // Runs on every resume, so the list is refreshed on return from another app; skipped
            // when offline.
            viewModel.fetchLocationList()
        }
    }
}
