/*
 * Backs the main screen. It turns push-notification taps into an event state, sends downgrade
 * feedback, handles account switching, and decides when promotions and prompts appear. One-shot UI
 * signals use two transports. Toasts and the quick-payment promotion go through SharedFlows
 * without replay, so an emission with no active collector is lost. The retry, 2FA and verification
 * prompts go through buffered Channels, which hold a value until one collector receives it.
 * Feedback dialog state is derived from the commons datastore. The CalendarSharedStateManager
 * interface is implemented by delegating to the injected instance.
 */
package com.nordevio.container.presentation.viewmodel

import android.app.NotificationManager
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.account_verification.entry.AccountVerificationEntryPoint
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedStateManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.crashlytics.CrashlyticsHelper
import com.nordevio.container.fcm.FirebaseMessagingHelper
import com.nordevio.container.presentation.ui.enums.ToastType
import com.nordevio.container.presentation.ui.model.FeedbackDialogUIModel
import com.nordevio.container.presentation.ui.model.mapToFeedbackDialogUIModel
import com.nordevio.container.presentation.utils.SentryUtils
import com.nordevio.container.usecase.ShouldShowQuickPaymentPromotionUseCase
import com.nordevio.container.usecase.ShouldShowSubscriptionRetryPromptUseCase
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.twofactorenforcement.domain.ShouldShow2faBannerUseCase
import io.sentry.SentryLevel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ACCOUNT_VERIFICATION_DELAY = 500L
private const val emptyFeedbackContent = "No Response"

/**
 * The last supertype entry forwards every CalendarSharedStateManager member to the injected
 * calendarSharedStateManager.
 */
