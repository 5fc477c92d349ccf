/*
 * Pulls company contacts changed since the stored modified date, one page at a time, following
 * companyUpdateCursor in ContactAppPreferences. After each page the loop stores the next cursor
 * and moves companyModifiedDate to the page's last contact, so an interrupted run resumes from the
 * saved cursor. An empty cursor ends the loop, whether it comes from the last page or from a
 * failed response. The local company count is read on the IO dispatcher after every page and
 * appears only in the log.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompanySyncSecondary {
    private val TAG = "CompanySyncSecondary"
    suspend fun syncModifiedContacts(context: Context) {

        SentryHelper.addBreadcrumbWithCategory("${ContactSentry.CompanySyncWorker.value} started")

        val repository = ContactServiceLocator.provideContactSyncRepository(context)
        // The modified date is read once and reused for every page request
        val modifiedDate = ContactAppPreferences.companyModifiedDate.toString()
        // An unset cursor is sent as an empty string, so the first request starts without a
        // position.
        var response: ContactResponse? =
            repository.fetchCompanyContactsFromNetwork(
                ContactAppPreferences.companyUpdateCursor ?: "",
                modifiedDate
            )

        var count = getCompanyCount(repository)
        do {
            // The cursor is saved before the break check, so the stored value is always the one
            // the next request or the next run will use.
            ContactAppPreferences.companyUpdateCursor =
                if (response?.success == "true") {
                    // Set from the last contact of the page; an empty page or a missing date
                    // keeps the stored value.
                    ContactAppPreferences.companyModifiedDate =
                        response.contacts?.lastOrNull()?.lastUpdatedDate
                            ?: ContactAppPreferences.companyModifiedDate
                    response.cursor ?: ""
                } else {
                    ""
                }
            Log.d(TAG, "syncModifiedContacts: Count=$count, Response=$response")
            // A null response or a success value other than the string "true" also gives an empty
            // cursor here and ends the sync.
            if (ContactAppPreferences.companyUpdateCursor == "") {
                break
            }
            response = repository.fetchCompanyContactsFromNetwork(
                ContactAppPreferences.companyUpdateCursor ?: "",
                modifiedDate
            )
            count = getCompanyCount(repository)
        } while (true)
    }

    /**
     * Moves the repository count onto Dispatchers.IO so the read does not run on the caller's
     * dispatcher.
     */
    private suspend fun getCompanyCount(repo: IContactRepository): Int {
        return withContext(Dispatchers.IO) {
            repo.getCompanyCount()
        }
    }
}
