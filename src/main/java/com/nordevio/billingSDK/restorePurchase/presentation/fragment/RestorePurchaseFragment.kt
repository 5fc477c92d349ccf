/*
 * Shows a restore-purchases screen, built with Compose inside a Fragment, that also lets the user
 * reach support by chat or call. On every recomposition the screen reads the uiState flow of
 * AccountPremiumViewModel. From it the screen derives the snackbar text, icon and spinner, and
 * whether the no-active-subscription dialog appears. User actions go back to the view model as
 * PremiumPurchaseEvents: the restore button sends OnRestorePurchase, and each dialog button sends
 * ChangePromptVisibility(false). Support taps log an analytics event first and then use the
 * SupportManager from BillingSdk, if there is one.
 */
package com.nordevio.billingSDK.restorePurchase.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.enums.BillingSentry
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BackgroundWhite as backgroundWhite
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.label
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.PremiumPurchaseEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModel
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModelFactory
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.ButtonLayout
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.ItemLayout
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.RestorePurchaseText
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.headerLayout
import kotlinx.coroutines.launch

/**
 * Holds no restore logic of its own: it shows view-model state and forwards taps as events, so
 * restore behaviour changes belong in AccountPremiumViewModel.
 */
class RestorePurchaseFragment : Fragment() {
    /**
     * The viewModels delegate scopes the view model to this fragment and creates it lazily through
     * the factory on first access, which happens inside setContent.
     */
    private val viewModel: AccountPremiumViewModel by viewModels {
        AccountPremiumViewModelFactory()
    }

