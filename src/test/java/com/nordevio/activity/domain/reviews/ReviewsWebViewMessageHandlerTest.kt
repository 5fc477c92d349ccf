/*
 * Feeds raw JSON strings to the reviews message handler and checks the actions it emits. Route,
 * premium-purchase and back messages become navigation, and unknown ones are dropped. Unreadable
 * ones become a parsing error, and Google sign-in without a Custom Tabs browser becomes a
 * missing-session error. actionsFor builds a fresh handler over a socket that never sends,
 * collects its actions, and returns what arrived before collection stopped.
 */
package com.nordevio.activity.domain.reviews

import android.app.Application
import com.nordevio.activity.di.ActivityModule
import com.nordevio.activity.domain.reviews.model.ReviewsAction
import com.nordevio.activity.domain.reviews.model.ReviewsError
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Reviews: what the reviews page posts to the app becomes the app's navigation and errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewsWebViewMessageHandlerTest {

    /**
     * The socket always connects and disconnects successfully and never emits, so only the handled
     * strings produce actions.
     */
    private object Socket : CoroutineWebSocket {
        override val messages = MutableSharedFlow<SocketMessage>()
        override suspend fun connect() = Result.success(Unit)
        override suspend fun disconnect() = Result.success(Unit)
    }

    private fun actionsFor(vararg messages: String): List<ReviewsAction> = runBlocking {
        val handler = ReviewsWebViewMessageHandlerImpl(
            Socket,
            ActivityModule.reviewsGson(),
            CustomTabsSessionProvider.getInstance(RuntimeEnvironment.getApplication()),
        )
        val seen = mutableListOf<ReviewsAction>()
        // UNDISPATCHED starts collecting at once, before any message is handled, so nothing
        // emitted by the first message is missed.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { handler.actions.toList(seen) }
        messages.forEach { handler.handleMessage(it) }
        // Cancelling ends the otherwise endless toList collection, so runBlocking can return.
        collector.cancel()
        seen
    }

    @Test
    fun pageMessagesOpenTheIntegrationThePlanPurchaseOrGoBack() {
        // The purchase source selects the billing view: "Top Banner" gives ReviewsHeader and
        // "platform-form" gives ReviewsForm.
        assertEquals(
            listOf(
                ReviewsAction.OpenIntegrationDetails("int-7"),
                ReviewsAction.OpenPlanPurchaseScreen(BillingViews.ReviewsHeader),
                ReviewsAction.OpenPlanPurchaseScreen(BillingViews.ReviewsForm),
                ReviewsAction.NavigateBack,
            ),
            actionsFor(
                """{"type":"routeToIntegration","id":"int-7"}""",
                """{"type":"initiatePremiumPurchase","source":"Top Banner"}""",
                """{"type":"initiatePremiumPurchase","source":"platform-form"}""",
                """{"type":"BACK_BUTTON_TAPPED"}""",
            ),
        )
    }

    @Test
    fun unknownMessagesAreDroppedAndUnreadableOnesShowAnError() {
        // These four inputs must yield exactly two parsing errors and no other action.
        val actions = actionsFor(
            """{"type":"SOMETHING_NEW"}""",
            """{"type":"initiatePremiumPurchase","source":"footer"}""",
            """{"id":"int-7"}""",
            """{"type":""",
        )
        assertEquals(
            listOf(ReviewsError.MESSAGE_PARSING, ReviewsError.MESSAGE_PARSING),
            actions.map { (it as ReviewsAction.ShowError).error },
        )
    }

    /** Here no browser offers Custom Tabs: the Google sign-in request gets the missing-session error, not a wait. */
    @Test(timeout = 20_000)
    fun googleSignInWithNoCustomTabsBrowserShowsTheMissingSessionError() {
        // The timeout turns a handler that waits for a session into a test failure instead of a
        // hang.
        val actions = actionsFor("""{"type":"GOOGLE_REVIEWS_AUTH_INIT","url":"https://accounts.example/auth"}""")
        assertEquals(listOf(ReviewsError.MISSING_SESSION), actions.map { (it as ReviewsAction.ShowError).error })
    }
}
