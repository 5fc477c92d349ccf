/*
 * Pulls staff contacts changed since a stored date from the network, page by page, and removes
 * locally those the server marks deleted. The paging state lives in ContactAppPreferences:
 * staffModifiedDate gives the start date and staffUpdateCursor gives the next page, and both are
 * updated after each response. Sentry breadcrumbs record the start and the end with elapsed
 * milliseconds, and the staff count is fetched only for logging.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

class StaffSyncSecondary {
    private val TAG = "StaffSyncSecondary"

    suspend fun syncModifiedContacts(context: Context) {
        SentryHelper.addBreadcrumbWithCategory(
            "${ContactSentry.StaffSyncSecondary.value} started"
        )
        val repository = ContactServiceLocator.provideContactSyncRepository(context)

        // The date is read once before the loop, so every page uses the same starting date even
        // though staffModifiedDate changes inside the loop.
        val timeStampOfModifiedContacts =
            ContactAppPreferences.staffModifiedDate.toString()
        val startTimeInMilli = System.currentTimeMillis()
        // Pages through deleted staff contacts until the server returns an empty cursor.
        do {
            val getSyncContactsResponse =
                repository.fetchStaffContactsFromNetwork(
                    ContactAppPreferences.staffUpdateCursor ?: "",
                    timeStampOfModifiedContacts,
                    "deleted"
                )
            // The count only feeds the debug log, and an empty flow gives 0.
            val count = getStaffCount(repository).firstOrNull() ?: 0

            getSyncContactsResponse?.takeIf { it.success == "true" }?.let { response ->
                val contacts = response.contacts
                // Takes the last contact's date; a null or empty contact list keeps the stored date.
                contacts?.lastOrNull()?.lastUpdatedDate?.let { ContactAppPreferences.staffModifiedDate = it }
                if (contacts?.any { it.deleted } == true) {
                    // The any check skips the repository call when a page has no deleted entries.
                    repository.deleteContacts(contacts.filter { it.deleted })
                }
            }

            // A null or failed response, or a success with a null cursor, stores "" and ends the
            // loop; a success with cursor "abc" fetches again using "abc".
            ContactAppPreferences.staffUpdateCursor =
                if (getSyncContactsResponse?.success == "true") getSyncContactsResponse.cursor
                    ?: "" else ""

            Log.d(
                TAG,
                "syncModifiedContacts: Count=$count, Response=$getSyncContactsResponse",
            )

            // Any returned contact, deleted or not, marks the SDK as synced.
            if (getSyncContactsResponse?.contacts?.any() == true) {
                ContactSdk.setIsContactSynced(true)
            }

        } while (ContactAppPreferences.staffUpdateCursor != "")
        SentryHelper.addBreadcrumbWithCategory(
            message = "${ContactSentry.StaffSyncSecondary.value}syncModifiedDeletedContacts completed, " +
                    "time_taken : ${System.currentTimeMillis() - startTimeInMilli} ms",
            icon = SentryHelper.IconEnum.INFO,
            category = ContactSentry.Contact.value
        )
    }

    private suspend fun getStaffCount(repo: IContactRepository): Flow<Int> {
        // Only the call that builds the Flow runs on Dispatchers.IO; the caller collects it at
        // firstOrNull.
        return withContext(Dispatchers.IO) {
            repo.getStaffCount()
        }
    }
}
