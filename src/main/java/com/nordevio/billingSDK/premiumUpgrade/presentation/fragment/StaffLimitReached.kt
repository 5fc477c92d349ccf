/*
 * Shows a fixed screen for a plan with no free seat, built only from the navigation arguments and
 * string resources. The header's title is the plan name from the arguments, and back pops this
 * screen. The manage-plan button opens the premium upgrade screen by deep link, passing on the
 * same source argument. The chat and call rows go through BillingSdk's support provider. The
 * screen observes no state, so it shows the same content on every composition.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.primaryTextT3
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.textStyleThree
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.ButtonLayout
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.ItemLayout
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.headerLayout

/**
 * The account's plan has no seat left for another team member: the plan can be changed from here,
 * or an advisor reached by chat or call.
 */
class StaffLimitReached : Fragment() {

    /**
     * Read lazily on first access, which happens inside the composition. The plan name may be
     * absent, while the source is passed on unchanged.
     */
    private val args: StaffLimitReachedArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // A null plan name gives an empty title; the trailing lambda is the back
                    // action.
                    headerLayout(title = args.planName.orEmpty()) { findNavController().navigateUp() }
                    Image(painter = painterResource(R.drawable.ic_limit_image), contentDescription = null)
                    Text(stringResource(R.string.billing_team_members_limit_reached), style = textStyleThree, textAlign = TextAlign.Center)
                    Text(stringResource(R.string.billing_team_members_limit_reached_desc), style = primaryTextT3, textAlign = TextAlign.Center)
                    // Separates the texts from the actions below them.
                    Spacer(Modifier.height(24.dp))
                    ButtonLayout(buttonText = stringResource(R.string.billing_staff_limit_manage_plan)) {
                        // Navigates with the shared deep link animation options, passing on the
                        // source argument this screen received.
                        findNavController().navigate(
                            BillingSDKDeepLink.getAccountPremiumFragmentDeepLink(args.source),
                            DeeplinkAnimation.navOptions,
                        )
                    }
                    // provideSupport can return null, and the safe call then makes the tap do
                    // nothing.
                    ItemLayout(
                        headerText = stringResource(R.string.billing_staff_limit_start_chat),
                        subHeaderText = stringResource(R.string.billing_replies_in_few_min),
                        onClick = { BillingSdk.provideSupport()?.startChat() },
                    )
                    // The subheader shows the contact number from a string resource.
                    ItemLayout(
                        headerText = stringResource(R.string.billing_call_an_advisor),
                        subHeaderText = stringResource(R.string.billing_staff_limit_contact_number),
                        onClick = { BillingSdk.provideSupport()?.startCall() },
                        icon = R.drawable.ic_call_restore,
                    )
                }
            }
        }
}
