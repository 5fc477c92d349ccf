package com.nordevio.container.domain.usercase

import android.app.Application
import appserver.AppServer
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.iam.IAMApi
import com.nordevio.android.session.iam.IamRepositoryImpl
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.scheduling.Constants
import flavour.support.IntercomClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.twofactorenforcement.domain.ShouldShow2faBannerUseCase
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Log in against the app's server stand-in: after the password sign-in, the log-in's use
 * case reads the user, the account and the access policy from the server and keeps the session;
 * log out revokes it on the server. The seed's second account, unverified and without two-factor sign-in, is
 * asked for both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    /** Signs in with the password and keeps the session as the log-in does; the contact repository that it read through. */
    private fun logIn(email: String, password: String, onSignedOut: () -> Unit = {}): Pair<AuthHelper, ContactRepository> = runBlocking {
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        // what ContainerApp's start sets up
        AppWidgetPreference.init(app)
        AndroidCommonPreference.init(app)
        AppServer.start()
        val auth = AuthHelper(Constants.APP_MODE, onSignedOut)
        auth.authenticateWithFullAuth(LoginCredentials.Email(email, "client", "secret", setOf("calendar"), password), "device").getOrThrow()
        val session = SessionManager(auth)
        val contacts = ContactRepository.Factory(contactDao = ContactDatabase.getDatabase(app).contactDao(), commonsDatastore = { CommonsDatastore(app) }, sessionManager = session)
            .create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))
        PersistLoginDataUseCase(auth, contacts, IamRepositoryImpl(IAMApi.createIAMService(Constants.APP_MODE, session)), IntercomClient(app), Brand.SETMORE)().getOrThrow()
        auth to contacts
    }

    @Test
    fun theOwnersSessionComesFromTheServer() = runBlocking {
        var signedOut = false
        val (auth, _) = logIn("owner@brightcuts.example", "Bright#2026") { signedOut = true }

        assertEquals(listOf("a-brightcuts", "u-owner", "Olivia"), listOf(SessionAppPreferences.accountId, SessionAppPreferences.userId, SessionAppPreferences.firstName))
        assertEquals(AccessType.OWNER, SessionAppPreferences.accessTypes)

        // Log out: the server revokes the session, so its refresh token no longer renews it.
        val refresh = SessionAppPreferences.refreshToken
        auth.revokeAccessToken("client", "secret", SessionAppPreferences.accessToken, refresh)
        SessionAppPreferences.refreshToken = refresh
        auth.refreshAccessToken(true)
        assertEquals(listOf(true, ""), listOf(signedOut, SessionAppPreferences.refreshToken))
    }

    @Test
    fun theUnverifiedAccountWithoutTwoFactorIsAskedForBoth() = runBlocking {
        val (auth, contacts) = logIn("nora@harboryoga.example", "Harbor#2026")
        // the remote config that ContainerApp's start fetches
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val config = FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1).apply { fetchRemoteConfig() }
        // the fetch answers on the main thread once the stand-in has replied
        repeat(500) { if (config.state.value.twoFactorEnforcementConfig == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // neither prompt shown yet on this device (the datastore outlives a test)
        CommonsDatastore(app).updateAccountVerificationFirstAndLastDisplayedMilli(0)
        CommonsDatastore(app).update2faBannerConfig(0, 0)

        assertTrue(ShouldShowAccountVerificationPromptUseCase(config, SessionManager(auth), CommonsDatastore(app))())
        assertTrue(ShouldShow2faBannerUseCase(config, CommonsDatastore(app), contacts)())
    }
}
