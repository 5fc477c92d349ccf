package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsReq
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactService: ContactService
) : IContactRepository, IsHipaaStrategy {
    private val TAG = ContactRepository::class.simpleName


    override suspend fun updateBusinessContact(contact: EditContact): ContactByIdResponse? {
        return withContext(coroutineDispatcher) {
            SentryLogcatAdapter.e(TAG, "UPDATING BUSINESS PROFILE received payload contact: $contact")
            try {
                val contactResponse = contactService.updateBusinessContact(contact, contact.id ?: "")
                // With no contacts in the response, it is returned as is, and addContacts and
                // updateAccountLinkedLocation are skipped.
                contactResponse.contacts?.let {
                    Log.d(TAG, "UPDATING BUSINESS PROFILE response contact: ${it.firstOrNull()}")
                    addContacts(it)
                    val firstContact = it.firstOrNull()
                    val firstLinkedLocation = firstContact?.linkedLocations?.firstOrNull()
                    updateAccountLinkedLocation(firstLinkedLocation)
                } ?: return@withContext contactResponse

                contactResponse
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Contact Repo - update business contact API failed", e)
                errorLog("ContactRepository", "updateBusinessContact: ${e.message}")
                null
            }
        }
    }

    override suspend fun updateOnboardedBusinessContact(
        accountId: String,
        fullName: String,
        phoneNumber: String,
        selectedCountry: String,
        selectedCurrency: String,
        selectedIndustry: String
    ): Boolean {

        // Unlike updateBusinessContact, this throws instead of returning null when the company or
        // its country or currency field cannot be found, so callers must handle the exception as
        // well as a false result.
        val accountInfoResponse = (fetchCompanyInfo(accountId)?.company
            ?: throw IllegalStateException("Unable to fetch company details"))
        // Custom field definition IDs of the company's country, currency and industry fields
        val countryFieldInfoId = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
        val currencyFieldInfoId = "904b0309-0435-4df3-a3d3-ae90707b6573"
        val industryFieldInfoId = "f191a45f-63b6-4779-a147-32b55694a1c7"
        // The existing per-company field IDs are reused for country and currency, so these two
        // fields are updated in place and must already exist on the company.
        val currentCurrencyFieldId = accountInfoResponse.customField?.filterNotNull()
            ?.find { it.fieldInfoID == currencyFieldInfoId }?.id
            ?: throw IllegalStateException("Unable to fetch current currency field ID")
        val currentCountryFieldId = accountInfoResponse.customField?.filterNotNull()
            ?.find { it.fieldInfoID == countryFieldInfoId }?.id
            ?: throw IllegalStateException("Unable to fetch current country field ID")
        // Only a single non-primary phone method is sent with the full name.
        val linkedContactMethods = listOf(
            EditContact.LinkedContactMethod(type = "phone", value = phoneNumber, isPrimary = false)
        )

        // The industry entry is sent with a null ID, unlike country and currency.
        val linkedCustomFields = listOf(
            LinkedCustomField(currentCountryFieldId, "dropdown", countryFieldInfoId, selectedCountry, false),
            LinkedCustomField(currentCurrencyFieldId, "dropdown", currencyFieldInfoId, selectedCurrency, false),
            LinkedCustomField(null, "dropdown", industryFieldInfoId, selectedIndustry, false)
        )
        // Every existing location keeps its address but takes the selected country; with no
        // locations, one location holding only the country is sent.
        val linkedLocations = accountInfoResponse.linkedLocations?.map {
            EditContact.LinkedLocationMethod(it.id, it.address, it.city, it.state, selectedCountry, it.zip)
        } ?: listOf(EditContact.LinkedLocationMethod(country = selectedCountry))
        val editPayload = EditContact(
            id = accountInfoResponse.id,
            displayName = fullName,
            linkedContactMethods = linkedContactMethods,
            linkedCustomFields = linkedCustomFields,
            linkedLocations = linkedLocations
        )

        // False covers both a failed call, where null is returned, and a response with no success
        // flag.
        return updateBusinessContact(editPayload)?.success ?: false
    }

    override suspend fun updateCompanyForLinkedFields(
        contactId: String,
        linkedCustomFields: LinkedCustomFieldsReq
    ): ContactByIdResponse? {
        return withContext(coroutineDispatcher) {
            try {
                val linkedCustomFieldCompanyResponse =
                    contactService.updateContactForLinkedCustomFieldsCompany(linkedCustomFields, contactId)
                // A null contacts list returns the response without calling addContacts.
                linkedCustomFieldCompanyResponse.contacts?.let {
                    addContacts(it)
                } ?: return@withContext linkedCustomFieldCompanyResponse

                linkedCustomFieldCompanyResponse
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Contact Repo - Company linked custom filed update API failed", e)
                errorLog("ContactRepository", "updateContact: ${e.message}")
                null
            }
        }
    }
}
