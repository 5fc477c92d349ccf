/*
 * Runs the post-login step: it loads the signed-in user's contact data, picks an account, fetches
 * that account's details and access policy, checks that both allow login, and then saves the
 * session. invoke drives this flow. It returns Result.success only after persistSessionDetails has
 * run, and any earlier error, including the PermissionDenied thrown by the checks, comes back as a
 * failure. getAccountDetails and the two isValidForLogin extensions feed the login gate.
 * persistSessionDetails writes the widget preference, the support-client hash and the session
 * stores through authHelper.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.Constants
import com.nordevio.android.session.IAuthHelper
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.android.session.domain.LoginError
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.container.domain.toSessionDetails
import com.nordevio.scheduling.captureMessageForContainerScheduling
import com.nordevio.scheduling.support.ExternalSupportClient

import javax.inject.Inject

class PersistLoginDataUseCase @Inject constructor(
    private val authHelper: IAuthHelper,
    private val contactRepository: IContactRepository,
    private val iamRepository: IamRepositoryI,
    private val supportClient: ExternalSupportClient,
    private val brand: Brand
) {
    suspend operator fun invoke(
    ): Result<Unit> {
        contactRepository.getFullMeData(
            "110003eb-76c1-4b81-a96a-4cdf91bf70fb"
        ).let { meDataResult ->
            when {
                // A failed fetch is replaced by MissingInfo(USER_DETAILS), so the error reported
                // and returned is that error, not the repository's own.
                meDataResult.isSuccess -> meDataResult
                else -> Result.failure(LoginError.MissingInfo(LoginError.MissingType.USER_DETAILS))
            }
        }.onFailure {
            // The safe cast passes null to the report when the throwable is not an Exception.
            SentryHelper.captureMessageForContainerScheduling(
                message = "ME user data is null",
                featureTag = "me_data_category",
                exception = it as? Exception
            )
        }.onSuccess { meData ->
            runCatching {
                val _contact = meData.data
                val accountIds = _contact.linkedAccounts.orEmpty()
                // Prefers the linked account equal to "SEN42" and otherwise takes the first linked
                // ID. For example, [A, SEN42] gives SEN42 and [A, B] gives A. When there are no
                // linked accounts, the ID falls back to an empty string.
                val accountId: String = accountIds.firstOrNull { it == "SEN42" }
                    ?: accountIds.firstOrNull().orEmpty()
                val _intercomHash = meData.config?.intercom?.android
                val userSessionDetails: UserSessionDetails = _contact.toSessionDetails(_intercomHash)

                // getOrThrow rethrows any account lookup failure inside runCatching, so that
                // failure becomes the result of invoke.
                val accountDetails: AccountSessionDetails = getAccountDetails(accountId, _contact).getOrThrow()
                // Missing access policy falls back to a default staff policy
                (iamRepository.getUserAccessPolicy(userSessionDetails.userId)
                    ?: AccessPolicy(
                        role = AccessType.STAFF
                    )).apply {
                    // Login is refused if either the policy check for this account or the
                    // account's own check fails. Both cases are logged to error reporting, then
                    // PermissionDenied is thrown, and the enclosing runCatching turns it into a
                    // failure.
                    if((!this.isValidForLogin(accountId))||!accountDetails.isValidForLogin()){
                        SentryHelper.addBreadcrumbWithCategory(
                            "Auth : User login failed! "
                                    + "Brand id ${_contact.brandID}"
                        )
                        SentryHelper.captureMessageForContainerScheduling(
                            message = "Auth - Authentication failed",
                            featureTag = "authentication"
                        )
                        throw LoginError.PermissionDenied()
                    }
                    // Reached only when both checks pass. The policy saved is the one that was
                    // checked, whether fetched or the STAFF default.
                    persistSessionDetails(
                        userDetails = userSessionDetails,
                        accountDetails = accountDetails,
                        accessPolicy = this,
                        linkedAccounts = accountIds
                    )
                }
            }.onFailure {
                // The return exits invoke itself because onFailure takes an inline lambda, so a
                // failure never reaches the success return below.
                return Result.failure(it)
            }
            return Result.success(Unit)
        }.onFailure {
            return Result.failure(it)
        }
        return Result.failure(
            LoginError.MissingInfo(LoginError.MissingType.USER_DETAILS)
        )
    }

    /**
     * Fetches company info for accountId and converts its account using the contact's brand ID. A
     * null response or a null account becomes MissingInfo(ACCOUNT_DETAILS), and any fetch failure
     * adds a breadcrumb. mapCatching also turns a conversion failure into the returned failure.
     */
    private suspend fun getAccountDetails(
        accountId: String,
        contact: Contact
    ): Result<AccountSessionDetails> {
        return runCatching {
            contactRepository.fetchCompanyInfo(
                accountID = accountId,
            )?.account
                ?: throw LoginError.MissingInfo(LoginError.MissingType.ACCOUNT_DETAILS)
        }.also { companyResult ->
            if (companyResult.isFailure) {
                SentryHelper.addBreadcrumbWithCategory("Auth : account details is empty")
            }
        }.mapCatching { account ->
            val accountData: Account = account
            accountData.toSessionDetails(contact.brandID).getOrThrow()
        }
    }

    private fun persistSessionDetails(
        userDetails: UserSessionDetails,
        accountDetails: AccountSessionDetails,
        accessPolicy: AccessPolicy,
        linkedAccounts: List<String>
    ) {
        // Replaces the widget's staff IDs with only this user and keeps its other settings through
        // copy.
        AppWidgetPreference.widgetSettings = AppWidgetPreference.widgetSettings.copy(
            staffIds = setOf(userDetails.userId)
        )
        // Passes the hash taken from the me data config, which may be null if that config is
        // absent.
        supportClient.setUserHash(userDetails.intercomHash)
        // Persist session details
        SessionDetails(
            userDetails = userDetails,
            accountDetails = accountDetails,
            linkedAccounts = linkedAccounts.filterNotNull(),
            accessPolicy = accessPolicy,
        ).let { sessionDetails ->
            authHelper.persistSessionDetails(sessionDetails)
            // The same SessionDetails object goes to both the session store and the multi-account
            // store, and the account details also go to the device-level settings.
            authHelper.persistDeviceLevelSettings(accountDetails)
            authHelper.persistMultiAccountSessionDetails(sessionDetails)
        }
    }

    private fun AccountSessionDetails.isValidForLogin(): Boolean {
        // An account whose brandId equals the same fixed ID that invoke passes to getFullMeData is
        // always accepted. Any other account needs a non-null addonBrand.
        if (brandId == "110003eb-76c1-4b81-a96a-4cdf91bf70fb") return true
        return addonBrand != null
    }

    /**
     * The policy is checked only when the injected brand is the one tested here. Under that brand,
     * internal accounts pass, and every other account needs the identity.login permission.
     */
    private fun AccessPolicy.isValidForLogin(accountId: String): Boolean {
        if (brand != Brand.SETMORE) {
            return true
        }
        if (accountId in Constants.INTERNAL_ACCOUNTS) {
            return true
        }
        return permissions.contains("identity.login")
    }
}
