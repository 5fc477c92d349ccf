/*
 * Runs as a WorkManager coroutine job that pages through customer contacts changed since the last
 * import upload and deletes locally the ones the server marks deleted. doWork wraps the whole pass
 * and turns any exception into a reported failure. syncModifiedContactsWhileSync reads the stored
 * import info, fetches pages by cursor, and only after the last page records the current time as
 * the customer modified date.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactInfoDataStore
import com.google.gson.Gson

import kotlinx.coroutines.flow.firstOrNull

class ImportWhileSyncWorker(private val pContext: Context, workParam: WorkerParameters) :
    CoroutineWorker(pContext, workParam) {

    /**
     * The simple class name, used as the tag for every log call here.
     */
    private val TAG = javaClass.simpleName
    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "doWork()")
            // Any exception from the sync, including the one thrown for a null response, is caught
            // below, so the work ends as failure.
            syncModifiedContactsWhileSync(pContext)
            Result.success()
        } catch (e: Exception) {
            captureMessageAsPerContactModule(
                sentryHelper = SentryHelper,
                message = "Import Worker - Import customer sync worker failed",
                throwable = e,
                scenarioName = "Customer sync"
            )
            e.printStackTrace()
            Result.failure()
        }
    }

    private suspend fun syncModifiedContactsWhileSync(context: Context) {  //for modified

        // If there is no stored datastore value or the import info parses to null, the method
        // returns early. The work still reports success, and the modified date stays unchanged.
        val dataStore = CommonsDatastore(context).getDatastoreInstance().firstOrNull() ?: return
        val gson = Gson()
        val importContactInfo =
            gson.fromJson(dataStore.importContactInfo, ImportContactInfoDataStore::class.java)
        importContactInfo ?: return

        val contactRepository =
            ContactServiceLocator.provideContactSyncRepository(context = context)
        // With no upload timestamp, the window starts three minutes ago. At now = 1,000,000,000 ms
        // it becomes 999,820,000 and is sent as "999820000".
        val modifySince = importContactInfo.uploadTimeStamp
            ?: (System.currentTimeMillis().minus(1000 * 60 * 3))
        val modifiedDate = modifySince.toString()
        errorLog(
            TAG,
            "syncModifiedContactsWhileSync: $modifiedDate  ${System.currentTimeMillis()}"
        )
        // An empty cursor requests the first page, and the same empty value later means there is
        // no next page.
        var cursor = ""
        // An unsuccessful response or a missing cursor ends the loop, so paging cannot spin on
        // errors; a failed call throws, as doWork expects.
        do {
            val response = contactRepository.fetchCustomerContactsForOfflineSync(
                cursor,
                modifiedDate,
                ignore = "deleted"
            ) ?: throw IllegalStateException("Customer contacts sync failed")

            if (response?.success == "true") {
                response?.contacts?.let { contacts ->
                    if (contacts.any { it.deleted }) {
                        // Only contacts flagged deleted are passed on, and a page with none makes
                        // no delete call.
                        contactRepository.deleteContacts(contacts.filter { it.deleted })
                    }
                }
            }

            // Paging only continues after a successful response
            cursor = if (response?.success == "true") response?.cursor ?: "" else ""
            errorLog(TAG, "syncModifiedContactsWhileSync: Response=${response}")
        } while (cursor != "")

        // This is reached only when every page was fetched without throwing, so a failed pass
        // keeps the previous stored date.
        updateModifiedDate()
    }

    private fun updateModifiedDate() {
        Log.d(TAG, "updateModifiedDate()")
        ContactAppPreferences.customerModifiedDate = System.currentTimeMillis()
    }
}
