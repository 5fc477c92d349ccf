/*
 * Builds the billing hub screen as a Compose UI hosted in a Fragment, picking which option cards
 * appear from the view model's premium flag and its purchase source string. The state read at the
 * top of setContent drives every branch, and each card's click first records an analytics event
 * and then navigates, opens a browser page or shows a toast. A navigation argument of "upgrade"
 * skips the screen and jumps straight to the upgrade flow during onCreate. Source checks ignore
 * case, and a null source becomes an empty string, so it matches no named source.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.premiumUpgrade.presentation.AnalyticsType
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components.DetailedCardView
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BackgroundWhite as backgroundWhite
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.PremiumDetailPageViewModel
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.PremiumDetailViewModelFactory
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.headerLayout
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.BillingSDKLog

class PremiumDetailPageFragment : Fragment() {
    /**
     * The view model is scoped to this fragment and built by the factory, so its state is shared
     * between composition and the click lambdas below.
     */
    private val viewModel: PremiumDetailPageViewModel by viewModels {
        PremiumDetailViewModelFactory()
    }
    /**
     * Navigation arguments are read lazily; deepLink is first used in onCreate, before any view
     * exists.
     */
    private val args: PremiumDetailPageFragmentArgs by navArgs()

    /**
     * Used both for the "upgrade" deep link in onCreate and by the first card's click, so both
     * paths reach the same billing destination.
     */
    private fun openUpgradePage() {
        findNavController().handleBillingNavigation(BillingViews.SettingsBilling)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The match is exact and case-sensitive, so "Upgrade" would not redirect and the hub
        // screen would show as normal.
        if (args.deepLink == "upgrade")
            openUpgradePage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and logs the stored plan title at error level, falling back to "No
        // Subscription" when the preference holds no title.
        BillingSDKLog.errorLog("PurchaseTitle",BillingPreference.premiumPlanTitle?:"No Subscription")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The view is created from the activity, and the lambdas below capture it to look up the
        // nav controller from the view tree.
        val composeView = ComposeView(requireActivity())
        composeView.setContent {
            val isPremium = viewModel.state.isPremium
            // A null source becomes "", so a premium user with no source gets the desktop icon
            // and, on manage subscription, the error toast.
            val source = viewModel.state.source ?: ""

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundWhite),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 10.dp)
                        .background(backgroundWhite),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    headerLayout(
                        title = getString(
                            R.string.billing_billing
                        ),
                        clickListener = {
                            composeView.findNavController().navigateUp()
                        },
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Example: not premium gives the upgrade icon whatever the source; premium
                        // with "mobilepurchase-ios" gives the mobile icon because case is ignored;
                        // premium with "WebPurchase" falls through to the desktop icon.
                        val iconResId = when {
                            !isPremium -> R.drawable.ic_upgrade_billing
                            source.equals(
                                "MobilePurchase-Android",
                                ignoreCase = true
                            ) || source.equals("MobilePurchase-iOS", ignoreCase = true) ->
                                R.drawable.ic_mobile_billing

                            else ->
                                R.drawable.ic_desktp_billing
                        }

                        // The first card's click acts only when the user is not premium or the
                        // source is the Android store purchase; for premium iOS or web sources the
                        // event is still tracked but nothing else happens. Its arrow shows for
                        // every premium user and for Android store purchases, so a premium iOS or
                        // web user sees an arrow on a card whose tap does nothing further.
                        DetailedCardView(
                            billingsItemTestTag = "upgrade",
                            detailCardType = when {
                                // Premium users see their saved plan title here, or the upgrade
                                // label when no title is stored.
                                !isPremium ->
                                    stringResource(R.string.billing_detail_card_type_upgrade)

                                else ->
                                   BillingPreference.premiumPlanTitle
                                        ?: stringResource(R.string.billing_detail_card_type_upgrade)
                            },
                            iconRes = iconResId,
                            onClick = {
                                viewModel.trackAnalyticsEvent(AnalyticsType.UPGRADE)
                                if (!isPremium || source.equals(
                                        "MobilePurchase-Android",
                                        ignoreCase = true
                                    )
                                ) {
                                    // Users on an older plan are sent to the staff-limit screen,
                                    // with the pro plus plan name and the "oldPlan" marker,
                                    // instead of the upgrade page.
                                    if (!viewModel.state.isOlderSetmorePlan) {
                                        openUpgradePage()
                                    } else {
                                        composeView.findNavController().navigate(
                                            BillingSDKDeepLink.getStaffLimitReachedFragmentDeepLink(
                                                getString(R.string.billing_plan_pro_plus),
                                                "oldPlan"
                                            ),
                                            DeeplinkAnimation.navOptions, null
                                        )
                                    }
                                }
                            }, showArrow = isPremium || source.equals(
                                "MobilePurchase-Android",
                                ignoreCase = true
                            )
                        )
                        // Billing history appears only for premium users whose purchase came from
                        // a mobile store, either Android or iOS; web purchases do not get this
                        // card.
                        if (isPremium && (source.equals(
                                "MobilePurchase-Android",
                                ignoreCase = true
                            ) || source.equals("MobilePurchase-iOS", ignoreCase = true))
                        ) {
                            DetailedCardView(
                                billingsItemTestTag = "billing_history",
                                detailCardType = stringResource(R.string.billing_detail_card_type_billing_history),
                                iconRes = R.drawable.ic_billing_history_billing,
                                onClick = {
                                    viewModel.trackAnalyticsEvent(AnalyticsType.BILLING_HISTORY)
                                    composeView.findNavController().navigate(
                                        BillingSDKDeepLink.getInvoiceDetailsFragmentDeepLink(), DeeplinkAnimation.navOptions, null
                                    )
                                }, showArrow = true
                            )
                        }
                        // Restore purchase and manage subscription depend on opposite values of
                        // isPremium, so exactly one of the two cards is always shown.
                        if (!isPremium) {
                            DetailedCardView(
                                billingsItemTestTag = "restore_purchase",
                                detailCardType = stringResource(R.string.billing_detail_card_type_restore_purchase),
                                iconRes = R.drawable.ic_restore_billing,
                                onClick = {
                                    viewModel.trackAnalyticsEvent(AnalyticsType.RESTORE_PURCHASE)
                                    composeView.findNavController().navigate(
                                        BillingSDKDeepLink.getRestorePurchaseFragmentDeepLink(), DeeplinkAnimation.navOptions, null
                                    )
                                }, showArrow = true
                            )
                        }
                        // Every premium user gets this card; what a tap does depends only on the
                        // source string, checked in order below.
                        if (isPremium) {
                            DetailedCardView(
                                billingsItemTestTag = "manage_subscription",
                                detailCardType = stringResource(R.string.billing_detail_card_type_manage_subscribtion),
                                iconRes = R.drawable.ic_manage_subscription,
                                onClick = {
                                    viewModel.trackAnalyticsEvent(AnalyticsType.MANAGE_SUBSCRIPTION)
                                    when {
                                        // For Android store purchases, the subscriptions page is
                                        // opened in a browser rather than through in-app
                                        // navigation.
                                        source.equals(
                                            "MobilePurchase-Android",
                                            ignoreCase = true
                                        ) ->
                                            requireContext().openUrlInBrowser(
                                                "https://play.google.com/store/account/subscriptions"
                                            )

                                        // iOS and web sources are passed as given into the
                                        // manage-subscription deep link, so that destination
                                        // receives the original casing.
                                        source.equals(
                                            "MobilePurchase-iOS",
                                            ignoreCase = true
                                        ) || source.equals("WebPurchase", ignoreCase = true) ->
                                            composeView.findNavController().navigate(
                                                BillingSDKDeepLink.getManageSubscriptionFragmentDeepLink(
                                                    source
                                                ), DeeplinkAnimation.navOptions, null
                                            )

                                        else ->
                                            Toast.makeText(
                                                requireContext(),
                                                getString(R.string.billing_something_went_wrong),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                    }
                                }, showArrow = true
                            )
                        }

                    }
                }
            }
        }
        // The same ComposeView instance is returned, so the nav controller lookups in the click
        // lambdas resolve through this view once it is attached.
        return composeView
    }
}