    /**
     * Fetched once, when the fragment is constructed. When it is null, the chat and call items
     * still log their analytics events but start nothing.
     */
    private val support: SupportManager? = BillingSdk.provideSupport()
    val billing = BillingSentry.Billing.baseValue
    /**
     * Read only when choosing the snackbar icon. While it is false, any state without
     * purchaseUpdatedSuccess gets the warning icon.
     */
    var isAlreadySync = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Compose content is hosted in a ComposeView returned as the fragment's view, created with
        // the activity as its context.
        return ComposeView(requireActivity()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
            // composition ends together with the fragment's view rather than at detach.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // collectAsState turns the view model's flow into Compose state, so any change to
                // uiState recomposes this whole content block.
                val uiState = viewModel.uiState.collectAsState()
                val coroutineScope = rememberCoroutineScope()
                // remember keeps a single host state across recompositions. The button's coroutine
                // and CustomComposeSnackBar share it, so a new instance would cut off a snackbar
                // that is showing.
                val snackBarHostState = remember { SnackbarHostState() }
                // isLoading takes priority over success. For example, isLoading=true gives
                // "restoring", isLoading=false with success=true gives "completed", and both false
                // gives "failed".
                val snackBarMsg = if (uiState.value.isLoading) {
                    stringResource(id = R.string.billing_restoring_purchase)
                } else {
                    if (uiState.value.purchaseUpdatedSuccess) stringResource(id = R.string.billing_restore_purchase_completed) else stringResource(
                        id = R.string.billing_restore_purchase_failed
                    )
                }
                // A Box is used so that the snackbar can be pinned to BottomCenter, drawn over the
                // column.
                Box(
                    modifier = Modifier.fillMaxSize().background(backgroundWhite),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 10.dp)
                            .background(backgroundWhite),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        headerLayout(stringResource(id = R.string.billing_restore_purchase)) {
                            // The header's back action pops this destination from the navigation
                            // stack.
                            findNavController().navigateUp()
                        }

                        // Description
                        RestorePurchaseText(text = stringResource(id = R.string.billing_purchase_text))

                        Spacer(modifier = Modifier.height(22.dp))

                        //Add Button
                        ButtonLayout(buttonText = stringResource(id = R.string.billing_restore_purchase)) {
                            // Sends the restore event first, so the view model can start updating
                            // the loading state that the snackbar reads.
                            triggerRestorePurchase()
                            coroutineScope.launch {
                                // showSnackbar suspends until the snackbar is dismissed or its
                                // Long duration ends, so it runs in the composition's coroutine
                                // scope. That scope is cancelled when the composition leaves.
                                snackBarHostState.showSnackbar("", "Hide", SnackbarDuration.Long)
                            }
                        }

                        //Need Help Text
                        Spacer(modifier = Modifier.height(40.dp))

                        // The need-help heading uses the shared label style. Its two padding calls
                        // add up to 14dp of start padding.
                        Text(
                            text = stringResource(id = R.string.billing_need_help),
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .padding(horizontal = 10.dp),
                            textAlign = TextAlign.Start,
                            style = label
                        )

                        //Need List Of Item
                        Spacer(modifier = Modifier.height(8.dp))
                        ItemLayout(
                            headerText = stringResource(id = R.string.billing_chat_with_adviser),
                            icon = R.drawable.ic_chat,
                            subHeaderText = stringResource(id = R.string.billing_replies_in_few_min),
                            onClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        component = "Restore_Purchase",
                                        event = "restpurchase_chat_select"
                                    )
                                )
                                support?.let {
                                    // Chat starts only when a SupportManager exists; the analytics
                                    // event above fires either way.
                                    it.startChat()
                                }
                            }
                        )

                        //Add Second Item
                        Spacer(modifier = Modifier.height(8.dp))
                        ItemLayout(
                            headerText = stringResource(id = R.string.billing_call_an_advisor),
                            icon = R.drawable.ic_call_restore,
                            subHeaderText = stringResource(id = R.string.billing_contact_number),
                            onClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        component = "Restore_Purchase",
                                        event = "restpurchase_call_select"
                                    )
                                )
                                support?.let {
                                    // Same pattern as chat: the call event is logged, then the
                                    // call starts only if support is present.
                                    it.startCall()
                                }
                            }
                        )

                    }

                    // The snackbar composable exists only while the view model's showSnackBar is
                    // true. The text it shows comes from snackBarMsg, not from the empty string
                    // passed to showSnackbar.
                    if (uiState.value.showSnackBar)
                        // The icon rule and the message rule differ. During loading with success
                        // still false, the icon is the warning alongside the spinner. Once success
                        // is true, the icon is the checkmark.
                        CustomSnackBar.CustomComposeSnackBar(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            snackBarHostState = snackBarHostState,
                            snackBarMessage = snackBarMsg,
                            icon = if (!isAlreadySync && uiState.value.purchaseUpdatedSuccess.not()) R.drawable.ic_snack_bar_warning else com.nordevio.androidcommons.R.drawable.checkmark,
                            showIcon = true,
                            actionText = "",
                            showProgress = uiState.value.isLoading
                        )

                }

                // No active subscription prompt
                if (uiState.value.showPrompt) {
                    // Shown only while showPrompt is true in uiState. Both buttons clear that
                    // flag, so a later state no longer asks for the dialog.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The native dialog is opened directly from the composable body with the
                        // fragment's context. It is not declared as Compose UI, so the Column only
                        // acts as the place where the call happens.
                        Dialogs().showNativeDialog(
                            requireContext(),
                            stringResource(id = R.string.billing_no_active_subscription),
                            "",
                            positiveOptionTitle = stringResource(id = R.string.billing_subscription_upgrade),
                            negativeOptionTitle = stringResource(id = R.string.billing_cancel),
                            positiveOptionColor = Theme.color.background.accent.toArgb(),
                            negativeOptionColor = Theme.color.background.accent.toArgb(),
                            negativeOptionClick = {
                                viewModel.onEvent(PremiumPurchaseEvents.ChangePromptVisibility(false))
                            },
                            positiveOptionClick = {
                                navigateToPremiumUpgradeView()
                            }
                        )
                    }
                }


            }
        }
    }

    /**
     * The restore itself runs in the view model. Its progress, result and snackbar and prompt
     * flags come back to this screen through uiState.
     */
    private fun triggerRestorePurchase() {
        viewModel.onEvent(PremiumPurchaseEvents.OnRestorePurchase(true))
    }

    private fun navigateToPremiumUpgradeView() {
        // Clears the prompt before navigating, so the fragment-scoped view model does not still
        // hold showPrompt true if the user comes back to this screen.
        viewModel.onEvent(PremiumPurchaseEvents.ChangePromptVisibility(false))
        // Passes RestorePurchase to the shared billing navigation helper, which decides where the
        // user goes next.
        findNavController().handleBillingNavigation(BillingViews.RestorePurchase)
    }
}
