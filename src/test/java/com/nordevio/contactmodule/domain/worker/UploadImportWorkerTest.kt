package com.nordevio.contactmodule.domain.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.google.gson.Gson
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.repository.IImportContactRepository
import com.nordevio.contactmodule.presentation.ui.import_contacts.ConstantsTest
import com.nordevio.contactmodule.presentation.ui.import_contacts.ContactImport
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactInfoDataStore
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportUtils
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.ImportStaffRequestBody
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response.ImportStaffResponse
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * J20: the import worker sends the CSV that the import screen wrote, then removes it; a failed
 * import leaves the file, records the failure for the import banner and hands the error on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UploadImportWorkerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private class Repository(val result: Result<Unit?>) : IImportContactRepository {
        val imported = mutableListOf<String>()
        override suspend fun importCustomerContacts(fileName: String): Result<Unit?> {
            imported += fileName
            return result
        }

        override suspend fun importStaff(importStaffRequestBody: ImportStaffRequestBody): ImportStaffResponse? =
            throw UnsupportedOperationException()
    }

    private fun worker(fileName: String, repository: IImportContactRepository): UploadImportWorker {
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("FILE_NAME" to fileName), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, direct, EmptyCoroutineContext,
            WorkManagerTaskExecutor(direct), DelegatingWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        return UploadImportWorker(context, params, CommonsDatastore(context), repository)
    }

    private fun csvOf(vararg contacts: ContactImport): String =
        runBlocking { ImportUtils().saveInStorage(contacts.toList(), context) }

    @Test
    fun importedFileIsSentThenRemoved() = runBlocking {
        val fileName = csvOf(
            ContactImport(
                id = "1", fullName = "Ann Marie Lee",
                phoneList = listOf("111", "222", "333"), emailList = listOf("ann@example.com"),
                city = "Cork"
            )
        )
        val csv = File(context.cacheDir, fileName)
        val rows = csv.readLines()
        assertEquals(
            "First Name,Last Name,Work Phone,Home Phone,Work Email,Personal Email,Company,Address,City,State,Country,Zip",
            rows[0]
        )
        assertEquals("Ann,Marie Lee,111,222,ann@example.com,,,,Cork,,,", rows[1])

        val repository = Repository(Result.success(Unit))
        val result = worker(fileName, repository).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf(fileName), repository.imported)
        assertFalse(csv.exists())
    }

    @Test
    fun failedImportKeepsFileAndRecordsFailure() = runBlocking {
        val fileName = csvOf(ContactImport(id = "2", fullName = "Bo"))
        val result = worker(fileName, Repository(Result.failure(IllegalStateException("quota")))).doWork()

        assertEquals(ListenableWorker.Result.failure(workDataOf(ConstantsTest.WORKER_ERROR to "quota")), result)
        assertTrue(File(context.cacheDir, fileName).exists())
        val stored = CommonsDatastore(context).getDatastoreInstance().first().importContactInfo
        val info = Gson().fromJson(stored, ImportContactInfoDataStore::class.java)
        assertEquals(fileName, info.fileName)
        assertEquals(false, info.rtmStatus)
    }
}
