package com.nordevio.container.data.repositories

import android.app.Application
import appserver.AppServer
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.LoginType
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.di.LoginModule
import com.nordevio.container.domain.model.MigrationStatus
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
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sign-up (J05) and log in (J03) against the app's server stand-in: a new business's owner can
 * sign in at once, a second sign-up with the same email is refused, and the log-in's migration
 * check finds the account on the new platform.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aNewBusinessOwnerSignsUpOnceAndSignsIn() = runBlocking {
        SessionAppPreferences.init(app)
        AppServer.start()
        val signUp = SignUpRepository(LoginModule.signupService(NetworkModule.defaultClient()))
        val request = EmailSignupRequest("nora@studio.example", "Studio#2026", "Nora", "110003eb-76c1-4b81-a96a-4cdf91bf70fb",
            accountName = "Nora's Studio", geoLocation = EmailSignupRequest.GeoLocation(), timeZone = "Europe/London")

        assertTrue(signUp.signUp(request, "signature").getOrThrow().success)
        assertTrue(signUp.signUp(request, "signature").getOrThrow().alreadyCreated)

        val auth = AuthHelper(Constants.APP_MODE, {})
        assertTrue(auth.authenticateWithFullAuth(LoginCredentials.Email("nora@studio.example", "client", "secret", setOf("calendar"), "Studio#2026"), "device").isSuccess)
        val migration = AccountMigrationRepository(LoginModule.accountMigrationService(NetworkModule.defaultClient(), HttpLoggingInterceptor(), GsonConverterFactory.create()))
        assertEquals(MigrationStatus.COMPLETED, migration.fetchMigrationStatus("nora@studio.example", "Studio#2026", LoginType.PASSWORD).getOrThrow())
    }
}
