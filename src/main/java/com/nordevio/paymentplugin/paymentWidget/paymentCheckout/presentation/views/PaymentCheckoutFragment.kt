/*
 * Hosts the checkout dialog as a Compose screen that redraws from the view model's state flow,
 * while the fragment supplies the callbacks that need Android, navigation or Stripe access. When
 * the user proceeds, proceedWithPayment branches on payment mode. Tap to pay and cash go straight
 * to the view model, a Stripe card opens the PaymentSheet, and Square either creates a platform
 * payment intent first or launches the POS app through an activity-result launcher. onViewCreated
 * loads checkout details and then configures Stripe, so the PaymentSheet exists only when both
 * stored Stripe values are present. Results from the permission request, the POS app and the
 * PaymentSheet are all passed back into the view model.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.paymentplugin.R
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.composible.PaymentCheckoutScreen
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.PaymentCheckoutEvents
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentToastMessage
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodelprovider.PaymentsCheckoutViewModelFactory
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.stripe.android.PaymentConfiguration
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentsheet.CreateIntentCallback
import com.stripe.android.paymentsheet.CreateIntentResult
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import io.sentry.SentryLevel
import java.math.BigDecimal

class PaymentCheckoutFragment : DialogFragment() {
    internal val TAG = javaClass.simpleName
    /**
     * Assigned only inside initialisePaymentConfig, and only after both Stripe preferences pass
     * the blank check; it stays unassigned when that check fails.
     */
    private lateinit var paymentSheet: PaymentSheet
    private val args: PaymentCheckoutFragmentArgs by navArgs()
    /**
     * A getter rather than a stored value, so each use resolves the controller at call time and
     * needs the fragment to be attached inside a navigation host.
     */
    private val navController: NavController get() = findNavController()
    /**
     * Scoped to this fragment and built by the factory, so it survives configuration changes while
     * the fragment stays on the back stack.
     */
    internal val viewModel: PaymentsCheckoutViewModel by viewModels { PaymentsCheckoutViewModelFactory() }

    /**
     * Passed as the module tag with every Sentry capture in this fragment.
     */
    internal val sentryModuleTag = PaymentsSentry.Payment.baseValue

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val themedContext = requireContext()
        // Replaces DialogFragment's default dialog with one using the design-system theme; the
        // dialog's content still comes from onCreateView.
        return Dialog(themedContext, com.nordevio.androiddesignsystem.R.style.DefaultAlertDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view lifecycle, so a recreated view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes on each emission, and the lambdas below capture this
                // state value, so navigateBack reads isQuickPayment from the latest composition.
                val state by viewModel.state.collectAsState()
                PaymentCheckoutScreen(
                    state = state,
                    launchSquarePos = ::launchSquarePos,
                    handleTapToPayCheckout = ::handleTapToPayCheckout,
                    showStripePaymentSheet = {},
                    proceedToPayment = ::proceedWithPayment,
                    openSettingsScreen = ::openSettingsScreen,
                    navigateBack = {
                        if (state.isQuickPayment)
                            viewModel.trackAnalyticsEvent("quickpyt_pytdetail_backenteramt")
                        navController.navigateUp()
                    },
                    navigateToReceiptView = ::navigateToReceiptView,
                    navigateToAddItemFragment = { navController.navigate(PaymentDeepLink.getPaymentAddItemFragmentDeepLink(), DeeplinkAnimation.navOptions) },
                    navigateToAddDiscountFragment = { navController.navigate(PaymentDeepLink.getPaymentAddDiscountFragmentDeepLink(), DeeplinkAnimation.navOptions) },
                    navigateToTapToPayLocationSelectionScreen = { navController.navigate(R.id.selectStripeTerminalLocation, args.toBundle(), DeeplinkAnimation.navOptions) },
                    showToast = ::showToast,
                    resetTransaction = viewModel::resetTransactionState,
                    cancelTapToPayPayment = viewModel::cancelTapToPayPayment,
                    updatePaymentGateway = viewModel::updatePaymentGateway,
                    trackAnalyticsEvent = viewModel::trackAnalyticsEvent,
                    updatePaymentCheckoutEvents = viewModel::onEvents,
                    startChat = viewModel::startChat,
                    onBucketDetailsChanged = viewModel::setBucketDetails
                )
            }
        }
    }

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is started. The callback receives a map from each requested
     * permission to whether it was granted.
     */
    private val runRequestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            val missingPermissions = permissions.filterValues { !it }.keys
            // An empty result map, from an interrupted request, is not treated as granted and
            // takes the else branch.
            if (permissions.isNotEmpty() && missingPermissions.isEmpty()) {
                PaymentLog.debugLog(TAG, "Permission launcher result - permissions granted")
                // All required permissions granted, proceed with checks
                viewModel.checkDeviceAndAccountSetup()
            } else {
                // For example, if fine location is denied and coarse location is granted, the
                // missing set holds only fine location and the view model is told to show the
                // missing-permission info.
                PaymentLog.errorLog(TAG, "Missing permissions: $missingPermissions")
                val packageName = requireContext().packageName
                viewModel.showMissingLocationPermissionsInfo(packageName)
            }
        }

    // Receives the result of the Square POS charge intent
    private var squarePosIntent: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            // A result without a data Intent returns early, before the result code is checked, so
            // it triggers neither confirmation nor error handling. An OK result hands the Intent
            // to the view model to confirm the Square payment; any other code goes to the error
            // handler.
            if (result.resultCode == Activity.RESULT_OK) {
                PaymentLog.debugLog(TAG, "posIntent data: ${data.data}, extras: ${data.extras}")
                viewModel.confirmSquarePayment(data)
            } else {
                viewModel.handlePosIntentError(data)
            }
        }

    /**
     * Gateway activation is checked before permissions. An admin or owner without Stripe activated
     * is sent to the activation screen, and anyone else gets a toast asking for an admin. Only an
     * activated account reaches the location-permission check.
     */
    internal fun handleTapToPayCheckout(state: PaymentsCheckoutState) {
        val runPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Both location permissions must be granted. If coarse location is granted but fine
        // location is not, this is false and the request launcher runs.
        val hasAllPermissions = runPermissions.all { hasPermission(permission = it) }
        // Only fine location, the first entry, is checked for a rationale. When the system says a
        // rationale should be shown, the request is launched again even if every permission
        // currently reports as granted.
        val shouldShowRationale = shouldShowRequestPermissionRationale(runPermissions.first())

        if (!state.stripeActivated && state.userIsAdminOrOwner) {
            navController.navigate(
                PaymentDeepLink.getGatewayActivationFragmentDeepLink(PaymentMode.STRIPE_CARD.value),
                DeeplinkAnimation.navOptions,
                null
            )
            return
        }
        if (!state.stripeActivated) {
            showToast(
                PaymentToastMessage(
                    messageRes = R.string.payment_ttp_ask_account_admin_to_activate
                )
            )
            return
        }

        // This is the only direct path to the device and account check; every other case goes
        // through the permission callback above.
        if (hasAllPermissions && !shouldShowRationale) {
            viewModel.checkDeviceAndAccountSetup()
        } else {
            runRequestPermissionLauncher.launch(runPermissions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checkout details are requested before Stripe is configured. The configuration itself
        // does not depend on them and reads only stored preferences.
        viewModel.updateCheckoutDetails()
        initialisePaymentConfig()
    }

    private fun initialisePaymentConfig() {
        val stripeConnectedAccountId = PaymentPreference.stripeConnectedAccountId
        val stripePlatformPublicKey = PaymentPreference.stripePlatformPublicKey

        // Both the connected account id and the platform public key are required. If either is
        // null or blank, the failure is logged and reported, and the method returns without
        // building the PaymentSheet.
        if (stripeConnectedAccountId.isNullOrBlank() || stripePlatformPublicKey.isNullOrBlank()) {
            PaymentLog.errorLog(TAG, "Stripe platform public key or connected account id is null or blank")
            val exception = IllegalStateException("Stripe platform public key or connected account id is null or blank")
            SentryHelper.captureMessage(
                PaymentsSentry.StripePublicAccountInitFailed.baseValue,
                sentryModuleTag,
                exception = exception,
                sentryLevel = SentryLevel.ERROR
            )
            return
        }

        // Initialize Stripe before Payment Sheet
        PaymentConfiguration.init(
            requireContext().applicationContext,
            stripePlatformPublicKey,
            stripeConnectedAccountId
        )

        // Initialize the PaymentSheet with a CreateIntentCallback.
        // This callback is invoked when PaymentSheet needs a PaymentIntent client secret,
        // which is fetched from the backend during the payment flow.
        paymentSheet = PaymentSheet.Builder(::onPaymentSheetResult)
            .createIntentCallback(object : CreateIntentCallback {
                override suspend fun onCreateIntent(
                    paymentMethod: PaymentMethod,
                    shouldSavePaymentMethod: Boolean
                ): CreateIntentResult {
                    return try {
                        // Suspends while the view model fetches a client secret for the chosen
                        // payment method. A null method id is passed on via orEmpty.
                        val clientSecret = viewModel.fetchStripeClientSecret(paymentMethod.id.orEmpty())
                        PaymentLog.debugLog(TAG, "Stripe client secret fetched successfully")
                        CreateIntentResult.Success(clientSecret = clientSecret)
                    } catch (e: Exception) {
                        PaymentLog.errorLog(TAG, "Failed to fetch Stripe client secret: ${e.message}")
                        SentryHelper.captureMessage(
                            PaymentsSentry.StripeClientSecret.baseValue,
                            sentryModuleTag,
                            exception = e,
                            sentryLevel = SentryLevel.ERROR
                        )
                        // Any exception becomes a Failure result instead of propagating into
                        // PaymentSheet. The exception's message is shown when it has one;
                        // otherwise the generic payment-failed string is used.
                        CreateIntentResult.Failure(
                            cause = e,
                            displayMessage = e.message ?: getString(R.string.payment_failed)
                        )
                    }
                }
            })
            .build(this)
    }


    /**
     * Checks the runtime grant against this fragment's context; it is called once for each
     * location permission in handleTapToPayCheckout.
     */
    private fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            requireContext(), permission
        ) == PackageManager.PERMISSION_GRANTED


    /**
     * The settings intent takes priority. The destination URI is used only when no intent is
     * present, and if both are null nothing happens. When starting the activity fails, the catch
     * returns Unit rather than null, so the elvis branch is not taken and only the toast appears.
     */
    internal fun openSettingsScreen(state: PaymentsCheckoutState) {
        val settingsIntent = state.errorDialogDetails.settingsIntent
        settingsIntent?.let { intent ->
            try {
                // NEW_TASK makes the settings screen open in its own task.
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                showToast(
                    PaymentToastMessage(
                        messageRes = R.string.payment_unable_to_open_settings
                    )
                )
            }
        } ?: state.errorDialogDetails.destinationUri?.let {
            navController.navigate(it, DeeplinkAnimation.navOptions)

            // This analytics event fires only on the in-app navigation branch, not when the
            // settings intent is used.
            viewModel.trackAnalyticsEvent("aptwdgt_squarereintprompt_goto")
        }
    }

    internal fun proceedWithPayment(
        selectedPaymentMethod: PaymentMode,
        state: PaymentsCheckoutState,
    ) {
        // The reset and the tracking event run before the amount is validated, so an attempt
        // rejected for a zero amount is still tracked.
        viewModel.resetTransactionState()
        viewModel.trackProceedWithPaymentEvent(selectedPaymentMethod)
        try {
            // A total of zero or below stops here with a toast. The return is inside try, so the
            // finally block still closes the dialog state.
            if (state.totalAmount <= BigDecimal.ZERO) {
                showToast(PaymentToastMessage(R.string.payment_toast_amount_should_be_above_0))
                return
            }

            // Payment modes not listed fall into the empty else branch, which does nothing apart
            // from the finally block.
            when (selectedPaymentMethod) {
                PaymentMode.TAP_TO_PAY, PaymentMode.CASH -> viewModel.createPayment()
                PaymentMode.STRIPE_CARD -> showStripePaymentSheet()
                PaymentMode.SQUARE -> {
                    PaymentLog.debugLog(TAG, "Square payment webhook confirmation enabled: ${state.squareWebhookConfirmationEnabled}")
                    // When the POS app is not installed, the user is sent to the install screen
                    // and no payment is started.
                    if (!viewModel.posInstalled) {
                        navController.navigate(
                            PaymentDeepLink.getInstallPOSFFragmentDeepLink(),
                            DeeplinkAnimation.navOptions, null
                        )
                        return
                    }

                    // With webhook confirmation enabled, the view model creates a platform payment
                    // intent first. Otherwise the POS app is launched directly, without a
                    // reference id.
                    if (state.squareWebhookConfirmationEnabled) {
                        //Create Platform Payment
                        viewModel.createSquarePaymentIntent()
                    } else {
                        launchSquarePos()
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            PaymentLog.errorLog(TAG, "Proceed with payment error: ${e.message}")
            SentryHelper.captureMessage(
                PaymentsSentry.TransactionFailed.baseValue,
                sentryModuleTag,
                exception = e,
                additionInfo = mapOf("gateway" to selectedPaymentMethod.toString()),
                sentryLevel = SentryLevel.ERROR
            )
        } finally {
            // Runs on every exit path, including early returns and caught exceptions, so the
            // dialog state is always set to false.
            viewModel.onEvents(PaymentCheckoutEvents.OnDialogStateChanged(state = false))
        }
    }

    /**
     * The reference id defaults to null, as in the direct call from proceedWithPayment. The
     * screen's launchSquarePos callback can pass one.
     */
    internal fun launchSquarePos(squarePaymentIntentReferenceId: String? = null) {
        try {
            PaymentLog.debugLog(TAG, "Launch Square POS, squarePaymentIntentReferenceId: $squarePaymentIntentReferenceId")
            val posIntent = viewModel.createChargeIntent(squarePaymentIntentReferenceId)
            // The outcome arrives later in the squarePosIntent callback, not here.
            squarePosIntent.launch(posIntent)
        } catch (e: Exception) {
            // The exception's message is formatted into the launch-failed string through
            // showToast's argument handling.
            showToast(
                PaymentToastMessage(
                    R.string.payment_square_pos_launch_failed,
                    e.message
                )
            )

            // Capture Square POS launch error
            SentryHelper.captureMessage(
                PaymentsSentry.PosLaunchFailed.baseValue,
                sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
        }
    }

    /**
     * If initialisePaymentConfig returned early, paymentSheet is unassigned and accessing it
     * throws. That exception lands in the catch below together with any error from building the
     * intent configuration.
     */
    private fun showStripePaymentSheet() {
        try {
            paymentSheet.presentWithIntentConfiguration(
                intentConfiguration = viewModel.createStripeIntentConfiguration(),
                configuration = PaymentSheet.Configuration(merchantDisplayName = "Acme Scheduler", allowsDelayedPaymentMethods = true, appearance = paymentSheetAppearance)
            )
            // Sent only after presentation was requested without an exception; the payment result
            // arrives later in onPaymentSheetResult.
            viewModel.onEvents(PaymentCheckoutEvents.IsStripeClientSecret(isStripeClientSecret = false))
        } catch (e: Exception) {
            SentryHelper.captureMessage(
                PaymentsSentry.StripePaymentSheetFailed.baseValue,
                sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            PaymentLog.errorLog(TAG, "Stripe PaymentSheet error: ${e.message}")
        }
    }

    /**
     * A property initialiser, so it runs when the fragment is constructed, before any payment
     * sheet can be shown. The values set a 12 dp corner radius, a 0.5 dp border, unscaled text in
     * the Inter font and 20 dp corners on the primary button.
     */
    private val paymentSheetAppearance = PaymentSheet.Appearance(
        shapes = PaymentSheet.Shapes(12f, 0.5f),
        typography = PaymentSheet.Typography(1f, com.nordevio.androidcommons.R.font.inter_regular),
        primaryButton = PaymentSheet.PrimaryButton(
            shape = PaymentSheet.PrimaryButtonShape(
                cornerRadiusDp = 20f
            )
        )
    )

    // Handle StripePaymentSheet Failed/Cancel/Completed Case
    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        PaymentLog.errorLog("StripeCard", paymentSheetResult.toString())
        // Canceled marks the Stripe payment as canceled in the view model. Failed is only reported
        // to Sentry and sends no event, so screen state is unchanged. Completed clears the
        // client-secret flag and then has the view model create the payment record.
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> viewModel.onEvents(events = PaymentCheckoutEvents.OnStripePaymentCanceled(isStripePaymentCanceled = true))
            is PaymentSheetResult.Failed -> SentryHelper.captureMessage(
                PaymentsSentry.StripePaymentSheetFailed.baseValue,
                sentryModuleTag,
                additionInfo = mapOf("Gateway" to "Stripe")
            )
            is PaymentSheetResult.Completed -> {
                viewModel.onEvents(events = PaymentCheckoutEvents.IsStripeClientSecret(isStripeClientSecret = false))
                viewModel.createPayment()
            }
        }
    }

    internal fun showToast(toastMessage: PaymentToastMessage) {
        // The format argument comes from argumentRes if set, otherwise from the raw argument,
        // otherwise it is an empty string.
        val messageStr = toastMessage.argumentRes?.let { getString(it) } ?: toastMessage.argument ?: ""

        // When messageRes is set, the string is formatted with the argument. Otherwise a non-blank
        // message is used, and the generic payment-failed string is the last fallback.
        Toast.makeText(requireContext(),
            toastMessage.messageRes?.let { getString(it, messageStr) } ?: run {

                toastMessage.message?.takeIf { it.isNotBlank() } ?: getString(R.string.payment_failed)
            }, Toast.LENGTH_SHORT).show()
    }

    // Helper function to check if a fragment is in the back stack
    private fun NavController.isFragmentInBackStack(destinationId: Int) = try {
        // getBackStackEntry throws when the destination is not on the back stack, and that
        // exception is turned into false.
        getBackStackEntry(destinationId)
        true
    } catch (_: Exception) {
        false
    }

    // Function to check and pop fragment from back stack if it exists
    private fun checkAndPopFragmentFromBackStack(navController: NavController, destinationIds: List<Int>) {
        // Ids are processed in list order, and each pop is inclusive. If popping an earlier id
        // also removes a later one, the later check returns false and that id is skipped.
        destinationIds.forEach { destinationId ->
            if (navController.isFragmentInBackStack(destinationId)) {
                navController.popBackStack(destinationId, true)
            }
        }
    }

    /**
     * Sets bucket details and navigates to the payment receipt view
     */
    internal fun navigateToReceiptView() {
        // The transaction, with its currency symbol, is copied into the bucket before
        // OnTransactionReset is sent, so the receipt takes its data before the reset event.
        viewModel.setBucketDetails {
            paymentHistoryJdo = viewModel.getUpdatedTransactionWithCurrencySymbol()
        }
        viewModel.onEvents(PaymentCheckoutEvents.OnTransactionReset)

        // Only the APPOINTMENT source sets the flag. The raw source is passed along as well, so
        // the receipt screen gets both values.
        val isFromAppointment = args.paymentSource == PaymentSource.APPOINTMENT
        val paymentSource = args.paymentSource

        // Navigation options come from clearToRootNavOptions for the widget navigation graph
        // rather than the plain deep-link options used elsewhere in this fragment.
        navController.navigate(
            PaymentDeepLink.getPaymentReceiptFragmentDeepLink(
                source = "Checkout",
                isFromAppointment = isFromAppointment,
                paymentSource = paymentSource
            ),
            DeeplinkAnimation.clearToRootNavOptions(R.id.widget_nav_graph),
            null
        )
    }
}
