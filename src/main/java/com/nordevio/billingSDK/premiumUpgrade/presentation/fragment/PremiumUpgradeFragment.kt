/*
 * Hosts the premium upgrade screen, built in Compose, inside a fragment and connects its callbacks
 * to two view models, the navigation controller and the billing flow. Plan group and plan choices
 * go to the fragment's own view model as events. Subscribing starts the billing flow with that
 * view model's billing client and the hosting activity. The terms page and premium detail page
 * open by deep link, while staff deletion goes through the activity-scoped shared view model. Each
 * time the view is destroyed, the fragment asks that shared view model to navigate to account
 * verification.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.BillingFlowParams
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen.PremiumUpgradeScreen
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanDetail
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.PremiumPurchaseEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModel
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModelFactory
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.NavigationDestination

class PremiumUpgradeFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments in the same activity share this instance;
     * navigation to staff deletion and account verification goes through it.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()
    /**
     * Built by the factory and scoped to this fragment, so it survives view recreation while the
     * fragment stays alive.
     */
    private val viewModel: AccountPremiumViewModel by viewModels {
        AccountPremiumViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the composition ends with onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Looked up during composition and used only for back navigation; the terms
                // callback looks the controller up again when it is clicked.
                val controller = findNavController()

                // The screen only reports user actions; selections become view model events, and
                // every navigation or billing side effect happens in these lambdas.
                PremiumUpgradeScreen(
                    viewModel = viewModel,
                    onBackClick = {
                        controller.navigateUp()
                    },
                    onPlanGroupSelected = { index: PlanGroupType -> viewModel.onEvent(event = PremiumPurchaseEvents.OnUpdatePLanGroupType(index)) },
                    onPlanSelected = { planDetail: PlanDetail ->
                        viewModel.onEvent(
                            event = PremiumPurchaseEvents.OnPlanSelection(
                                planDetail
                            )
                        )
                    },
                    onSubscribePlan = { subscriptionData: BillingFlowParams -> subscribePlan(subscriptionData) },
                    onTermsClick = {
                        findNavController().navigate(
                            BillingSDKDeepLink.getTermsAndConditionsFragmentDeepLink(
                                "Terms And Conditions"
                            ),
                            navOptions = DeeplinkAnimation.navOptions,
                            null
                        )
                    },
                    onNavigateToPremiumDetailPage = {
                        navigateToPremiumDetailPage()
                    },
                    onNavigateToDeleteStaff = { oldPlan, newPlan, canCreatedStaffCount ->
                        appSharedViewModel.navigateTo(
                            NavigationDestination.DeleteStaff(
                                oldPlan,
                                newPlan,
                                canCreatedStaffCount
                            )
                        )
                    },
                )
            }
        }
    }

    private fun navigateToPremiumDetailPage() {
        // The navigation options are built from this fragment's own destination id.
        val navOption = DeeplinkAnimation.clearToRootNavOptionsWithSingleTop(R.id.premiumUpgradeFragment)
        findNavController().navigate(
            BillingSDKDeepLink.getPremiumDetailPageFragmentDeepLink(),
            navOption
        )
    }


    private fun subscribePlan(params: BillingFlowParams) {
        // The billing client needs an Activity to show its purchase UI; requireActivity throws if
        // the fragment is not attached.
        viewModel.billingClient.launchBillingFlow(requireActivity(), params)
    }


    private fun navigateToAccountVerificationOnSignUp() {
        appSharedViewModel.navigateTo(NavigationDestination.AccountVerification)
    }

    /**
     * Once this screen's view is torn down, asks the shared view model to navigate
     * to account verification.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super on every view teardown, including configuration changes and moves
        // forward while this fragment stays on the back stack.
        navigateToAccountVerificationOnSignUp()
    }
}
