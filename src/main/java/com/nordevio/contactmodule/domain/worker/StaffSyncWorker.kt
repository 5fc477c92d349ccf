/*
 * Runs a WorkManager coroutine job that downloads staff contacts page by page until the initial
 * staff sync is marked done. doWork checks the flag in ContactAppPreferences and, if it is unset,
 * hands the repository to syncContacts. syncContacts pages through the network using a cursor kept
 * in preferences, deletes contacts flagged as deleted, and sets the done flag once the stored
 * cursor becomes empty. Progress goes to Sentry breadcrumbs and logcat.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * Worker class for synchronizing staff data.
 */
class StaffSyncWorker(private val pContext: Context, workParam: WorkerParameters) : CoroutineWorker(
    pContext, workParam
) {

    private val TAG = "StaffSyncWorker"

    /**
     * Any Exception thrown during the run is reported to Sentry and swallowed, so the job ends
     * with success whether or not the sync finished.
     */
    override suspend fun doWork(): Result {
        try {
            Log.d(TAG, "doWork()")
            val startTime = System.currentTimeMillis()

            SentryHelper.addBreadcrumbWithCategory(message = ContactSentry.StaffSyncWorker.value + " ContactAppPreferences is initialized for StaffSyncWorker:"+ContactAppPreferences.isPreferencesInitialised, category = ContactSentry.Contact.value)
            val mContactRepository = ContactServiceLocator.provideContactSyncRepository(pContext)

            // Once initialStaffSyncDone is true, later runs make no network call and only record
            // timing breadcrumbs.
            if(!ContactAppPreferences.initialStaffSyncDone){
                syncContacts(mContactRepository)
            }

            SentryHelper.addBreadcrumbWithCategory(message = ContactSentry.StaffSyncWorker.value + " startForegroundSync completed, time_taken: ${(System.currentTimeMillis() - startTime)} ms", icon = SentryHelper.IconEnum.INFO, category = ContactSentry.Contact.value)

        } catch (e: Exception){
            SentryHelper.captureMessageAsPerContactModule(message = "Staff Worker - Staff sync worker failed",throwable = e, scenarioName = "Staff sync")
            e.printStackTrace()
        }
        // Because staffCursor is saved after each page, a later run that reaches syncContacts
        // continues from the last stored cursor.
        return Result.success()
    }

    // Pages through staff contacts until the server returns an empty cursor.
    private suspend fun syncContacts(repo: IContactRepository) {
        do {
            // A null stored cursor is sent as an empty string.
            val response = repo.fetchStaffContactsFromNetwork(ContactAppPreferences.staffCursor ?: "", ignore = "")
            // The count is used only in logs and breadcrumbs, and it is 0 when the flow emits
            // nothing.
            val total = getStaffCount(repo).firstOrNull() ?: 0


            // If the response is null or success is not "true", the cursor stays "" and is stored
            // as "". The check at the bottom then ends the loop and marks the initial sync done.
            var newCursor: String? = ""
            if (response?.success == "true") {
                response.contacts?.let {
                    // Only entries with deleted set are handled here, and they go to
                    // deleteContacts in one batch.
                    val deleteList = it.filter { data -> data.deleted }.toMutableList()
                    if (deleteList.isNotEmpty()) {
                        repo.deleteContacts(deleteList)
                    }
                }
                newCursor = response.cursor
            }
            ContactAppPreferences.staffCursor = newCursor ?: ""

            SentryHelper.addBreadcrumbWithCategory(message = ContactSentry.StaffSyncWorker.value + " syncContacts: Count: ${response?.contacts?.size} total: $total ", icon = SentryHelper.IconEnum.INFO, category = ContactSentry.Contact.value)

            Log.d(
                TAG,
                "syncContacts: Count=${response?.contacts?.size} total: $total, Response=$response"
            )

            // Any page that returns contacts marks the SDK as synced.
            if(!response?.contacts.isNullOrEmpty()){
                ContactSdk.setIsContactSynced(true)
            }

            if (ContactAppPreferences.staffCursor == "") {
                SentryHelper.addBreadcrumbWithCategory(message = ContactSentry.StaffSyncWorker.value + " syncContacts: Initial Staff Sync Done", category = ContactSentry.Contact.value)
                Log.d(TAG, "syncContacts: Initial Staff Sync Done")
                ContactAppPreferences.initialStaffSyncDone = true
                break
            }
        } while (true)
    }

    /**
     * withContext covers only the call that returns the Flow. firstOrNull in syncContacts collects
     * it in the caller's context.
     */
    private suspend fun getStaffCount(repo: IContactRepository): Flow<Int> {
        return withContext(Dispatchers.IO) {
            repo.getStaffCount()
        }
    }
}
