/*
 * Builds and stores the signed-in user's session. It loads the contact and its account info
 * through the contact repository and converts both to session details. It saves them with the
 * given access policy through the auth helper, adding admin-only steps for admin logins. Finally
 * it points the widget settings at this user.
 */
package com.nordevio.container.domain.usercase

import android.util.Log
import com.nordevio.android.session.IAuthHelper
import com.nordevio.android.session.SessionDetails
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.container.domain.toSessionDetails
import javax.inject.Inject

class PersistSessionDetailsUseCase @Inject constructor(
    private val contactRepository: IContactRepository,
    private val authHelper: IAuthHelper,
) {
    private val TAG = javaClass.simpleName
    suspend operator fun invoke(
        isAdminLogin: Boolean,
        userId: String,
        accountId: String,
        accessPolicy: AccessPolicy
    ) = contactRepository.runSuspendCatching {
        Log.d(TAG, "Called persistAccessPolicy(), user: $userId, accountId: $accountId, accessPolicy: $accessPolicy")
        SentryHelper.addBreadcrumbWithCategory(
            "Called persistAccessPolicy(), user: $userId, accountId: $accountId, accessPolicy: $accessPolicy",
            category = "admin_auth"
        )

        // The body runs with contactRepository as receiver, so this lookup and fetchCompanyInfo
        // are repository calls. A missing contact makes requireNotNull throw before anything is
        // persisted.
        val contact = requireNotNull(getContactById(userId, accountId))
        val userSessionDetails = contact.toSessionDetails()
        val accountInfoApiResponse = fetchCompanyInfo(accountId)
        // A null response or a null account makes this null, and requireNotNull below then throws.
        // A failed conversion is rethrown by getOrThrow.
        val accountSessionDetails = accountInfoApiResponse?.account?.toSessionDetails(contact.brandID)?.getOrThrow()

        if (isAdminLogin) {
            authHelper.persistAdminSessionDetails()
        }

        // By the time a null account makes requireNotNull throw here, admin session details from
        // the step above are already saved.
        val sessionDetails = SessionDetails(
            userDetails = userSessionDetails,
            accountDetails = requireNotNull(accountSessionDetails),
            accessPolicy = accessPolicy,
            emptyList()
        )

        authHelper.persistSessionDetails(sessionDetails)

        // Device-level settings are written only for admin logins, only after the session is
        // saved, and use the account details already checked non-null.
        if (isAdminLogin) {
            authHelper.persistDeviceLevelSettings(accountSessionDetails)
        }

        // update the widget config with user id
        AppWidgetPreference.widgetSettings = AppWidgetPreference.widgetSettings.copy(
            staffIds = setOf(userId)
        )
    }
}
