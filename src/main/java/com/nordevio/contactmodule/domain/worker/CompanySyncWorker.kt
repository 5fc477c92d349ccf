/*
 * Defines a WorkManager coroutine worker for company contacts. doWork records a breadcrumb showing
 * whether ContactAppPreferences is initialised, then obtains the sync repository. Any exception is
 * reported to Sentry and printed, and the result is success either way. syncContacts pages through
 * the full company list using companyCursor, without a modified date, and sets
 * initialCompanySyncDone once the cursor is exhausted.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompanySyncWorker(
    private val pContext: Context,
    workParam: WorkerParameters
) : CoroutineWorker(pContext, workParam) {

    private val TAG = "CompanySyncWorker"

    /**
     * Because success is returned even after a caught exception, WorkManager treats the run as
     * completed and does not retry it.
     */
    override suspend fun doWork(): Result {
        Log.d(TAG, "doWork()")
        try {
            SentryHelper.addBreadcrumbWithCategory(
                "${ContactSentry.CompanySyncWorker.value} ContactAppPreferences is initialized for CompanySyncWorker: ${ContactAppPreferences.isPreferencesInitialised}",
                icon = SentryHelper.IconEnum.INFO,
                category = ContactSentry.Contact.value
            )
            ContactServiceLocator.provideContactSyncRepository(pContext)
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Company Worker - Company sync worker failed", e)
            e.printStackTrace()
        }
        return Result.success()
    }

    /* Fetches company contacts page by page until the cursor runs out */
    private suspend fun syncContacts(repo: IContactRepository) {
        // Starts from the stored cursor, so an interrupted initial sync resumes at the last saved
        // page. An unset cursor is sent as an empty string.
        var response: ContactResponse? =
            repo.fetchCompanyContactsFromNetwork(ContactAppPreferences.companyCursor ?: "")
        var count = getCompanyCount(repo)
        do {
            // A null response, or any success value other than the string "true", clears the
            // cursor. That ends the loop and sets initialCompanySyncDone, just as the last page
            // does.
            ContactAppPreferences.companyCursor =
                if (response?.success == "true") {
                    response.cursor ?: ""
                } else {
                    ""
                }
            // The first count is the size of this page. The total is the local company count read
            // after the page was fetched.
            Log.d(TAG, "syncContacts: Count=${response?.contacts?.size} total: $count, Response=$response")
            if (ContactAppPreferences.companyCursor == "") {
                Log.d(TAG, " syncContacts: Initial Company Sync Done")
                ContactAppPreferences.initialCompanySyncDone = true
                break
            }
            response = repo.fetchCompanyContactsFromNetwork(ContactAppPreferences.companyCursor ?: "")
            count = getCompanyCount(repo)
        } while (true)
    }

    private suspend fun getCompanyCount(repo: IContactRepository): Int {
        return withContext(Dispatchers.IO) {
            repo.getCompanyCount()
        }
    }
}
