/*
 * Shows the empty state of the take-payments screen as Compose content hosted in a Fragment. The
 * access type stored in ContactAppPreferences decides which placeholder text appears and whether a
 * settings button is shown. Tapping that button logs an analytics event, removes this screen from
 * the navigation back stack, and then opens the gateway listing by deep link, passing on the
 * isFromAppointment navigation argument. The private helpers check whether a destination is on the
 * back stack and pop it, including the destination itself, only when it is found.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonCompose.SettingsButtonLayout
import com.nordevio.paymentplugin.utils.PaymentDeepLink

class TakePayments : Fragment() {

    /**
     * Reads the navigation arguments lazily; they are first read inside the settings click
     * handler, not while the view is built.
     */
    private val args by navArgs<TakePaymentsArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Looked up once when the view is created and shared by the header's back action and the
        // settings navigation.
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            setContent {
                // Ties disposal of the composition to the destruction of the view tree's lifecycle
                // owner, so the composition ends with the fragment's view rather than when the
                // view is detached from its window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                // Only owners and admins can open the payment settings
                val isAdmin = setOf(AccessType.OWNER, AccessType.ADMIN).contains(ContactAppPreferences.accessType)



                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Back goes through navigateUp, which returns to the previous destination on
                    // the stack.
                    CommonHeader(title = stringResource(id = R.string.payment_take_payment), onBackClick = { navController.navigateUp()
                    })

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Text(
                            text = stringResource(R.string.payment_no_active_payments),
                            style = Theme.typography.header.t20.strong.copy(
                                color = Theme.color.text.accent,
                            )
                        )

                        // Admins get payment_placeholder_text with 10dp side padding; everyone
                        // else gets payments_placeholder_text with 20dp side padding.
                        Text(text = stringResource(if (isAdmin) R.string.payment_placeholder_text else R.string.payments_placeholder_text),
                            textAlign = TextAlign.Center,
                            style = Theme.typography.text.t14.regular.copy(
                                color = Theme.color.text.secondary,
                            ),
                            modifier = Modifier.padding(
                                horizontal = if (isAdmin) 10.dp else 20.dp,
                                vertical = 10.dp
                            ))

                        if (isAdmin) {
                            // Composed only for OWNER or ADMIN, so other users have no route from
                            // this screen to the gateway settings.
                            SettingsButtonLayout(onClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        event = "Take Payments",
                                        component = "aptwdgt_pyt_settings"
                                    )
                                )

                                // Drop this screen from the back stack before opening the gateway listing
                                clearFragmentsFromBackStack()

                                navController.navigate(
                                    PaymentDeepLink.getGatewayListingFragmentDeepLink(
                                        args.isFromAppointment
                                    ),
                                    DeeplinkAnimation.navOptions,
                                    null
                                )
                            }, stringResource(R.string.payment_goto_settings))
                        }


                    }
                }


            }
        }
    }

    /**
     * getBackStackEntry throws when the destination is absent from the back stack, and the catch
     * turns any exception into false.
     */
    private fun isFragmentInBackStack(navController: NavController, destinationId: Int): Boolean {
        return try {
            navController.getBackStackEntry(destinationId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Works through the ids in list order and checks each one against the stack as it is at that
     * moment, since an earlier pop may already have removed a later id.
     */
    private fun checkAndPopFragmentFromBackStack(
        navController: NavController,
        destinationIds: List<Int>
    ) {
        for (destinationId in destinationIds) {
            if (isFragmentInBackStack(navController, destinationId)) {
                // Passing true as inclusive removes the matched destination along with every entry
                // above it.
                navController.popBackStack(destinationId, true) // Pop if found
            }
        }
    }

    /**
     * Lists only takePayments, so it pops this screen and anything above it, and does nothing if
     * the screen is not on the stack. Because it runs before the navigate call, the gateway
     * listing takes this screen's place on the stack.
     */
    private fun clearFragmentsFromBackStack() {
        checkAndPopFragmentFromBackStack(
            findNavController(),
            listOf(R.id.takePayments),
        )
    }

}
