/*
 * Exercises sign-up, sign-in, the migration check and the onboarding saves against AppServer,
 * which each test starts and stopServer stops. Each test first sets up the preference stores that
 * its code reads, then starts the server, then builds repositories from LoginModule, NetworkModule
 * and the modules' ApiFactory clients. Values returned by sign-up feed every later call: the
 * account id and the contact id key the contact lookup and the updates. Because of that, and
 * because runBlocking runs each suspend call to completion before the next starts, the calls must
 * stay in the order shown.
 */
package com.nordevio.container.data.repositories

import android.app.Application
import appserver.AppServer
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.LoginType
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.model.SocialSignUpRequest
import com.nordevio.workinghours_module.ApiFactory as HoursApiFactory
import com.nordevio.workinghours_module.WorkingHoursPreferences
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.api.service.HoursAPIService
import com.nordevio.workinghours_module.data.db.WorkingHoursDatabase
import java.util.Base64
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
 * Sign-up and log in against the app's server stand-in: a new business's owner can
 * sign in at once, a second sign-up with the same email is refused, and the log-in's migration
 * check finds the account on the new platform. A Google sign-up makes the account that Google's sign-in
 * then opens, and the onboarding's saves are kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aNewBusinessOwnerSignsUpOnceAndSignsIn() = runBlocking {
        // The session preferences are set up before the server and the repositories that read
        // them.
        SessionAppPreferences.init(app)
        AppServer.start()
        val signUp = SignUpRepository(LoginModule.signupService(NetworkModule.defaultClient()))
        val request = EmailSignupRequest("nora@studio.example", "Studio#2026", "Nora", "110003eb-76c1-4b81-a96a-4cdf91bf70fb",
            accountName = "Nora's Studio", geoLocation = EmailSignupRequest.GeoLocation(), timeZone = "Europe/London")

        // The same request is sent twice: the first call reports success, and the second is
        // refused with alreadyCreated. This only works because the server keeps the new account
        // between calls.
        assertTrue(signUp.signUp(request, "signature").getOrThrow().success)
        assertTrue(signUp.signUp(request, "signature").getOrThrow().alreadyCreated)

        val auth = AuthHelper(Constants.APP_MODE, {})
        // The sign-in uses the same email and password that the sign-up sent.
        assertTrue(auth.authenticateWithFullAuth(LoginCredentials.Email("nora@studio.example", "client", "secret", setOf("calendar"), "Studio#2026"), "device").isSuccess)
        // The migration check is made with those same credentials and LoginType.PASSWORD.
        val migration = AccountMigrationRepository(LoginModule.accountMigrationService(NetworkModule.defaultClient(), HttpLoggingInterceptor(), GsonConverterFactory.create()))
        assertEquals(MigrationStatus.COMPLETED, migration.fetchMigrationStatus("nora@studio.example", "Studio#2026", LoginType.PASSWORD).getOrThrow())
    }

    @Test
    fun aGoogleSignUpSignsInAndKeepsWhatTheOnboardingSaves() = runBlocking {
        // Three stores are set up here because this test later builds the contact and
        // working-hours repositories, which use them.
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        WorkingHoursPreferences.init(app) // as WorkingHoursSdk sets it up at the app's start
        AppServer.start()
        // Google's ID token for the address that the sign-in chose (its signature is Google's, not checked here)
        val idToken = "e30." + Base64.getUrlEncoder().encodeToString("""{"email":"kai@mail.example","given_name":"Kai","family_name":"Moss"}""".toByteArray()) + ".c2ln"
        val signUp = SignUpRepository(LoginModule.signupService(NetworkModule.defaultClient()))
        // Apart from the token, only the time zone and the country in geoLocation carry values.
        // The country code, national number and IP address are sent empty.
        val request = SocialSignUpRequest(idToken, "YOUR_APP_ID", countryCode = "", nationalNumber = "", timeZone = "Europe/London", ipAddress = "",
            geoLocation = EmailSignupRequest.GeoLocation(country = "GB"))
        val created = signUp.socialSignUp(request, "google", "signature").getOrThrow()
        // This id keys every later contact, hours and company call. A missing account or id fails
        // the test here with a NullPointerException.
        val accountId = created.account!!.accountID!!
        // Repeating the same token is refused, just as the repeated email sign-up is.
        assertTrue(signUp.socialSignUp(request, "google", "signature").getOrThrow().alreadyCreated)

        val auth = AuthHelper(Constants.APP_MODE, {})
        // getOrThrow rethrows the failure, so a refused Google sign-in fails the test with its own
        // cause.
        auth.socialAuthenticateWithFullAuth(LoginCredentials.Social("kai@mail.example", "client", "secret", setOf("calendar"), idToken, "google", LoginType.GOOGLE)).getOrThrow()
        // The onboarding's saves (OnboardingRepository): business details, industry and currency, then the time zone.
        SessionAppPreferences.userId = created.contact!!.single().id // as the log-in keeps it
        // The signed-in AuthHelper reaches the contact and hours clients below through this
        // SessionManager.
        val session = SessionManager(auth)
        val contacts = ContactRepository.Factory(contactDao = ContactDatabase.getDatabase(app).contactDao(), commonsDatastore = { CommonsDatastore(app) }, sessionManager = session)
            .create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))
        // the new owner's email, as the profile lists it (the methods not deleted)
        val owner = contacts.fetchContactsByIdFromNetwork(ContactId(listOf(SessionAppPreferences.userId!!)), accountId)!!.contacts!!.single()
        // deleted == false compares a nullable flag, so contact methods whose deleted is null are
        // dropped along with those marked true.
        assertEquals(listOf("kai@mail.example"), owner.linkedContactMethods!!.filter { it.type == "email" && it.deleted == false }.map { it.value })
        // Arguments are the business name, phone, country, currency and industry; the two
        // assertions at the end read them back.
        assertTrue(contacts.updateOnboardedBusinessContact(accountId, "Kai's Barbers", "+447700900200", "United Kingdom", "GBP", "salon"))
        val hours = WorkingHoursRepository(HoursApiFactory.retrofit(Constants.WORKING_HOURS_URL, session).create(HoursAPIService::class.java),
            WorkingHoursDatabase.getDatabase(app).workingHoursDao(), session)
        // The same scope map is used to read and to write the time zone, with every value passed
        // as a string.
        val scope = mutableMapOf("type" to "ACCOUNT", "accountId" to accountId, "updateStaffTimezone" to "true")
        // The current time zone record is fetched, copied with only its timezone changed, and
        // saved, so its other fields go back unchanged. A null fetch fails the test at the !!.
        assertTrue(hours.updateWorkingHoursInApi(hours.fetchTimeZoneFromApi(scope)!!.copy(timezone = "Asia/Kolkata"), scope, true))

        val business = contacts.fetchCompanyInfo(accountId)!!
        // The sign-up sent Europe/London, so finding Asia/Kolkata shows that the onboarding's save
        // replaced it.
        assertEquals(listOf("Kai's Barbers", "Asia/Kolkata"), listOf(business.company.firstName, business.account.timeZone))
        // A set is used because the check must not depend on the order in which the custom fields
        // come back.
        assertEquals(setOf("United Kingdom", "GBP", "salon"), business.company.customField!!.map { it.value }.toSet())
    }
}
