/*
 * Shows a Compose screen inside a Fragment where the merchant connects or disconnects a payment
 * type: Square, cash or Stripe. The fragment collects ActivationViewModel's state flow, and every
 * new state redraws the screen. The screen shows one of three things: a success layout, the Stripe
 * sign-in web page, or a status layout chosen by payment type and activation status, with a loader
 * drawn over it while loading. User actions go back to the view model's activate and deactivate
 * calls, or out to the Square Point of Sale app, the browser, an email app or other screens
 * reached by deep link. One dialog reference is shared across calls, so the "already activated"
 * dialog is never stacked and is dismissed with the view.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.activation.ActivationState
import com.nordevio.paymentplugin.activation.ActivationViewModel
import com.nordevio.paymentplugin.activation.ActivationViewModelFactory
import com.nordevio.paymentplugin.api.StripeActivationWebClient
import com.nordevio.paymentplugin.compose.components.ActivationDeactivationLayout
import com.nordevio.paymentplugin.compose.components.ActivationSuccessfulLayout
import com.nordevio.paymentplugin.compose.components.CashActivationDeactivationLayout
import com.nordevio.paymentplugin.compose.components.ConnectPaymentTypeLayout
import com.nordevio.paymentplugin.compose.components.SignInOrSignUpLayout
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.UrlHelper
import com.squareup.sdk.pos.PosClient
import com.squareup.sdk.pos.PosSdk

class ActivationFragment : Fragment() {

    private val TAG: String = javaClass.simpleName
    
    /**
     * Assigned in onCreate, which runs before onCreateView, so the callbacks built during
     * composition find it already initialized.
     */
    private lateinit var posClient: PosClient
    /**
     * Kept so showAlreadyActivatedDialog can skip a second dialog while one is still showing, and
     * so onDestroyView can dismiss it; null until the first dialog is created and again after the
     * view is destroyed.
     */
    private var alreadyActivatedDialog: AlertDialog? = null
    /**
     * Scoped to this fragment through viewModels, so the same instance and its state survive
     * configuration changes; the factory takes no arguments.
     */
    private val viewModel: ActivationViewModel by viewModels {
        ActivationViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built with the configured Square client id; only the openSquareApp callback uses it, to
        // check for and launch the Point of Sale app.
        posClient = PosSdk.createClient(
            requireContext(),
            PaymentSdk.paymentConfiguration.squareClientId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the UI lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Reading the collected value here makes this whole block recompose on each state
                // emission.
                val state = viewModel.state.collectAsState().value
                // Access aliases for better readability
                val paymentType = state.paymentType
                // Handle toast messages
                val context = LocalContext.current
                // Keyed on the message object, so a given message is shown once even if the screen
                // recomposes many times; a different message restarts the effect and shows a new
                // toast.
                state.toastMessage?.let { toastMessage ->
                    LaunchedEffect(toastMessage) {
                        context.showToast(
                            toastMessage = toastMessage.getMessage(context.resources),
                            toastLength = Toast.LENGTH_SHORT
                        )
                    }
                }
                // implementation of Activation and deactivation UI with loader
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Theme.color.background.canvas)
                            .semantics { testTagsAsResourceId = true },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Cash uses a localized title, while other types show the raw paymentType
                        // string; the back arrow pops this fragment off the navigation stack.
                        CommonHeader(
                            title = if (state.isCashPaymentType) stringResource(R.string.payment_cash)
                            else state.paymentType, onBackClick = findNavController()::navigateUp
                        )
                        // The order of checks sets the priority: a finished activation wins over
                        // an ongoing Stripe sign-in, and only when neither applies is the per-type
                        // status layout shown.
                        if (state.isActivationComplete) {
                            ActivationSuccessfulLayout(paymentModeValue = paymentType)
                        } else if (state.stripeActivationInProgress) {
                            // The web page starts at onboardingReturnUrl, and the web client holds
                            // the view model so page events can update activation state.
                            SignInOrSignUpLayout(
                                url = state.onboardingReturnUrl,
                                webClient = StripeActivationWebClient(viewModel)
                            )
                        } else {
                            ActivationStatusLayout(state = state)
                        }
                    }
                    // Show loader if isLoading is active
                    if (state.isLoading) {
                        // Drawn after the column inside the same Box, so it covers the content; a
                        // null loaderText gives an empty label.
                        CommonCircularProgressBar(
                            modifier = Modifier.background(color = Theme.color.background.canvas),
                            text = state.loaderText?.let { stringResource(it) } ?: "",
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun ActivationStatusLayout(
        state: ActivationState
    ) {
        val context = LocalContext.current
        // Branches are tested in order and the first match wins. An activated Stripe account is
        // caught before the later Stripe branch, so that branch only sees the not-activated case.
        // Any other payment type draws nothing.
        when {
            state.isSquarePaymentType && state.isSquareActivated() -> {
                ActivationDeactivationLayout(
                    partnerType = state.paymentType,
                    brandName = state.getBrandName(),
                    location = PaymentPreference.selectedLocation,
                    isActive = true,
                    onToggleClick = remember(context) {
                        { alertUserForDeactivation ->
                            trackEvent(
                                component = "Payment Options",
                                event = "pyt_square_disconnect"
                            )
                            // The disconnect event is tracked even when offline; without internet
                            // the call to the view model is skipped and nothing else happens.
                            if (context.isInternetAvailable()) {
                                // Deactivation is left to the view model, and the new state it
                                // emits is what moves the screen to the connect layout.
                                viewModel.deActivateSquareGateway()
                            }
                        }
                    },
                    openSquareApp = remember {
                        {
                            // If the Point of Sale app is installed it is opened directly;
                            // otherwise the user is sent by deep link to the install screen.
                            if (posClient.isPointOfSaleInstalled()) {
                                posClient.launchPointOfSale()
                            } else {
                                findNavController().navigate(
                                    deepLink = PaymentDeepLink.getInstallPOSFFragmentDeepLink(),
                                    navOptions = DeeplinkAnimation.navOptions,
                                )
                            }
                        }
                    }
                )
            }

            // Not activated yet: shows the connect layout, with the promo section controlled by
            // showSquarePromo.
            state.isSquarePaymentType && !state.isSquareActivated() -> ConnectPaymentTypeLayout(
                partnerType = state.paymentType,
                helpEmail = state.getHelpEmail(),
                brandName = state.getBrandName(),
                showPromo = state.showSquarePromo,
                onLearnMoreClicked = remember(context, state) {
                    {
                        // Requires both a connection and the promo flag, so a hidden promo never
                        // opens the sign-up page.
                        if (context.isInternetAvailable() && state.showSquarePromo) {
                            trackEvent(
                                component = "Payment Provider activation",
                                event = "pyt_square_signuppromo"
                            )
                            Log.d("okokok", "state.signUpTodayUrl -> ${state.signUpTodayUrl}")
                            context.openUrlInBrowser(state.signUpTodayUrl ?: "")
                        }
                    }
                },
                onConnectButtonClicked = remember(context, state) {
                    {
                        trackEvent(
                            component = "Payment Options",
                            event = "pyt_square_connect"
                        )
                        // When canActivateSquare is false, the already-activated dialog replaces
                        // the browser trip; offline with activation allowed, the click only
                        // records the event.
                        if (state.canActivateSquare) {
                            if (context.isInternetAvailable()) {
                                // SINGLE_TOP and CLEAR_TOP are combined so an existing top
                                // instance is reused and anything above it is cleared, following
                                // the standard Android intent flag rules.
                                context.openUrlInBrowser(
                                    url = UrlHelper.squareUrl,
                                    flag = FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP
                                )
                            }
                        } else showAlreadyActivatedDialog(PaymentMode.SQUARE)
                    }
                },
                currencySymbol = state.currencySymbol
            )

            // Cash is already on: shows the enabled layout, with deactivation and help actions.
            state.isCashPaymentType && state.isCashActivated() -> CashActivationDeactivationLayout(
                partnerTitle = stringResource(
                    R.string.payment_partner_title,
                    state.getBrandName()
                ),
                showEnabledState = true,
                brandName = state.getBrandName(),
                helpEmail = state.getHelpEmail(),
                onToggleClick = remember(context) { { alertCustomer ->
                    trackEvent(
                        component = "Payment Options",
                        event = "pyt_cash_disconnect"
                    )
                    // As with Square, the network check guards only the view model call, not the
                    // analytics event.
                    if (context.isInternetAvailable()) {
                        viewModel.deActivateCashGateway()
                    }
                }
                },
                onHelpEmailClicked = remember(state) { { openEmail(state.getHelpEmail()) } },
                onHelpSupportClicked = remember {
                    {
                        // Deep link to the support screen, with "support" passed as its argument.
                        findNavController().navigate(
                            PaymentDeepLink.getShareReceiptAndSupportFragmentDeepLink("support"),
                            DeeplinkAnimation.navOptions
                        )
                    }
                }
            )

            // Cash is off: connecting is a direct view model call with no browser step, unlike
            // Square.
            state.isCashPaymentType && !state.isCashActivated() -> ConnectPaymentTypeLayout(
                partnerType = state.paymentType,
                helpEmail = state.getHelpEmail(),
                brandName = state.getBrandName(),
                onConnectButtonClicked = remember(context) {
                    {
                        trackEvent(
                            component = "Payment Options",
                            event = "pyt_cash_connect"
                        )
                        if (context.isInternetAvailable()) {
                            // Activation runs only with a connection; the new state from the view
                            // model switches the screen to the enabled branch.
                            viewModel.activateCashGateway()
                        }
                    }
                },
                onPrimaryHelpClicked = remember(state) { { openEmail(state.getHelpEmail()) } },
                onSecondaryHelpClicked = remember {
                    {
                        findNavController().navigate(
                            PaymentDeepLink.getShareReceiptAndSupportFragmentDeepLink("support"),
                            DeeplinkAnimation.navOptions
                        )
                    }
                }
            )

            // Stripe is active: same toggle layout as Square, with disconnect sent to
            // deActivateStripeGateway.
            state.isStripePaymentType && state.isStripeActivated() -> {
                ActivationDeactivationLayout(
                    partnerType = state.paymentType,
                    brandName = state.getBrandName(),
                    location = PaymentPreference.selectedLocation,
                    isActive = true,
                    onToggleClick = remember(context) {
                        { alertUserForDeactivation ->
                            trackEvent(
                                component = "Payment Options",
                                event = "pyt_stripe_disconnect"
                            )
                            if (context.isInternetAvailable()) {
                                // Deactivation runs only with a connection; the analytics event
                                // above is recorded either way.
                                viewModel.deActivateStripeGateway()
                            }
                        }
                    },
                    openSquareApp = remember {
                        {

                        }
                    }
                )
            }

            // Reached only for Stripe types that are not activated, because the activated case
            // matched earlier.
            state.isStripePaymentType -> ConnectPaymentTypeLayout(
                partnerType = state.paymentType,
                helpEmail = state.getHelpEmail(),
                brandName = state.getBrandName(),
                onConnectButtonClicked = remember(state.canActivateStripe) {
                    {
                        trackEvent(
                            component = "Payment Options",
                            event = "pyt_stripe_connect"
                        )
                        // Unlike the other connect buttons there is no network check here.
                        // Starting activation is left to the view model, and the in-progress flag
                        // it can set leads to the sign-in web branch in onCreateView.
                        if (state.canActivateStripe)
                            viewModel.startStripeActivation()
                        else showAlreadyActivatedDialog(PaymentMode.STRIPE_CARD)
                    }
                },
                onCardLearnMoreClicked = remember(context) {
                    {
                        trackEvent(
                            component = "Payment Provider activation",
                            event = "pyt_stripe_cardlearnmore"
                        )
                        // Both learn-more links use the same reuse-and-clear flags as the Square
                        // connect page.
                        context.openUrlInBrowser(
                            "https://support.example/en/articles/take-payments-with-stripe",
                            flag = FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }
                },
                isTapToPayEnabled = state.isTapToPaySupported,
                onTapToPayLearnMoreClicked = remember(context) {
                    {
                        trackEvent(
                            component = "Payment Provider activation",
                            event = "pyt_stripe_t2plearnmore"
                        )
                        context.openUrlInBrowser(
                            "https://support.example/en/articles/tap-to-pay-with-stripe",
                            flag = FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }
                }
            )
            else -> {}
        }
    }

    /**
     * Opens the user's email app with a new message to the given address.
     */
    private fun openEmail(helpEmail: String) {
        try {
            // ACTION_SENDTO with a mailto: URI is the standard way to match only apps that handle
            // email.
            val emailIntent = Intent(
                /* action = */ Intent.ACTION_SENDTO,
                /* uri = */ Uri.parse("mailto:$helpEmail")
            )
            // Throws ActivityNotFoundException when no installed app can handle the intent, which
            // the catch below handles.
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to a toast, a local error log and a Sentry message, so the failure is
            // both visible to the user and reported.
            requireContext().showToast(
                getString(R.string.payment_no_email_app),
                toastLength = Toast.LENGTH_SHORT
            )
            PaymentLog.errorLog(TAG, "Error in opening email: ${e.message}")
            SentryHelper.captureMessage(
                title = "No activity found to handle SENDTO intent",
                featureTag = PaymentsSentry.Payment.baseValue,
                moduleTag = "Activation"
            )
        }
    }

    /**
     * Tells the user the payment mode is already activated, and goes back when they confirm.
     */
    private fun showAlreadyActivatedDialog(paymentMode: PaymentMode) {
        val dialogTitleAndSubTitle = paymentMode.getDialogTitleAndSubTitle()
        // Modes without a title and description pair show nothing at all.
        if (dialogTitleAndSubTitle != null) {
            // Returns early while a dialog is on screen, so repeated taps don't stack dialogs.
            if (alreadyActivatedDialog?.isShowing == true) return

            // Fragment.context is null once the fragment is detached; then no dialog is built and
            // the field becomes null.
            val context = this.context
            alreadyActivatedDialog = context?.createNativeDialog(
                dialogConfig = DialogConfig(
                    title = getString(dialogTitleAndSubTitle.title),
                    description = getString(dialogTitleAndSubTitle.description),
                    positiveButtonTitle = getString(R.string.payment_common_ok),
                    negativeButtonTitle = "",
                    onPositiveClick = findNavController()::navigateUp,
                    onNegativeClick = {}
                )
            )
            alreadyActivatedDialog?.show()
        }
    }

    private fun trackEvent(
        component: String,
        event: String
    ) {
        // Wraps the two strings in an AnalyticsEvent so each click handler records one event with
        // a single call.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = component,
                event = event
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed so the dialog does not outlive the view it was shown over. The field is then
        // cleared, so a later view starts with no stale reference.
        alreadyActivatedDialog?.dismiss()
        alreadyActivatedDialog = null
    }
}
