package com.nordevio.container.presentation.ui

import android.Manifest
import android.content.res.ColorStateList
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.notification.NotificationPermissionStatus
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.container.presentation.ui.compose.components.FeedbackPopupView
import com.nordevio.container.presentation.ui.model.FeedbackDialogUIModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.workinghours_module.TimeZoneMisMatch
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

// This file holds part 2 of 9 of the MainActivity class. It covers the compose feedback sheet,
// the flow-driven prompts (quick payment, subscription retry, two-factor enforcement), deep link
// routing, bottom navigation colours, the notification permission flow and the menu icon setup.
// Members used here but declared in other parts:
//   val viewModel: MainActivityViewModel
//   val sharedUIViewModel: SharedUIViewModel
//   private fun getMenuItemDrawable(index: Int, isSelected: Boolean): Drawable
//   private fun handleNotificationPrompt(): Boolean
//   fun showBottomNav()
//   private fun navigateToPlanPurchaseOnSignUp()
//   private fun showFreshLoginWidgetPrompt()
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), WidgetSettingListener, LogoutListener, LogoutHandler {

    private lateinit var binding: ActivityMainBinding
    internal lateinit var navController: NavController

    private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

    private val helper = Helper


    private fun setupFeedbackBottomSheetView() {
        binding.bottomSheetComposeView.setContent {
            val feedbackState by
                viewModel.feedbackUIState.collectAsState(initial = FeedbackDialogUIModel())
            // Keyed on Unit, so the observer starts once when the content enters composition, not
            // on every state change.
            LaunchedEffect(Unit) {
                FeedbackEvent.observeFeedbackEvent(navController, this@MainActivity, viewModel)
            }

            val feedbackUIModel = feedbackState

            // Keyed on the activity so the lambda survives recomposition. Feedback is sent only
            // when online, but the bottom nav is restored either way.
            val onFeedbackShareListener = remember(this@MainActivity) {
                { text: String ->
                    if (helper.isInternetAvailable(this@MainActivity)) {
                        viewModel.sendFeedback(text)
                        logFeedbackAnalytics("cancelplan_feedback_share")
                    }
                    showBottomNav()
                }
            }

            val onFeedbackDismissListener = remember(this@MainActivity) {
                {
                    if (helper.isInternetAvailable(this@MainActivity)) {
                        viewModel.sendFeedback()
                        logFeedbackAnalytics("cancelplan_feedback_dismiss")
                    }
                    showBottomNav()
                }
            }

            val cancelActionListener = remember(this@MainActivity) {
                {
                    // Cancelling closes the sheet locally with no network call and only records
                    // the viewed time and the pending auto-downgrade flag.
                    binding.bottomSheetComposeView.visibility = View.GONE
                    showBottomNav()
                    SessionAppPreferences.feedbackViewedTime = System.currentTimeMillis()
                    SessionAppPreferences.isAutoDowngradePending = true
                }
            }

            val retryActionListener = remember(this@MainActivity) {
                {
                    showBottomNav()
                    // The bottom nav comes back before the retry, so it shows whatever the retry
                    // returns.
                    viewModel.retryDowngrade()
                }
            }


            FeedbackPopupView(
                feedbackUIModel = feedbackUIModel,
                onFeedbackShareListener = onFeedbackShareListener,
                onFeedbackDismissListener = onFeedbackDismissListener,
                autoDowngradeCancelListener = cancelActionListener,
                downgradeRetryListener = retryActionListener
            )
        }
    }

    private fun setupQuickPaymentPromotion() {
        // onStart sits upstream of flowWithLifecycle, so the trigger runs again each time the
        // activity re-enters STARTED and collection restarts.
        viewModel.showQuickPaymentPromotion
            .onStart { viewModel.triggerQuickPaymentPromotion() }
            .flowWithLifecycle(lifecycle)
            .onEach { navController.navigate(ContainerDeepLinkProvider.getQuickPaymentPromotionDeeplink()) }
            .launchIn(lifecycleScope)
    }

    private fun setupSubscriptionRetryPrompt() {
        viewModel.showFreeTrialRetryPromptFlow
            .flowWithLifecycle(lifecycle)
            .onEach { navController.navigate(ContainerDeepLinkProvider.getFreeTrialRetryModalDeeplink()) }
            .launchIn(lifecycleScope)
    }

    private fun setupTwoFactorEnforcementPrompt() {
        viewModel.showTwoFactorEnforcementDialog
            .flowWithLifecycle(lifecycle)
            .onEach {
                // Single top stops a second emission from stacking another copy of the two-factor
                // screen while it is already on top.
                val options = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()

                // Tablets get the dialog form and phones the bottom sheet.
                if (helper.isTablet(this)) {
                    navController.navigate(ContainerDeepLinkProvider.getTwoFactorEnforcementDialogDeeplink(), options)
                } else {
                    navController.navigate(ContainerDeepLinkProvider.getTwoFactorEnforcementBottomSheetDeeplink(), options)
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun logFeedbackAnalytics(event: String) {
        // Every feedback event is logged under the same downgrade_feedback name, told apart by its
        // value.
        FirebaseAnalytics.logAnalyticsEvent("downgrade_feedback", event)
    }

    private fun handleDeeplink(deepLink: Uri) {
        val paths = deepLink.pathSegments

        // pathSegments holds whole segments, so only exact matches count. The first match wins in
        // the order stripe, square, billing, and any other path is ignored.
        when {
            paths.contains("stripe") -> {
                navController.navigate(
                    PaymentDeepLink.getGatewayActivationFragmentDeepLink(PaymentMode.STRIPE_CARD.value)
                )
            }

            paths.contains("square") -> {
                navController.navigate(
                    PaymentDeepLink.getGatewayActivationFragmentDeepLink(PaymentMode.SQUARE.value)
                )
            }

            paths.contains("billing") -> navController.handleBillingNavigation(
                BillingViews.SettingsBilling
            )
        }
    }

    private fun settingBottomNavigationTextColours() {
        // ColorStateList takes the first state set that matches, so checked must come before
        // unchecked. Colours line up with states by index.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(
            Theme.color.icon.primary.toArgb(),
            Theme.color.icon.secondary.toArgb()
        )
        binding.navView.itemTextColor = ColorStateList(states, colors)
    }


    private fun showNotificationPromptAfterConfigChange() {
        // Both flags change before the launch, so a later configuration change won't prompt again,
        // and the result callback already sees the prompt marked as shown in the main view.
        if (handleNotificationPrompt() && viewModel.showNotificationPrompt) {
            viewModel.showNotificationPrompt = false
            SessionAppPreferences.isNofificationPromptShownInMainView = true
            notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun initializeNotificationPermissionLauncher() {
        // The Activity Result API requires registration before the activity reaches STARTED.
        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    sharedUIViewModel.hideLoader()
                    SessionAppPreferences.notificationStatus = NotificationPermissionStatus.GRANTED
                    navigateToPlanPurchaseOnSignUp()
                } else {
                    SessionAppPreferences.notificationStatus = NotificationPermissionStatus.DENIED
                    navigateToPlanPurchaseOnSignUp()
                }
                // Runs after either outcome. Both branches also go on to plan purchase, and only a
                // grant hides the loader.
                showFreshLoginWidgetPrompt()

                // The time zone alert is registered only for this one account.
                if (SessionAppPreferences.isNofificationPromptShownInMainView && SessionAppPreferences.accountId == "SEN42") {
                    Log.i("Rowan", "from notificationPermissionLauncher")
                    TimeZoneMisMatch.registerTimeZoneAlert(this)
                }
            }
    }

    private fun setupMenuItems(currentSelectedMenuItemId: Int) {
        val menu = binding.navView.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            // Icons are picked by position, and the selected look goes only to the item whose id
            // matches.
            menuItem.icon =
                getMenuItemDrawable(i, menuItem.itemId == currentSelectedMenuItemId)
        }
    }
}
