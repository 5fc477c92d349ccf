/*
 * Runs the whole email verification path against the local app server. The test signs up a new
 * business, signs in with the same credentials, builds an authenticated OTP client and requests a
 * code. It then checks that a wrong code fails while the mailed one succeeds. The server is
 * stopped after each test so it is not left running into the next.
 */
package com.nordevio.account_verification.usecase

import android.app.Application
import appserver.AppServer
import com.nordevio.account_verification.api.OtpServiceApi
import com.nordevio.account_verification.impl.di.ApiServiceModule
import com.nordevio.account_verification.impl.repository.AccountVerificationRepositoryImpl
import com.nordevio.android.session.AccessTokenProviderImpl
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.repositories.SignUpRepository
import com.nordevio.container.di.LoginModule
import com.nordevio.network.observer.di.NetworkModule
import com.nordevio.scheduling.Constants
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A newly signed-up business verifies its email with the code that the server mails, against the app's server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountVerificationServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aNewAccountIsVerifiedWithTheMailedCodeOnly() = runBlocking {
        SessionAppPreferences.init(app)
        AppServer.start()
        // Sign-up must return exactly one contact, since single() throws otherwise; that contact's
        // account id is the one verified below.
        val owner = SignUpRepository(LoginModule.signupService(NetworkModule.defaultClient())).signUp(
            EmailSignupRequest("nora@studio.example", "Studio#2026", "Nora", "110003eb-76c1-4b81-a96a-4cdf91bf70fb",
                accountName = "Nora's Studio", geoLocation = EmailSignupRequest.GeoLocation(), timeZone = "Europe/London"),
            "signature",
        ).getOrThrow().contact!!.single()
        val auth = AuthHelper(Constants.APP_MODE, {})
        auth.authenticateWithFullAuth(LoginCredentials.Email("nora@studio.example", "client", "secret", setOf("calendar"), "Studio#2026"), "device").getOrThrow()
        // The authenticated client takes its token from a session built on the signed-in
        // AuthHelper, so the OTP calls carry the new owner's credentials.
        val client = NetworkModule.authClient(NetworkModule.defaultClient(), HttpLoggingInterceptor(), AccessTokenProviderImpl(SessionManager(auth)))
        val repository = AccountVerificationRepositoryImpl(ApiServiceModule.getOtpServiceApi(client, Constants.contactBaseUrl))
        val accountId = owner.accountID!!

        // Requesting a code leaves the account PENDING, and the server records a mail holding the
        // code.
        assertEquals("PENDING", RequestOtpUseCase(repository).sendOtpToEmail(accountId).getOrThrow().verificationStatus)
        // Reads the code from the latest mail the server recorded for that address.
        val code = AppServer.mail("nora@studio.example").last().get("code").asString
        // Picks a wrong code sure to differ from the real one: 000000, unless that is the real
        // code, then 111111.
        val wrong = if (code == "000000") "111111" else "000000"
        assertTrue(OtpVerificationUseCase(repository).verifyOtp(wrong, accountId).isFailure)
        assertTrue(OtpVerificationUseCase(repository).verifyOtp(code, accountId).getOrThrow())
        // After the correct code, the resend call's reply already reports VERIFIED.
        assertEquals("VERIFIED", RequestOtpUseCase(repository).resendOtpToEmail(accountId).getOrThrow().verificationStatus)
    }
}
