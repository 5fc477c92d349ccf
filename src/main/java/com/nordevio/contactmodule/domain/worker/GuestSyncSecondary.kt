package com.nordevio.contactmodule.domain.worker

import android.content.Context

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

import io.sentry.android.core.SentryLogcatAdapter

/**
 * Worker class responsible for secondary synchronization of guest contacts.
 * This involves fetching modified guest data from the server and adding them as contacts.
 */
class GuestSyncSecondary {

    private val TAG = "GuestSyncSecondary"

    /**
     * Syncs modified guest contacts from the server.
     * Fetches a list of bots, then fetches guest data modified since the last sync.
     * Adds new guests as contacts and updates the last modified date preference.
     *
     * @param context Application context.
     */
    suspend fun syncModifiedContacts(context: Context) {
        val guestRepo = ContactServiceLocator.provideGuestSyncRepository(context)
        val contactRepository = ContactServiceLocator.provideContactRepository(context)
        // Fetches the latest bot list.
        guestRepo.fetchBots()
        // Read before the fetch. The stored date is replaced with the start time at the end,
        // only when the fetch returns ok.
        val since = ContactAppPreferences.guestModifiedDate.toString()
        val startTime = System.currentTimeMillis()

        // Runs a single request with no paging. The returned cursor is stored but not followed
        // here.
        val fetchOk = let {_ ->
            val guests = guestRepo.fetchGuestFromNetworkByTimeStamp(since)
            // Guests are added whenever the response has data, without checking ok.
            guests?.data?.let {
                // Adds the fetched guests as contacts.
                contactRepository.addGuestsAsContacts(it.guests)
            }
            // Stores an empty cursor when the response is null, not ok, or carries no cursor.
            ContactAppPreferences.guestUpdateCursor = if (guests?.ok == true) guests.data?.cursor?:"" else ""
            SentryLogcatAdapter.e(TAG , "syncModifiedContacts() ContactAppPreferences.guestUpdateCur : ${ContactAppPreferences.guestUpdateCursor}")
            guests?.ok == true


        }

        val endTime = System.currentTimeMillis()
        val timeTaken = endTime - startTime
        SentryHelper.addBreadcrumbWithCategory(
            ContactSentry.GuestSyncSecondary.value + "syncModifiedDeletedContacts completed, time_taken : $timeTaken ms",
            null,
            SentryHelper.IconEnum.INFO,
            ContactSentry.Contact.value
        )

        // Updates the last modified date to the start time, only after a successful sync.
        if (fetchOk) {
            ContactAppPreferences.guestModifiedDate = startTime
        }
    }
}
