/*
 * Builds the reviews view model with a fixed remote-config switch and a persisted owner session,
 * waits for its first Valid state, and checks what is handed to the web view. With the switch off,
 * the bundled asset page gets a renderJs call with positional arguments and the old setup. With it
 * on, the configured page URL gets a renderView call carrying account JSON, plus a message
 * interface.
 */
package com.nordevio.activity.view.reviews

import android.app.Application
import android.os.Looper
import com.nordevio.activity.di.ActivityModule
import com.nordevio.activity.domain.reviews.ReviewsActivationManagerImpl
import com.nordevio.activity.domain.reviews.ReviewsWebViewMessageHandlerImpl
import com.nordevio.activity.utils.ActivityAPIConfig
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.integration_module.domain.details.SocketReconnectionManagerImpl
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Reviews: the reviews page the screen loads, and what it hands the page, follow the remote switch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewsViewModelTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: SessionManager

    /**
     * A socket that always connects and never emits, shared by the activation manager and the
     * message handler.
     */
    private object Socket : CoroutineWebSocket {
        override val messages = MutableSharedFlow<SocketMessage>()
        override suspend fun connect() = Result.success(Unit)
        override suspend fun disconnect() = Result.success(Unit)
    }

    /**
     * The remote config is fixed at construction; newScreen is the only field the tests vary.
     */
    private class RemoteConfig(newScreen: Boolean) : IFirebaseRemoteConfigManager {
        override val state = MutableStateFlow(FirebaseRemoteConfigState(showNewReviewsScreen = newScreen))
        override fun fetchRemoteConfig() = Unit
    }

    @Before
    fun setUp() {
        SessionAppPreferences.init(app)
        val auth = AuthHelper(AppMode.LIVE, {})
        session = SessionManager(auth)
        // Owner session for account A1 and brand B1; those ids appear in the generated scripts.
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("u1", "bo@example.test", "Bo Chan", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, "NOT_A_STATUS", null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            ),
        )
    }

    private fun stateFor(newScreen: Boolean): ReviewsState.Valid {
        val gson = ActivityModule.reviewsGson()
        val viewModel = ReviewsViewModel(
            ActivityAPIConfig("https://history.example.test/", "https://reviews.example.test/page"),
            session,
            RemoteConfig(newScreen),
            AppMode.LIVE,
            gson,
            ReviewsActivationManagerImpl(Socket, SocketReconnectionManagerImpl(Socket), gson),
            ReviewsWebViewMessageHandlerImpl(Socket, gson, CustomTabsSessionProvider.getInstance(app)),
            CommonsDatastore(app),
        )
        var state: ReviewsState = ReviewsState.Loading
        // Collects on the main dispatcher, whose queued work runs only when the test idles the
        // main looper below.
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.getState().collect { state = it } }
        // Polls up to 200 rounds, idling the looper and sleeping 10 ms each, which bounds the wait
        // near 2 s; once the state is Valid, the remaining rounds do nothing.
        repeat(200) {
            if (state is ReviewsState.Valid) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        collector.cancel()
        // If no Valid state arrived in time, this cast throws and fails the test.
        return state as ReviewsState.Valid
    }

    @Test
    fun theBundledPageGetsTheAccountThroughItsOldScript() {
        val state = stateFor(newScreen = false)
        assertEquals("file:///android_asset/js_files_review/review.html", state.url)
        assertTrue(state.useOldWebViewSetup)
        // The old script passes the account id first, and the mode "live" and the brand id last.
        assertTrue(state.jsScript, state.jsScript.startsWith("javascript: renderJs(\"A1\","))
        assertTrue(state.jsScript, state.jsScript.endsWith("\"live\",\"B1\")"))
    }

    @Test
    fun theNewPageGetsTheAccountAsJsonAndTheMessageBridge() {
        val state = stateFor(newScreen = true)
        assertEquals("https://reviews.example.test/page", state.url)
        // The new script passes a JSON object whose companyKey is the account id and whose
        // features list WEB_VIEW_HEADER.
        assertTrue(state.jsScript, state.jsScript.startsWith("javascript:renderView('{\"companyKey\":\"A1\""))
        assertTrue(state.jsScript, state.jsScript.contains("\"features\":[\"WEB_VIEW_HEADER\"]"))
        // The new page is given a message interface for the page to post through.
        assertNotNull(state.messagesInterface)
    }
}
