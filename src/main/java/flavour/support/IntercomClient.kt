package flavour.support

import android.app.Application
import android.os.Build
import android.provider.Settings
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.scheduling.captureMessageForContainerScheduling
import com.nordevio.scheduling.support.ExternalSupportClient
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adapts the Intercom SDK to ExternalSupportClient. Login calls become suspend functions that
 * resume with a Result, failures are reported through SentryHelper, and the user hash stored in
 * SessionAppPreferences is applied before an identified login.
 */
@Singleton
class IntercomClient
@Inject
constructor(application: Application) : ExternalSupportClient {

    // ANDROID_ID is read once, at construction. It may be null, in which case the custom attribute
    // map carries a null value under DEVICE_ID.
    private val deviceId: String? =
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)

    init {
        // Initializing in the constructor means every later Intercom.client() call made by this
        // class runs after the SDK has been initialized.
        Intercom.initialize(application, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
    }

    private fun getIntercomClient(): Intercom = Intercom.client()

    // The user and account ids come from SessionAppPreferences rather than from the parameters.
    // The method builds the company and user attributes, applies any stored hash, then suspends
    // until Intercom's login callback resumes it.
    override suspend fun registerUser(
        appVersion: String,
        additionalParams: Map<String, String>,
        planName: String
    ): Result<Unit> {
        val setmoreUserId = SessionAppPreferences.userId
        val setmoreAccountId = SessionAppPreferences.accountId
        // If either id is missing, the method reports to Sentry and returns a failure without
        // calling Intercom. For example, userId "u1" with a null accountId gives a failure whose
        // message is "UserID: u1, AccountID: null".
        if (setmoreUserId == null || setmoreAccountId == null) {
            val exception =
                IllegalStateException("UserID: $setmoreUserId, AccountID: $setmoreAccountId")
            SentryHelper.captureMessageForContainerScheduling(
                "User ID or Account ID is null",
                "Intercom",
                exception
            )
            return Result.failure(exception)
        }
        val company =
            Company.Builder()
                .withCompanyId(SessionAppPreferences.accountId)
                .withPlan(planName)
                .build()
        val userAttributes =
            UserAttributes.Builder()
                .withUserId(setmoreUserId)
                .withEmail(SessionAppPreferences.userEmail)
                .withCustomAttributes(buildCustomAttributes(appVersion, additionalParams))
                .withCompany(company)
                .build()
        val registration = Registration.create().withUserId(setmoreUserId).withUserAttributes(userAttributes)
        // The stored hash is set before loginIdentifiedUser so the identified login goes out with
        // it. When no hash is stored, the login proceeds without calling setUserHash.
        SessionAppPreferences.intercomUserHash?.also {
            SentryHelper.addBreadcrumbWithCategory("Intercom has set", category = "Intercom")
            getIntercomClient().setUserHash(it)
        }
        // The coroutine resumes only from createRegistrationCallback, and Intercom errors arrive
        // as a failed Result rather than as a thrown exception.
        return suspendCancellableCoroutine { continuation ->
            getIntercomClient().loginIdentifiedUser(registration, createRegistrationCallback(continuation))
        }
    }

    override suspend fun registerUnidentifiedUser(): Result<Unit> {
        // Logging out first clears any identified session before the anonymous login starts.
        getIntercomClient().logout()

        return suspendCancellableCoroutine { continuation ->
            getIntercomClient().loginUnidentifiedUser(createRegistrationCallback(continuation))
        }
    }

    // The map is filled in a fixed order. Because additionalParams are put last, a caller key
    // equal to a built-in key, such as "Device", replaces the built-in value.
    private fun buildCustomAttributes(
        appVersion: String,
        additionalParams: Map<String, String>
    ) = buildMap<String, Any?> {
        put(DEVICE_ID, deviceId)
        put(DEVICE, Build.DEVICE)
        put(MODEL, Build.MODEL)
        put(PRODUCT, Build.PRODUCT)
        put(SDK_RELEASE, Build.VERSION.RELEASE)
        put(SDK_VERSION, Build.VERSION.SDK_INT)
        put(ACCOUNT_ID, SessionAppPreferences.accountId)
        put(APP_VERSION, appVersion)
        // Add-on users get "Yes" plus their brand. Other users get only "No", so the
        // addOnFromBrand key is absent from their map.
        if (SessionAppPreferences.isSchedulingAddonUser) {
            put(IS_ADDON, "Yes")
            put(ADDON_BRAND, SessionAppPreferences.addOnBrand)
        } else {
            put(IS_ADDON, "No")
        }
        putAll(additionalParams)
    }

    // Wraps the continuation in an Intercom callback. Success adds a Sentry breadcrumb and resumes
    // with success. Failure logs the error's message and code to Sentry, then resumes with a
    // failure that carries the error message.
    private fun createRegistrationCallback(continuation: Continuation<Result<Unit>>) : IntercomStatusCallback {
        return object : IntercomStatusCallback {
            override fun onSuccess() {
                SentryHelper.addBreadcrumbWithCategory("Intercom registered successfully", category = "Intercom")
                continuation.resume(Result.success(Unit))
            }

            override fun onFailure(intercomError: IntercomError) {
                captureIntercomLoginError(intercomError)
                continuation.resume(Result.failure(IllegalStateException(intercomError.errorMessage)))
            }
        }
    }

    override fun unregisterUser() {
        getIntercomClient().logout()
    }

    // The hash is saved so that the next registerUser call can apply it. A null or empty hash is
    // still saved, and it is also reported to Sentry.
    override fun setUserHash(hash: String?) {
        SessionAppPreferences.intercomUserHash = hash
        if (hash.isNullOrEmpty()) {
            SentryHelper.captureMessageForContainerScheduling(
                INTERCOM_HASH_EMPTY,
                "Intercom",
                additionInfo = mapOf(HASH_MISSING to hash.isNullOrEmpty().toString())
            )
        }
    }

    // The update sends a builder holding only the last-sync custom attribute for the currently
    // logged-in Intercom user.
    override fun updateCalendarLastSyncTime(lastSyncTime: String) {
        val client = getIntercomClient()
        val attributes = UserAttributes.Builder()
            .withCustomAttribute(LAST_SYNC_TIME, lastSyncTime)
            .build()
        client.updateUser(attributes)
    }

    override fun startChat(initialMessage: String) {
        val intercom = getIntercomClient()
        // An empty message opens the Intercom messenger. Any other text opens the message composer
        // prefilled with that text.
        if (initialMessage.isEmpty()) {
            intercom.present()
        } else {
            intercom.displayMessageComposer(initialMessage)
        }
    }

    private fun captureIntercomLoginError(intercomError: IntercomError) {
        SentryHelper.captureMessageForContainerScheduling(
            "Intercom status callback error",
            "Intercom",
            additionInfo = mapOf(
                REGISTRATION_ERROR to intercomError.errorMessage,
                REGISTRATION_ERROR_CODE to intercomError.errorCode.toString()
            )
        )
    }

    // These are the keys used for the Intercom custom attributes and for the extra information
    // attached to Sentry reports sent by this class.
    private companion object Constants {
        const val ACCOUNT_ID = "accountId"
        const val APP_VERSION = "SetmoreEagle_Android_AppVersion"
        const val DEVICE_ID = "DeviceJDO ID"
        const val LAST_SYNC_TIME = "AndroidCalendarLastSyncTime"
        const val DEVICE = "Device"
        const val MODEL = "Model"
        const val PRODUCT = "Product"
        const val SDK_RELEASE = "Android Sdk Release"
        const val SDK_VERSION = "Android Sdk Version"
        const val REGISTRATION_ERROR = "IntercomError"
        const val REGISTRATION_ERROR_CODE = "IntercomErrorCode"
        const val IS_ADDON = "isAddOnUser"
        const val ADDON_BRAND = "addOnFromBrand"
        const val HASH_MISSING = "hashMissing"

        const val INTERCOM_HASH_EMPTY = "intercom_hash_empty"
    }
}
