/*
 * Shows a Compose screen, hosted in a Fragment, that offers to install the Square point-of-sale
 * app. A PosClient is created in onCreate, and the install button later uses it to check whether
 * the app is already on the device, so onCreate must run before that button is tapped. The header
 * back action and the already-installed action both pop the navigation stack.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.InstallSquareAppLayout
import com.nordevio.paymentplugin.utils.installSquareApp
import com.squareup.sdk.pos.PosClient
import com.squareup.sdk.pos.PosSdk

class InstallPOSFragment : Fragment() {

    /**
     * Set in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var posClient: PosClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When paymentConfiguration or its squareClientId is null, an empty client ID is passed to
        // PosSdk instead.
        posClient =
            PosSdk.createClient(requireContext(), PaymentSdk.paymentConfiguration?.squareClientId ?: "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireActivity()).apply {
            // Disposes the composition when the view tree lifecycle is destroyed, tying it to the
            // fragment's view rather than to the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The back lambda is remembered with the NavController as its key, so it is
                    // rebuilt only if that controller changes.
                    CommonHeader(
                        title = stringResource(R.string.payment_square),
                        onBackClick = remember(findNavController()) {
                            {
                                findNavController().navigateUp()
                            }
                        },
                    )
                    InstallSquareAppLayout (
                        onInstallButtonClick = remember(this@InstallPOSFragment) {
                            {
                                // The install flow starts only when Square POS is missing;
                                // otherwise a short toast reports that it is already installed.
                                if (!posClient.isPointOfSaleInstalled()) {
                                    this@InstallPOSFragment.installSquareApp()
                                } else {
                                    requireContext().showToast(getString(R.string.payment_square_app_got_installed_already), Toast.LENGTH_SHORT)
                                }
                            }
                        },
                        alreadyInstalledClick = remember(findNavController()) {
                            {
                                // Uses the same back navigation as the header, returning to the
                                // previous destination.
                                findNavController().navigateUp()
                            }
                        }
                    )
                }
            }
        }
    }
}
