/*
 * Builds the display state for a subscription billing-retry modal from the stored purchase source
 * and remote config, and sends the modal's actions to analytics. The purchase platform decides
 * whether the Android texts and confirm button apply. Owner access, read once, picks admin or
 * non-admin wording and the cancel event. The state flow starts on first collection. startChat
 * logs a support event before opening chat.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.billingSDK.utils.PurchasePlatform
import com.nordevio.container.R

import jakarta.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SubscriptionRetryModalViewModel @Inject constructor(
    private val supportManager: SupportManager,
    private val sessionManager: SessionManager,
    private val commonsDatastore: CommonsDatastore,
    firebaseRemoteConfigManager: IFirebaseRemoteConfigManager
) : ViewModel() {

    /**
     * Evaluated once at construction, so a later change of access type during this view model's
     * life is not reflected in uiState.
     */
    private val hasOwnerAccess = sessionManager.accessType() == AccessType.OWNER
    /**
     * Nothing is computed until both the datastore and remote config have emitted. Until then
     * collectors see the initial value, which assumes an Android source with the dismiss button
     * hidden but keeps the real owner flag.
     */
    val uiState: StateFlow<SubscriptionRetryState> = combine(
        commonsDatastore.getDatastoreInstance().map { it.source },
        firebaseRemoteConfigManager.state
    ) { source, firebaseConfig ->
            val subscriptionExpiryConfig = firebaseConfig.subscriptionExpiryConfig
            val isFromAndroid = source == PurchasePlatform.MobilePurchaseAndroid.source
            val isOwner = hasOwnerAccess
            // Dismiss visibility depends only on remote config, not on platform or role.
            val showDismissButton = subscriptionExpiryConfig.showBillingRetryDismiss

            // Branch order matters: both non-Android cases are caught first. For example, a
            // non-Android non-owner gets the non-admin iOS text, and only Android sources reach
            // the plain owner check.
            val contentText = when {
                !isFromAndroid && !isOwner -> R.string.container_subscription_retry_content_non_admin_ios
                !isFromAndroid -> R.string.container_subscription_retry_content_ios
                isOwner -> R.string.container_subscription_retry_content_admin
                else -> R.string.container_subscription_retry_content_non_admin
            }

            // On Android sources, owners get the retry label and everyone else an okay label.
            val confirmButtonText = when {
                !isFromAndroid -> null //hidden button for iOS
                isOwner -> R.string.container_subscription_retry
                else -> R.string.container_billing_dialog_okay
            }

            val optionalTextId = if (isOwner) R.string.container_subscription_retry_help else null

            val cancelText = when {
                isOwner -> R.string.container_cancel
                else -> R.string.container_billing_dialog_okay
            }

            // The cancel event mirrors the cancel label: owners see cancel, non-owners see okay.
            val cancelAnalyticEvent = when {
                isOwner -> "retryperiod_trialprompt_cancel"
                else -> "retryperiod_trialprompt_ok"
            }

            SubscriptionRetryState(
                hasOwnerAccess = isOwner,
                contentTextRes = contentText,
                confirmButtonText = confirmButtonText,
                cancelTextRes = cancelText,
                optionalTestRes = optionalTextId,
                cancelAnalyticEvent = cancelAnalyticEvent,
                displayCancelButton = showDismissButton,
                isFromAndroidPlatform = isFromAndroid
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = SubscriptionRetryState(
                hasOwnerAccess = hasOwnerAccess,
                contentTextRes = R.string.container_subscription_retry_content_non_admin,
                confirmButtonText = R.string.container_billing_dialog_okay,
                cancelTextRes = R.string.container_cancel,
                optionalTestRes = R.string.container_subscription_retry_help,
                cancelAnalyticEvent = "retryperiod_trialprompt_ok",
                displayCancelButton = false,
                isFromAndroidPlatform = true
            )
        )

    /**
     * Holds string resource ids for the modal; confirmButtonText and optionalTestRes may be null
     * when that element does not apply.
     */
    data class SubscriptionRetryState(
        val hasOwnerAccess: Boolean,
        val contentTextRes: Int,
        val confirmButtonText: Int?,
        val cancelTextRes: Int,
        val optionalTestRes: Int?,
        val cancelAnalyticEvent: String,
        val displayCancelButton: Boolean,
        val isFromAndroidPlatform: Boolean
    )

    fun startChat() {
        triggerAnalyticsEvent("retryperiod_trialprompt_support")
        supportManager.startChat()
    }

    /**
     * Every event is tagged with the "Premium Retry" component; callers can pass the state's
     * cancelAnalyticEvent here.
     */
    fun triggerAnalyticsEvent(event: String) = AnalyticsHelper.trackEvent(
        AnalyticsEvent(
            component = "Premium Retry",
            event = event
        )
    )
}
