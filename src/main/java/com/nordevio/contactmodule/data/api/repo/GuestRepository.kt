/*
 * Wraps a remote guest service and the contact DAO: each fetch runs on the injected dispatcher and
 * returns the service response. If the call throws, the fetch reports the failure to Sentry and
 * the error log, then returns null. Only the bot fetch writes to the database, converting the
 * returned bots to contacts and inserting them with the DAO's no-replace call; the cursor and
 * timestamp fetches only return the response.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.GuestService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Guest
import com.nordevio.contactmodule.domain.model.contact.GuestContactResponse
import com.nordevio.contactmodule.domain.model.contact.toContact
import com.nordevio.contactmodule.domain.repository.IGuestRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO, so the network and database work inside the fetches
 * leaves the caller's thread unless another dispatcher is passed.
 */
class GuestRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val contactDao: ContactDao,
    private val guestService: GuestService
) : IGuestRepository {
    private val TAG = "GuestRepository"

    override suspend fun fetchBots(): GuestContactResponse? {
        return withContext(coroutineDispatcher) {
            Log.d(TAG, "fetchBots()")
            try {
                val networkResult = guestService.fetchBots()
                Log.d(TAG, "fetchBots: response : $networkResult ")
                val guests = networkResult.data.bots
                // Saving happens inside the try, so a database failure here is also caught, and
                // fetchBots then returns null even though the network call succeeded.
                addContactsFromGuest(guests)
                networkResult
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Fetch bots failed", e)
                errorLog(TAG, "fetchGuestFromNetwork: ${e.message}")
                null
            }
        }
    }

    override suspend fun fetchGuestFromNetwork(cursor: String?): GuestContactResponse? {
        return withContext(coroutineDispatcher) {
            Log.d(TAG, "fetchGuestFromNetwork()")
            try {
                // A null cursor is sent as an empty string rather than being omitted.
                val networkResult = guestService.fetchGuestContacts(cursor.orEmpty())
                Log.d(TAG, "fetchGuestFromNetwork: response : $networkResult ")
                networkResult
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Fetch guest from network failed", e)
                errorLog(TAG, "fetchGuestFromNetwork: ${e.message}")
                null
            }
        }
    }

    override suspend fun fetchGuestFromNetworkByTimeStamp(since: String?): GuestContactResponse? {
        return withContext(coroutineDispatcher) {
            Log.d(TAG, "fetchGuestFromNetworkByTimeStamp()")
            try {
                Log.d(TAG, "updateGuest()")
                // As with the cursor, a null timestamp is sent as an empty string.
                val networkResult =
                    guestService.fetchGuestContactsByTimeStamp(since.orEmpty())
                Log.d(TAG, "fetchGuestFromNetworkByTimeStamp: response : $networkResult ")
                networkResult
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Fetch guest from network by timestamp failed", e)
                errorLog(TAG, "fetchGuestFromNetworkByTimeStamp: ${e.message}")
                null
            }
        }
    }

    /**
     * This method has no withContext of its own: it runs on the dispatcher only when reached
     * through fetchBots, and on the caller's context when called directly. Its exceptions
     * propagate to the caller.
     */
    override suspend fun addContactsFromGuest(guests: List<Guest>) {
        Log.d(TAG, "addContactsFromGuest guests : $guests")
        val contacts = guests.map {
            it.toContact()
        }
        Log.d(TAG, "addContactsFromGuest contacts : $contacts")
        contactDao.addContactsNoReplace(contacts)
    }
}
