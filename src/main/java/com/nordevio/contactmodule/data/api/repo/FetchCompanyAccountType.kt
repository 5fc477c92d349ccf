/*
 * Loads the business profile for the account ID stored in ContactAppPreferences and returns it as
 * the company account type.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

suspend fun ContactService.getCompanyAccountType(): CompanyResponse {
    // requireNotNull throws IllegalArgumentException when no account ID is stored, so it must be
    // set first.
    return this.getBusinessProfileDetails(
        requireNotNull(ContactAppPreferences.accountId)
    )
}
