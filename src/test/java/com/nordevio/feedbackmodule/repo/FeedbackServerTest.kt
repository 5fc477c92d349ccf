/*
 * Signs in through AppServerSession, sends one feedback through the real Retrofit service and
 * repository, and checks the task the server records for the account; the server is stopped after
 * each test so the next one starts fresh.
 */
package com.nordevio.feedbackmodule.repo

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.feedbackmodule.api.FeedbackApiFactory
import com.nordevio.feedbackmodule.api.FeedbackService
import com.nordevio.feedbackmodule.data.requestmodel.FeedbackRequestModel
import com.nordevio.scheduling.Constants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Feedback sent from the app becomes a support task on the app's server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun sentFeedbackBecomesATaskOfTheAccount() = runBlocking {
        val session = AppServerSession.signIn(app)
        // The Retrofit instance is built from the feedback base URL and the signed-in session.
        val feedback = FeedbackRepository(FeedbackApiFactory.retrofit(Constants.FEEDBACK_BASE_URL, session).create(FeedbackService::class.java))

        // The non-null assertion on task fails the test if the reply carries no task.
        val task = feedback.postFeedback(FeedbackRequestModel(type = "feedback", comments = "Love the new calendar", department = "product")).task!!
        // After a post, the repository reports that feedback was sent.
        assertTrue(feedback.isSendFeedback())
        // Compares account, comment and department as one Triple, so a mismatch shows all three.
        assertEquals(Triple(AppServerSession.ACCOUNT, "Love the new calendar", "product"), Triple(task.accountID, task.comments, task.department))
    }
}