internal class MainActivityViewModel @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val contactRepository: IContactRepository,
    private val premiumPlanRepository: PremiumPlanRepository,
    private val commonsDatastore: CommonsDatastore,
    private val sessionManager: SessionManager,
    private val calendarSharedStateManager: CalendarSharedStateManager,
    private val firebaseMessagingHelper: FirebaseMessagingHelper,
    private val notificationManager: NotificationManager,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val shouldShowQuickPaymentPromotionUseCase: ShouldShowQuickPaymentPromotionUseCase,
    private val shouldShowSubscriptionRetryPromptUseCase: ShouldShowSubscriptionRetryPromptUseCase,
    private val shouldShow2faBannerUseCase: ShouldShow2faBannerUseCase,
    private val accountVerificationEntryPoint: AccountVerificationEntryPoint,
) : ViewModel(), CalendarSharedStateManager by calendarSharedStateManager {

    var showNotificationPrompt = false

    private val _eventNotificationState = MutableStateFlow(EventNotificationState())
    val eventNotificationState: StateFlow<EventNotificationState> = _eventNotificationState

    private val _showToast = MutableSharedFlow<ToastType>()
    val showToast = _showToast.asSharedFlow()

    private val _showQuickPaymentPromotion = MutableSharedFlow<Unit>()
    val showQuickPaymentPromotion: SharedFlow<Unit> = _showQuickPaymentPromotion

    private val _showFreeTrialRetryPromptFlow = Channel<Unit>(Channel.BUFFERED)
    val showFreeTrialRetryPromptFlow = _showFreeTrialRetryPromptFlow.receiveAsFlow()

    private val _showTwoFactorEnforcementDialog = Channel<Unit>(Channel.BUFFERED)
    val showTwoFactorEnforcementDialog = _showTwoFactorEnforcementDialog.receiveAsFlow()

    private val _showAccountVerificationPrompt = Channel<Uri>(Channel.BUFFERED)
    val showAccountVerificationPrompt = _showAccountVerificationPrompt.receiveAsFlow()

    /**
     * Maps each datastore snapshot to the dialog model. It starts from a default model, and the
     * upstream stays subscribed for 5 seconds after the last collector leaves, so quick
     * configuration changes do not restart it.
     */
    val feedbackUIState = commonsDatastore.getDatastoreInstance()
        .map { it.mapToFeedbackDialogUIModel() }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            FeedbackDialogUIModel()
        )

    /**
     * The first isPremium value always passes distinctUntilChanged, so the prompt is checked once
     * at startup and again on every true/false flip.
     */
    init {
        // Re-evaluate the subscription retry prompt whenever the premium status changes
        commonsDatastore.getDatastoreInstance()
            .map { it.isPremium }
            .distinctUntilChanged()
            .onEach { triggerSubscriptionRetryPrompt() }
            .launchIn(viewModelScope)
    }

    fun getUserName(): Deferred<String> = viewModelScope.async {
        val contact = contactRepository.getContactByIdFromDb(ContactAppPreferences.companyId ?: "")
        // Prefers a non-empty first name, then the full name, then "". For example, firstName ""
        // with fullName "Ana Ruiz" yields "Ana Ruiz", and a missing contact yields "".
        return@async contact?.firstName.takeIf { !it.isNullOrEmpty() } ?: contact?.fullName
        ?: ""
    }

    // "No Response" sends the feedback silently, without any toast
    fun sendFeedback(feedback: String = "No Response") {
        viewModelScope.launch {
            premiumPlanRepository.sendDowngradeFeedback(feedback).onSuccess {
                if (feedback != "No Response") _showToast.emit(ToastType.FEEDBACK_SENT_SUCCESSFULLY)
                // The collect-feedback flag is cleared only on success, so after a failure it
                // keeps its previous value.
                commonsDatastore.updateCollectFeedback(false)
            }.onFailure { exception ->
                if (feedback != "No Response") _showToast.emit(ToastType.FEEDBACK_SENDING_FAILED)
                SentryHelper.captureMessageForContainer(
                    exception.message ?: "",
                    "downgrade_feedback",
                    Exception(exception),
                    sentryLevel = SentryLevel.ERROR
                )
            }
        }
    }

    /**
     * The session check runs before any loading state is set, so a tap after logout leaves
     * eventNotificationState untouched.
     */
    fun processEventIntent(eventId: String, actionType: String) {
        if (!sessionManager.isSessionActive) {
            SentryHelper.captureMessageForContainer(
                "Main - Intent operation - user logged out",
                "app_intent",
                sentryLevel = SentryLevel.INFO
            )
            return
        }
        viewModelScope.launch {
            SentryHelper.addBreadcrumbWithCategory("Main: Push Notification Clicked $actionType")
            _eventNotificationState.update { it.copy(loading = true) }
            eventsRepository.fetchEventByIdAndInsert(eventId).onSuccess {
                SentryHelper.addBreadcrumbWithCategory("Main: Notification Event Fetched Successfully")
            }.onFailure { exception ->
                SentryHelper.captureMessageForContainer(
                    exception.message ?: "",
                    "notification",
                    Exception(exception),
                    sentryLevel = SentryLevel.ERROR
                )
            }
            // This runs whether or not the fetch succeeded. The copy is positional: the eventId is
            // kept only for EVENT_CREATE, EVENT_UPDATE or REMINDER when the event is not deleted,
            // otherwise null, and the second argument is false. Because of the && short-circuit,
            // an action such as "EVENT_DELETE" yields null without querying the database.
            _eventNotificationState.update {
                it.copy(
                    eventId.takeIf { actionType in setOf("EVENT_CREATE", "EVENT_UPDATE", "REMINDER") && !isEventDeleted(eventId) },
                    false
                )
            }
        }
    }

    /**
     * Runs the deletion lookup on the injected IO dispatcher, so callers on the main thread do not
     * block.
     */
    suspend fun isEventDeleted(eventId: String) =
        withContext(dispatcher) { eventsRepository.checkIfEventDeleted(eventId) }

    suspend fun getContactAvailabilityAndNameIfFound(contactId: String) =
        contactRepository.getSingleContactAfterCheck(contactId)

    /**
     * Clears the screen state and stops push delivery for the outgoing account. It also cancels
     * every notification this app has posted, so no notification from the previous account can be
     * tapped afterwards.
     */
    fun onSwitchAccountStarted() {
        viewModelScope.launch {
            resetState()
            firebaseMessagingHelper.unsubscribeFcm()
            notificationManager.cancelAll()

            AnalyticsHelper.clearDefaultEventsParams()
        }
    }

    /**
     * Meant to run once the new session is in place. It schedules a token update with the current
     * session's Firebase token and refreshes the user info attached to Sentry and Crashlytics
     * reports.
     */
    fun onAccountSwitched() {
        firebaseMessagingHelper.enqueueTokenUpdateWorker(sessionManager.firebaseToken())
        SentryUtils.updateUserInfo()
        CrashlyticsHelper.logUserInfo()
    }

    fun isQuickPaymentEnabled(): Boolean {
        // True if at least one of the Stripe, cash or Square payment methods is activated.
        return PaymentPreference.isStripeActivated || PaymentPreference.isCashActivated || PaymentPreference.isSquareActivated
    }

    fun triggerQuickPaymentPromotion() {
        // Both preconditions are checked immediately. The use case is evaluated only after the
        // 3-second wait, so its answer reflects the state at that moment.
        if (AppWidgetPreference.isFreshLoginWidgetPromptShown && isQuickPaymentEnabled()) {
            viewModelScope.launch {
                delay(3000)
                if (shouldShowQuickPaymentPromotionUseCase()) {
                    _showQuickPaymentPromotion.emit(Unit)
                }
            }
        }
    }

    fun trackSuccessfulSignUp() {
        // Any value other than "google" or "facebook", including null, is counted as an email
        // signup.
        when (sessionManager.getSocialSignupType()) {
            "google" -> triggerAnalyticsEvent(
                "signup_google_success",
                "signup"
            )

            "facebook" -> triggerAnalyticsEvent(
                "signup_facebook_success",
                "signup"
            )

            else -> triggerAnalyticsEvent("signup_email_success", "signup")
        }
    }

    fun triggerSubscriptionRetryPrompt() {
        viewModelScope.launch {
            if (shouldShowSubscriptionRetryPromptUseCase()) {
                // The buffered channel keeps the prompt until the screen collects it. The
                // analytics event is tracked right after the send returns.
                _showFreeTrialRetryPromptFlow.send(Unit)
                triggerAnalyticsEvent("retryperiod_trialprompt_show", "Premium Retry")
            }
        }
    }

    fun trigger2faEnforcementBanner() {
        viewModelScope.launch {
            if (shouldShow2faBannerUseCase()) {
                _showTwoFactorEnforcementDialog.send(Unit)
            }
        }
    }

    fun triggerAccountVerificationPrompt() {
        viewModelScope.launch {
            // Waits half a second before asking whether the prompt may be shown, then sends the
            // reminder deep link for the screen to open.
            delay(500)
            if (accountVerificationEntryPoint.canShowVerificationPrompt()) {
                _showAccountVerificationPrompt.send(accountVerificationEntryPoint.deepLinks.accountVerificationReminderUri)
            }
        }
    }

    /**
     * The parameter order is event then component, the reverse of the AnalyticsEvent fields. Call
     * sites pass, for example, ("signup_email_success", "signup").
     */
    fun triggerAnalyticsEvent(event: String, component: String) {
        AnalyticsHelper.trackEvent(
            analyticsEvent = AnalyticsEvent(component = component, event = event)
        )
    }
}
