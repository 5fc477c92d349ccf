/*
 * Drives a reviews web view screen: it builds a session payload once, uses a remote-config flag to
 * choose between a bundled local page and a remote page, and exposes the result as a state flow
 * that starts at Loading. A merged shared flow carries actions from the activation manager, the
 * web message handler and the auth-close callback, and each action passing through it updates a
 * flag that records whether an auth screen is open. onAuthScreenClosed depends on that flag, so it
 * emits its callback only after an OpenAuthScreen action has gone through connectionActions.
 * JsBridge passes page messages to the message handler inside the view model scope.
 */
package com.nordevio.activity.view.reviews

import android.webkit.JavascriptInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.activity.di.Reviews
import com.nordevio.activity.domain.reviews.ReviewsActivationManager
import com.nordevio.activity.domain.reviews.ReviewsWebViewMessageHandler
import com.nordevio.activity.domain.reviews.model.ReviewsAction
import com.nordevio.activity.utils.ActivityAPIConfig
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.enums.PlanType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private const val LOCAL_PAGE_URL = "file:///android_asset/js_files_review/review.html"

internal class ReviewsViewModel
    @Inject
    constructor(
        apiConfig: ActivityAPIConfig,
        sessionManager: SessionManager,
        remoteConfig: IFirebaseRemoteConfigManager,
        appMode: AppMode,
        @Reviews private val gson: Gson,
        private val activationManager: ReviewsActivationManager,
        private val messageHandler: ReviewsWebViewMessageHandler,
        private val commonsDatastore: CommonsDatastore,
    ) : ViewModel() {

        // With no replay or buffer, anything emitted while connectionActions has no collector is
        // dropped.
        private val onAuthClosed = MutableSharedFlow<ReviewsAction>()

        // Written by the onEach in connectionActions, then read and cleared atomically by
        // onAuthScreenClosed, so one open auth screen yields at most one close callback.
        private val isAuthInProgress = AtomicBoolean(false)

        // async starts at construction and runs once, so every remote-config emission awaits this
        // same Deferred. A null access token becomes an empty string.
        private val payload =
            viewModelScope.async {
                // first() takes only the current datastore snapshot, so later plan or premium
                // changes are not reflected in the payload.
                val accountInfo =
                    commonsDatastore.getDatastoreInstance().map { it.toAccountInfo() }.first()
                // AppMode.LIVE maps to "production" and "live", and every other mode maps to
                // "development" and "staging".
                ReviewsPayload(
                    companyKey = sessionManager.accountId(),
                    userId = sessionManager.userId(),
                    accessToken = sessionManager.getAccessToken() ?: "",
                    brandId = sessionManager.brandId(),
                    appMode = if (appMode == AppMode.LIVE) "production" else "development",
                    accountPin = sessionManager.accountId(),
                    isPremium = accountInfo.isPremium,
                    features = listOf(ReviewsPayload.Feature.WEB_VIEW_HEADER),
                    planType = accountInfo.planType.name,
                    environment = if (appMode == AppMode.LIVE) "live" else "staging",
                )
            }

        private val connectionActions: SharedFlow<ReviewsAction> =
            merge(onAuthClosed, activationManager.actions, messageHandler.actions)
                .onEach {
                    // Any action other than OpenAuthScreen clears the flag, including the
                    // PerformSync that onAuthScreenClosed emits. This runs only once something
                    // collects connectionActions, because Lazily starts sharing at the first
                    // subscriber.
                    isAuthInProgress.set(it is ReviewsAction.OpenAuthScreen)
                }
                .shareIn(
                    viewModelScope,
                    SharingStarted.Lazily,
                )

        // Builds a new state for each remote-config emission. The state stays Loading until the
        // payload is ready.
        private val state: StateFlow<ReviewsState> =
            remoteConfig
                .state
                .map { config ->
                    if (!config.showNewReviewsScreen) {
                        // The local page has no messagesInterface, so JsBridge is attached only
                        // for the remote page.
                        payload.await().asLocalPageScript().let {
                            ReviewsState.Valid(
                                url = LOCAL_PAGE_URL,
                                jsScript = it,
                                useOldWebViewSetup = true
                            )
                        }
                    } else {
                        // asRemotePageScript returns a Result, and a failure becomes Invalid.
                        payload.await().asRemotePageScript(gson)
                            .map { pageScript ->
                                ReviewsState.Valid(
                                    url = apiConfig.reviewsWebViewUrl,
                                    jsScript = pageScript,
                                    messagesInterface = JsBridge()
                                )
                            }.getOrElse {
                                ReviewsState.Invalid
                            }
                    }

                }
                .catch {
                    // Any exception upstream, including a failure while awaiting the payload, ends
                    // in Invalid. The flow then completes, so later config changes are no longer
                    // observed.
                    emit(ReviewsState.Invalid)
                }
                .stateIn(
                    viewModelScope,
                    SharingStarted.Lazily,
                    ReviewsState.Loading,
                )

        init {
            // Property initializers run before init, so payload and the flows already exist when
            // the connection is requested.
            viewModelScope.launch { activationManager.establishConnection() }
        }

        fun getConnectionActions() = connectionActions

        fun getState() = state

        fun onAuthScreenClosed() {
            // getAndSet returns the previous value, so calls made when no auth screen was open, or
            // repeated calls, return here.
            if (isAuthInProgress.getAndSet(false).not()) {
                return
            }
            viewModelScope.launch {
                val callback =
                    JsonObject().apply {
                        addProperty("type", "ON_AUTHORIZATION_WINDOW_CLOSED")
                    }
                val jsonCallback = gson.toJson(callback)
                // The script payload is the JSON object {"type":"ON_AUTHORIZATION_WINDOW_CLOSED"}.
                onAuthClosed.emit(ReviewsAction.ExecuteScript.PerformSync(payload = jsonCallback))
            }
        }

        // The plan type comes from both showFreeTrial and isPremium.
        private fun CommonsProtoDatastore.toAccountInfo(): AccountInfo =
            AccountInfo(
                planType = PlanType.getPlanType(showFreeTrial, isPremium),
                isPremium = isPremium,
            )

        // Exposed to the remote reviews page; forwards its messages to the handler.
        inner class JsBridge {
            @JavascriptInterface
            fun postMessage(message: String) {
                // WebView calls JavascriptInterface methods on a background thread, and launching
                // here moves the handling onto the view model's main-thread scope.
                viewModelScope.launch { messageHandler.handleMessage(message) }
            }
        }
    }
