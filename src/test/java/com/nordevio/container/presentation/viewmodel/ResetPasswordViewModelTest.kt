/*
 * Tests the reset view model in two ways. One test uses the app's real reset service from
 * LoginModule against the running AppServer. The others replace the API with ResetEndpoint, which
 * records each email and can throw a chosen exception. The view model reads its email from the
 * SavedStateHandle key "emailId", the same key the helper and the real-server test fill. send runs
 * the request and then idles the main looper, so the work queued there has run before the state is
 * asserted.
 */
package com.nordevio.container.presentation.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import appserver.AppServer
import com.nordevio.container.R
import com.nordevio.container.data.api.ResetPasswordApi
import com.nordevio.container.data.model.ResetPasswordResponse
import com.nordevio.container.di.LoginModule
import com.nordevio.container.domain.usercase.ResetPasswordRepository
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The forgot-password screen's view model sends the reset request for the email that the
 * log-in screen handed on (to the server stand-in), refuses an invalid email before any request, and tells a rate limit
 * apart from other failures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResetPasswordViewModelTest {

    /** The reset endpoint: records each email, answers ok or fails with [failure]. */
    private class ResetEndpoint(private val failure: Throwable? = null) : ResetPasswordApi {
        /**
         * Emails are recorded before the failure is thrown, so a failing endpoint still shows that
         * a request was made.
         */
        val emails = mutableListOf<String>()
        /**
         * brandId is accepted but neither recorded nor checked.
         */
        override suspend fun resetPassword(email: String, brandId: String): ResetPasswordResponse {
            emails += email
            failure?.let { throw it }
            return ResetPasswordResponse(ok = true)
        }
    }

    /**
     * The email is placed under "emailId" in the saved state, as the screen receives it from
     * log-in.
     */
    private fun viewModel(email: String, endpoint: ResetEndpoint) =
        ResetPasswordViewModel(ResetPasswordRepository(endpoint), SavedStateHandle(mapOf("emailId" to email)))

    /**
     * Idling once is enough only when the endpoint answers without real I/O, as ResetEndpoint
     * does.
     */
    private fun send(viewModel: ResetPasswordViewModel) {
        viewModel.sendResetPasswordRequest()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun theHandedOnEmailIsSentToTheServerAndTheScreenReportsSuccess() {
        AppServer.start()
        // Uses the app's own Retrofit wiring with a plain client and Gson, so AppServer must be
        // started before the request is sent.
        val service = LoginModule.resetPasswordService(OkHttpClient(), GsonConverterFactory.create())
        // The email keeps its surrounding spaces, and the test still expects success.
        val viewModel = ResetPasswordViewModel(ResetPasswordRepository(service), SavedStateHandle(mapOf("emailId" to " owner@brightcuts.example ")))

        viewModel.sendResetPasswordRequest()
        // Polls up to 100 times, idling the looper each time and sleeping 50 ms until a result
        // appears. return@repeat only ends the current round, so once a result is in, the
        // remaining rounds idle without sleeping.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uiState.value.isSuccess || viewModel.uiState.value.errorMessage != null) return@repeat
            Thread.sleep(50)
        }

        assertTrue(viewModel.uiState.value.isSuccess)
        // Loading must be cleared once the success state is reached.
        assertFalse(viewModel.uiState.value.isLoading)
    }

    @Test
    fun anInvalidEmailIsRefusedBeforeAnyRequest() {
        val endpoint = ResetEndpoint()
        // "owner" has no domain part, so the view model should treat it as an invalid email.
        val viewModel = viewModel("owner", endpoint)

        send(viewModel)

        // An empty record proves validation ran before the repository was called.
        assertTrue(endpoint.emails.isEmpty())
        assertFalse(viewModel.uiState.value.isValidEmail)
        assertEquals(com.nordevio.androidcommons.R.string.android_commons_valid_email_address, viewModel.uiState.value.errorMessage)
    }

    @Test
    fun aRateLimitShowsTheLimitMessageAndOtherFailuresTheGeneralOne() {
        // An HTTP 429 with an empty body goes to the limit message.
        val limited = viewModel("owner@shop.example", ResetEndpoint(HttpException(Response.error<Any>(429, "".toResponseBody()))))
        // An IOException stands for any other failure.
        val offline = viewModel("owner@shop.example", ResetEndpoint(IOException("offline")))

        send(limited)
        send(offline)

        // Each view model keeps its own state, so the two results are checked independently.
        assertEquals(R.string.container_reset_password_screen_reset_error_message_limit_exceeded, limited.uiState.value.errorMessage)
        assertEquals(R.string.container_reset_password_screen_reset_error_message, offline.uiState.value.errorMessage)
        assertFalse(offline.uiState.value.isSuccess)
    }
}
