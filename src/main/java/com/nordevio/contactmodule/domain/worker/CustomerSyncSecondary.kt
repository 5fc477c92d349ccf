/*
 * Pages through the server's customer contact changes since the stored customer modified date,
 * saving the continuation cursor to ContactAppPreferences after every page until an empty cursor
 * ends the loop. One loop removes contacts flagged deleted from the local store; the other only
 * fetches pages and marks contacts as synced. Both read and write the same stored cursor, and each
 * leaves it empty when it finishes. updateModifiedDate advances the stored date only once both
 * loops have reached a final page.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A worker class responsible for performing secondary synchronization tasks for contacts,
 * specifically handling modified and deleted contacts during the synchronization process.
 */
class CustomerSyncSecondary {
    private val TAG: String = "CustomerSyncSecondary"
    /**
     * Set when a successful page returns no cursor and never cleared, so the instance remembers
     * that its loop reached the end.
     */
    private val isDeletedModifiedSyncCompleted: AtomicBoolean = AtomicBoolean(false)
    private val isModifiedSyncCompleted: AtomicBoolean = AtomicBoolean(false)

    /**
     * Synchronizes modified and deleted contacts with the server.
     *
     * @param context The context of the application.
     * @param onSuccess A callback function to be invoked when synchronization is successful.
     */
    suspend fun syncModifiedDeletedContacts(context: Context, onSuccess: () -> Unit) {
        val iContactRepository = ContactServiceLocator.provideContactSyncRepository(context)
        // Read once, so every page of this run asks for changes since the same date.
        var since = ContactAppPreferences.customerModifiedDate.toString()
        var startTime = System.currentTimeMillis()
        do {
            // Stays empty on a failed or null response, which stores "" and ends the loop.
            var cursor = ""
            val cursorData: ContactResponse? = iContactRepository.fetchDeletedCustomerContactsForOfflineSync(
                ContactAppPreferences.customerUpdateCursor ?: "", since, "deleted"
            )
            val tempData: MutableList<Contact>? = cursorData?.contacts?.toMutableList()
            // Success arrives as the string "true", not a boolean.
            if (cursorData?.success == "true") {
                // An empty cursor marks the last page; the callback runs before this page's
                // deletions are applied.
                if (cursorData.cursor.isNullOrEmpty()) {
                    onSuccess.invoke()
                    isDeletedModifiedSyncCompleted.set(true)
                }
                // Only contacts with deleted set are removed; other contacts on the page are left
                // alone.
                val deletedContacts = tempData?.filter { it.deleted }
                if (!deletedContacts.isNullOrEmpty()) {
                    iContactRepository.deleteContacts(deletedContacts)
                }
                cursor = cursorData.cursor ?: ""
            }
            ContactAppPreferences.customerUpdateCursor = cursor
            // Taken from the response whatever its success value, so any returned contacts mark
            // the SDK as synced.
            if (!tempData.isNullOrEmpty()) {
                ContactSdk.setIsContactSynced(true)
            }
        }while (ContactAppPreferences.customerUpdateCursor != "" && !ContactAppPreferences.isSessionCleared)
        val endTime = System.currentTimeMillis()
        val timeTaken = endTime - startTime
        SentryHelper.addBreadcrumbWithCategory(ContactSentry.CustomerSyncSecondary.value + "syncModifiedDeletedContacts completed, time_taken : " + timeTaken + " ms", null, SentryHelper.IconEnum.INFO, ContactSentry.Contact.value)
    }

    /**
     * Synchronizes modified contacts with the server.
     *
     * @param context The context of the application.
     * @param onSuccess A callback function to be invoked when synchronization is successful.
     */
    suspend fun syncModifiedContacts(context: Context, onSuccess: () -> Unit) {
        val iContactRepository = ContactServiceLocator.provideContactSyncRepository(context)
        var since = ContactAppPreferences.customerModifiedDate.toString()
        var startTime = System.currentTimeMillis()
        do {
            val cursorData: ContactResponse? = iContactRepository.fetchCustomerContactsForOfflineSync(
                ContactAppPreferences.customerUpdateCursor ?: "", since, "deleted"
            )
            var cursor = ""
            if (cursorData?.success == "true") {
                if (cursorData.cursor.isNullOrEmpty()) {
                    onSuccess.invoke()
                    isModifiedSyncCompleted.set(true)
                }
                cursor = cursorData.cursor ?: ""
            }
            ContactAppPreferences.customerUpdateCursor = cursor
            if (!cursorData?.contacts.isNullOrEmpty()) {
                ContactSdk.setIsContactSynced(true)
            }
        } while (ContactAppPreferences.customerUpdateCursor != "")
        val endTime = System.currentTimeMillis()
        val timeTaken = endTime - startTime
        SentryHelper.addBreadcrumbWithCategory(ContactSentry.CustomerSyncSecondary.value + "syncModifiedContacts completed, time_taken : " + timeTaken + " ms", null, SentryHelper.IconEnum.INFO, ContactSentry.Contact.value)
    }

    /**
     * Updates the last synchronization date after successful completion of both modified and deleted contact synchronization.
     */
    fun updateModifiedDate() {
        Log.d(TAG, "updateModifiedDate()")
        // If only the deleted loop finished, the date stays unchanged and the next run fetches
        // again from the same date.
        if (isDeletedModifiedSyncCompleted.get() && isModifiedSyncCompleted.get()) {
            // Stores the time of this call, not the time the loops started.
            ContactAppPreferences.customerModifiedDate = System.currentTimeMillis()
        }
    }
}
