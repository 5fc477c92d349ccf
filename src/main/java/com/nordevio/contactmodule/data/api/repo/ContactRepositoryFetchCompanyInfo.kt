/*
 * Loads an account's business profile, caches its company as a contact and its account with one
 * chosen linked location, then returns the response; on any exception it reports to Sentry, logs
 * and returns null.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

suspend fun ContactRepository.fetchCompanyInfo(accountID: String): CompanyResponse? {
    return try {
        // A blank argument falls back to the stored account id.
        val effectiveAccountId = accountID.ifBlank { ContactAppPreferences.accountId ?: "" }
        val response = contactService.getBusinessProfileDetails(effectiveAccountId)
        val company = response.company
        addContacts(listOf(company))

        val account = response.account

        // Prefer the primary location, otherwise fall back to the first one
        val linkedLocations =
            company.linkedLocations
                ?.find { it.primary == true }
                ?: company.linkedLocations?.firstOrNull()

        // The account is stored as a copy carrying that location, or null when the company lists
        // none.
        addAccounts(
            listOf(
                account.copy(linkedLocation = linkedLocations)
            )
        )

        response
    } catch (e: Exception) {
        SentryHelper.captureMessageAsPerContactModule(
            "Contact Repo - Fetch company info API failed",
            e
        )
        errorLog(TAG, "fetchCompanyInfo: ${e.message}")
        null
    }
}
