package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.addCategoryToContact
import com.nordevio.contactmodule.domain.model.staffupdate.ActivityBcCustomers
import com.nordevio.contactmodule.domain.model.staffupdate.UpdatesResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * Every call here catches its failures and returns null, or a result with success = false, instead
 * of throwing. The two update calls run on the injected dispatcher; the two reads run on the
 * caller's context.
 */
class ContactRepository @Inject constructor(
    private val contactService: ContactService,
    private val coroutineDispatcher: CoroutineDispatcher
) : IContactRepository, IsHipaaStrategy {
    private val TAG: String = ContactRepository::class.java.simpleName
    override suspend fun getStaffUpdates(
        contactId: String,
        filter: String,
        endTime: String,
        type: String,
        hasAdminOrMultiLocationAccess: Boolean
    ): UpdatesResponse? {
        try {
            // Without admin or multi-location access, the plain feed is used. Otherwise the
            // current userId is also sent, or "" when it is unset.
            val updateResponse: Response<UpdatesResponse> = if (hasAdminOrMultiLocationAccess.not()) {
                contactService.getStaffFeeds(contactId, filter, type, endTime)
            } else {
                contactService.getStaffFeedsForAdminAccess(
                    contactId,
                    filter,
                    type,
                    endTime,
                    ContactAppPreferences.userId ?: ""
                )
            }
            // A non-2xx response returns null without reporting; only thrown exceptions reach
            // Sentry.
            if (updateResponse.isSuccessful) {
                return updateResponse.body()
            }
            return null
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Get Staff Updates failed", e,
                extraData = mapOf(
                    "hasAdminOrMultiLocationAccess" to hasAdminOrMultiLocationAccess.toString(),
                    "contactId" to contactId
                )
            )
            errorLog("getStaffUpdates", "getStaffUpdates: ${e.message}")
            return null
        }
    }

    override suspend fun getCustomerActivities(
        contactId: String,
        cursor: String
    ): ActivityBcCustomers? {
        try {
            val activityResponse = contactService.getCustomerActivities(contactId = contactId, cursor = cursor)
            if (activityResponse.isSuccessful) {
                return activityResponse.body()
            } else {
                SentryHelper.captureMessage(activityResponse.message())
                errorLog(TAG, "getCustomerActivities::response failed::${activityResponse}")
            }
            return null
        } catch (e: Exception) {
            SentryHelper.captureException(e)
            errorLog(TAG, "getCustomerActivities: ${e.message}")
            return null
        }
    }

    override suspend fun updateContact(
        contact: EditContact,
    ) = withContext(coroutineDispatcher) {
        try {
            SentryLogcatAdapter.e(
                TAG,
                "UPDATING CUSTOMER PROFILE received payload contact: $contact"
            )

            var updatedContact = contactService.updateContact(contact = contact, contactId = contact.id ?: "")

            // The category is added under the HIPAA strategy before the copies below are made, so
            // the copies start from the result of addCategoryToContact.
            if (isHIPAA()) {
                updatedContact = updatedContact.addCategoryToContact()
            }
            Log.d(TAG, " before update: $updatedContact")
            val contacts = updatedContact.contacts?.map {
                // Each contact takes the response's top-level customField, so the list given to
                // addContacts carries it.
                it.copy(customField = updatedContact.customField)
            }
            contacts?.let { updatedContactList ->
                Log.d(
                    TAG,
                    "UPDATING CUSTOMER PROFILE response contact: ${updatedContactList.first()}"
                )

                addContacts(updatedContactList)

            }
            updatedContact
        } catch (e: HttpException) {
            // 400 and 409 return a non-null result with success = false and an empty contact list.
            // Any other status is reported and ends in null.
            when (e.code()) {
                // Some of the contact methods are blocked
                400 -> {
                    // The blocked contact methods are read from the error body of the 400
                    // response.
                    val updateContactResponse = ContactByIdResponse(
                        success = false,
                        contacts = emptyList(),
                        blockedContactMethods = convertErrorBodyToBlockedContactMethods(e)
                    )
                    return@withContext updateContactResponse
                }
                // Conflicts with a deleted contact
                409 -> {
                    // The flag tells the caller to treat the deleted contact as a duplicate.
                    val updateContactResponse = ContactByIdResponse(
                        success = false,
                        contacts = emptyList(),
                        treatDeletedContactAsDuplicate = true
                    )
                    return@withContext updateContactResponse
                }
                else -> {
                    SentryHelper.captureMessageAsPerContactModule(
                        "Contact Repo - update contact API failed",
                        e
                    )
                }
            }
            null
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - update contact API failed",
                e
            )
            errorLog(TAG, "getUpdates: ${e.message}")
            null
        }
    }

    override suspend fun updateStaffContact(
        contact: EditContact,
    ) = withContext(coroutineDispatcher) {
        SentryLogcatAdapter.e(
            TAG,
            "UPDATING STAFF PROFILE received payload contact: $contact"
        )
        try {
            val updatedStaffContactResponse =
                contactService.updateStaffContact(contact, contact.id ?: "")
            // When the response has no contact list, it is returned as is and addContacts is
            // skipped.
            updatedStaffContactResponse.contacts?.let { updatedStaffContactsList ->
                Log.d(
                    TAG,
                    "UPDATING STAFF PROFILE response contact: ${updatedStaffContactsList.first()}"
                )
                addContacts(updatedStaffContactsList)
                updatedStaffContactResponse
            } ?: updatedStaffContactResponse

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - update staff contact API failed",
                e
            )
            errorLog("ContactRepository", "updateStaffContact: ${e.message}")
            null
        }
    }

}
