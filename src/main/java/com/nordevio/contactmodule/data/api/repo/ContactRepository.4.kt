package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.CreateContactResponse
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.model.contact.NotesResponse
import com.nordevio.contactmodule.domain.model.contact.addCategoryToContact
import com.nordevio.contactmodule.domain.model.contact_helpper.MeDataResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactService: ContactService,
    private val TAG: String,
) : IContactRepository, IsHipaaStrategy {

    override suspend fun createContact(newContact: NewContact): CreateContactResponse? =
        withContext(coroutineDispatcher) {
            // HttpException is caught before the general Exception handler; in the other order the
            // general handler would take every HTTP error and the per-code handling would never
            // run.
            return@withContext try {
                Log.d(TAG, "createContact()")
                val newAddedContact = contactService.createContact(
                    body = newContact
                )
                // The category is added only when isHIPAA() is true; otherwise the service
                // response is returned as is.
                if (isHIPAA()) newAddedContact.addCategoryToContact() else newAddedContact
            } catch (httpException: HttpException) {
                when (httpException.code()) {
                    // A 400 returns a non-null failed response carrying the blocked contact
                    // methods read from the error body, so callers can tell it apart from the null
                    // returned for other failures.
                    400 -> {
                        CreateContactResponse(
                            success = false,
                            emptyList(),
                            code = httpException.code(),
                            isAlreadyExist = false,
                            blockedContactMethods = convertErrorBodyToBlockedContactMethods(
                                httpException
                            )
                        )
                    }

                    // A 409 is reported as isAlreadyExist = true and only leaves a breadcrumb; no
                    // Sentry message is captured.
                    409 -> {
                        SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                            message = "Contact Repo - Create customer contact API failed with 409 error Code",
                            level = SentryLevel.ERROR,
                            additionalData = mapOf(
                                "type" to httpException::class.java.simpleName,
                                "cause" to (httpException.message ?: httpException.cause?.message ?: "")
                            )
                        )

                        CreateContactResponse(
                            success = false,
                            emptyList(),
                            code = httpException.code(),
                            isAlreadyExist = true
                        )
                    }

                    else -> {
                        // Any other HTTP code is both breadcrumbed and captured, then the call
                        // returns null.
                        SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                            message = "Contact Repo - Create customer contact API failed",
                            level = SentryLevel.ERROR,
                            additionalData = mapOf(
                                "type" to httpException::class.java.simpleName,
                                "cause" to (httpException.message ?: httpException.cause?.message ?: "")
                            )
                        )
                        SentryHelper.captureMessageAsPerContactModule(
                            "Contact Repo - Create customer contact API failed",
                            httpException
                        )
                        errorLog(TAG, "createContact - HttpException: ${httpException.message}")
                        null
                    }
                }
            } catch (exception: Exception) {
                // Non-HTTP failures, such as I/O errors while calling the service, end here and
                // also return null.
                SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                    message = "Contact Repo - Create customer contact API failed",
                    level = SentryLevel.ERROR,
                    additionalData = mapOf(
                        "type" to exception::class.java.simpleName,
                        "cause" to (exception.message ?: exception.cause?.message ?: "")
                    )
                )
                SentryHelper.captureMessageAsPerContactModule(
                    "Contact Repo - Create customer contact API failed",
                    exception
                )
                errorLog(TAG, "createContact - Exception: ${exception.message}")
                null
            }
        }

    override suspend fun updateNote(
        contactId: String,
        note: Note,
    ): NotesResponse? = withContext(coroutineDispatcher) {
        val result = runCatching {
            contactService.updateNote(
                contactId = contactId,
                body = note
            ).apply {
                // The returned contact is passed to addContacts only when the response reports
                // success.
                if (success) addContacts(listOf(contact))
            }
        }
        result.exceptionOrNull()?.let { exception ->
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Update note failed",
                exception as Exception
            )
            errorLog(TAG, "updateNote: ${exception.message}")
        }
        // Failures are logged and reported above and become null; the caller never sees the
        // exception.
        if (result.isFailure) null else result.getOrNull()
    }

    /**
     * Failures are handed back in the Result instead of being logged or reported here.
     */
    override suspend fun getFullMeData(brandId: String): Result<MeDataResponse> = runCatching {
        Log.d(TAG, "getFullMeData()")
        // The fetched contact is passed to addContacts before the response is returned.
        val response = contactService.getMeData(brandId).apply { addContacts(listOf(data)) }
        response
    }

    override suspend fun getMeDataBc(): Result<Contact> = runCatching {
        Log.d(TAG, "getMeDataBc()")
        val response = contactService.getMeDataBc().apply { addContacts(listOf(data)) }
        // Only the contact is returned, while getFullMeData returns the whole response.
        response.data
    }
}
