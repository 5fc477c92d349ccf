/*
 * Runs as a WorkManager coroutine job that pages guests from the network into contacts until
 * ContactAppPreferences marks the initial guest sync as done. doWork gets the guest repository and
 * calls syncContacts only while that flag is false, logging breadcrumbs with the elapsed time.
 * syncContacts fetches bots first, then follows the saved cursor page by page, storing each cursor
 * in preferences so progress carries between runs. Any exception is reported, and the work still
 * ends as success.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IGuestRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule

class GuestSyncWorker(private val pContext: Context, workParam: WorkerParameters) :
    CoroutineWorker(pContext, workParam) {

    private val TAG = "GuestSyncWorker"

    override suspend fun doWork(): Result {
        Log.d(TAG, "doWork()")

        val startTime = System.currentTimeMillis()

        try {
            SentryHelper.addBreadcrumbWithCategory(
                message = ContactSentry.GuestSyncWorker.value + "ContactAppPreferences is initialized for GuestSyncWorker ${ContactAppPreferences.isPreferencesInitialised}",
                category = ContactSentry.Contact.value
            )

            val repo = ContactServiceLocator.provideGuestSyncRepository(context = pContext)

            // run initial sync if required
            if (!ContactAppPreferences.initialGuestSyncDone) {
                syncContacts(repo = repo)
            }

            SentryHelper.addBreadcrumbWithCategory(
                message = ContactSentry.GuestSyncWorker.value + "Work completed - time_taken: ${(System.currentTimeMillis() - startTime)} ms",
                icon = SentryHelper.IconEnum.INFO,
                category = ContactSentry.Contact.value
            )

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "Guest Worker - Guest sync worker failed",
                throwable = e
            )
            e.printStackTrace()
        }

        // Success is returned even after a caught exception, so WorkManager treats the run as
        // finished and does not retry it.
        return Result.success()
    }

    private suspend fun syncContacts(repo: IGuestRepository) {
        val contactRepo = ContactServiceLocator.provideContactRepository(pContext)
        repo.fetchBots()
        // Starting from the saved cursor resumes an interrupted sync, and a null cursor becomes
        // empty.
        var res =
            repo.fetchGuestFromNetwork(cursor = ContactAppPreferences.guestCursor.orEmpty())
        while (true) {
            res?.data?.let {
                contactRepo.addGuestsAsContacts(it.guests)
            }

            // A response without ok true and a page without a cursor both yield an empty cursor,
            // which ends the loop below.
            val cursor = if (res?.ok == true) {
                res.data?.cursor ?: ""
            } else
                ""

            // Saving the cursor before the next fetch lets a later run continue from this page if
            // a fetch throws.
            ContactAppPreferences.guestCursor = cursor

            if (ContactAppPreferences.guestCursor == "") {
                Log.d(TAG, "syncContacts: Initial Guest Sync Done")
                ContactAppPreferences.initialGuestSyncDone = true
                break
            } else {
                res = repo.fetchGuestFromNetwork(cursor = ContactAppPreferences.guestCursor.orEmpty())
            }
        }
    }
}
