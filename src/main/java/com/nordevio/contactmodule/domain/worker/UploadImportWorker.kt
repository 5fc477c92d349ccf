/*
 * Runs one contact import in the background for the file named in the work input. It first stores
 * a JSON start record in the shared datastore, then asks the repository to import the file. On
 * success it deletes the CSV from storage and the work succeeds. A failed result, any exception or
 * a cancellation instead goes to importCustomerFailed, which marks the same record as failed,
 * writes it back and returns a failure holding the error message.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IImportContactRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.presentation.ui.import_contacts.ConstantsTest
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactInfoDataStore
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportUtils
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class UploadImportWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val commonsDataStore: CommonsDatastore,
    private val repository: IImportContactRepository
) : CoroutineWorker(context, workerParams) {

    /**
     * Read once when the worker is built; a missing key gives an empty name, which is still passed
     * to the repository and used for the notification id.
     */
    private val fileName = inputData.getString("FILE_NAME") ?: ""

    override suspend fun doWork(): Result {

        // The same instance is reused on failure, so the failure record keeps the start time taken
        // here.
        val importContactInfo = ImportContactInfoDataStore(
            fileName,
            null,
            System.currentTimeMillis()
        )

        return try {
            val json = Gson().toJson(importContactInfo)
            commonsDataStore.updateImportContactInfo(json)

            val rtmImportContactInfoResult = repository.importCustomerContacts(fileName)
            if (rtmImportContactInfoResult.isSuccess) {
                ImportUtils().deleteCsvFromStorage(context, fileName)
                Result.success()
            } else {
                // A fixed message is used when the failed result has no exception, or when its
                // exception has no message.
                val errorMessage = rtmImportContactInfoResult.exceptionOrNull()?.message ?: "Import customer failed"
                importCustomerFailed(errorMessage, importContactInfo)
            }

        } catch (e: CancellationException) {
            // NonCancellable lets the datastore write finish even though the coroutine is already
            // cancelled. The Result it returns is dropped, because the exception is rethrown so
            // WorkManager sees the cancellation.
            withContext(NonCancellable) {
                importCustomerFailed(e.message ?: "Import cancelled", importContactInfo)
            }
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule("Import Worker - Import customer worker failed", e)
            val errorMessage = e.message ?: "Unexpected error"
            importCustomerFailed(errorMessage, importContactInfo)
        }
    }

    private suspend fun importCustomerFailed(
        msg: String,
        importContactInfo: ImportContactInfoDataStore
    ): Result {
        try {
            if (importContactInfo.fileName != null) {
                // Changes the shared record, so the JSON stored for this import now reports
                // failure.
                importContactInfo.rtmStatus = false

                val json = Gson().toJson(importContactInfo)
                commonsDataStore.updateImportContactInfo(json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule("Import Worker - Import customer worker failed", e)
        }

        val errorOutputData = workDataOf(ConstantsTest.WORKER_ERROR to msg)
        return Result.failure(errorOutputData)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = getNotification(context, id).build()
        // Uses the file name's hash as the notification id, the same id handleNotification uses,
        // so both show one notification per file.
        return ForegroundInfo(fileName.hashCode(), notification)
    }
}
