/*
 * Drives the contact import workers directly against AppServer. Each test builds WorkerParameters
 * by hand, writes a CSV through ImportUtils into the cache directory, and calls doWork itself. It
 * then checks the file, the customers synced back from the server, and the import info kept in
 * CommonsDatastore. One test opens a SchedulingGraph so the socket path is live, and the After
 * method stops that graph before the server.
 */
package com.nordevio.contactmodule.domain.worker

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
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
import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.repo.ImportContactRepository
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.api.service.ImportContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.scheduling.Constants
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.contactmodule.presentation.ui.import_contacts.ConstantsTest
import com.nordevio.contactmodule.presentation.ui.import_contacts.ContactImport
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactInfoDataStore
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportUtils
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Importing customers against the app's server stand-in: the import worker sends the CSV that the import screen wrote through the app's
 * import repository, the server makes a customer of each row, and the file goes; a failed import (the server out of
 * reach) leaves the file, records the failure for the import banner and hands the error on; the server's "import done"
 * reaches the app through its business socket and realtime sync, which record the result that ends the banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UploadImportWorkerTest {

    /**
     * Robolectric's application, shared by the datastore, database, cache directory and workers.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    /** The scheduling graph that a test opened, whose sockets end with it. */
    private var opened: SchedulingGraph? = null

    @After
    fun stopServer() {
        // The graph is stopped before the server, and only when a test opened one.
        opened?.stop()
        AppServer.stop()
    }

    /**
     * The input data carries the CSV name under FILE_NAME. The executor runs each task on the
     * calling thread. The progress and foreground updaters hand back futures that never complete.
     */
    private fun params(fileName: String = ""): WorkerParameters {
        val direct = Executor { it.run() }
        return WorkerParameters(
            UUID.randomUUID(), workDataOf("FILE_NAME" to fileName), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, direct, EmptyCoroutineContext,
            WorkManagerTaskExecutor(direct), DelegatingWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
    }

    private fun worker(fileName: String, session: SessionManager): UploadImportWorker {
        val params = params(fileName)
        // The import repository posts to the contact base URL with the given session, so a stopped
        // server makes its call fail.
        val repository = ImportContactRepository(importContactService = ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ImportContactService::class.java), context = context)
        return UploadImportWorker(context, params, CommonsDatastore(context), repository)
    }

    /**
     * Blocks until ImportUtils has written the rows and returns the file name it chose, which the
     * tests resolve inside the cache directory.
     */
    private fun csvOf(vararg contacts: ContactImport): String =
        runBlocking { ImportUtils().saveInStorage(contacts.toList(), context) }

    @Test
    fun eachRowOfTheSentFileBecomesACustomerAndTheFileGoes() = runBlocking {
        val session = AppServerSession.signIn(context)
        val fileName = csvOf(
            ContactImport(
                id = "1", fullName = "Ann Marie Lee",
                phoneList = listOf("111", "222", "333"), emailList = listOf("ann@example.com"),
                city = "Cork"
            ),
            ContactImport(id = "2", fullName = "Bo", emailList = listOf("bo@example.com"))
        )
        val csv = File(context.cacheDir, fileName)

        assertEquals(ListenableWorker.Result.success(), worker(fileName, session).doWork())
        // A successful upload deletes the CSV.
        assertFalse(csv.exists())
        val customers = ContactRepository.Factory(contactDao = ContactDatabase.getDatabase(context).contactDao(), commonsDatastore = { CommonsDatastore(context) },
            sessionManager = session).create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))
            .fetchCustomerContactsFromNetwork("", "").contacts!!.filter { it.firstName in setOf("Ann", "Bo") }
        val ann = customers.single { it.firstName == "Ann" }
        // The full name splits at its first space: "Ann Marie Lee" gives first name Ann and last
        // name "Marie Lee", and the city becomes her one linked location.
        assertEquals(listOf("Marie Lee", "Cork"), listOf(ann.lastName, ann.linkedLocations!!.single().city))
        // Those that the profile shows: not deleted.
        assertEquals(listOf("ann@example.com", "111", "222"), ann.linkedContactMethods!!.filter { it.deleted == false }.map { it.value })
        // Only the two imported names are kept by the filter, and each appears once.
        assertEquals(2, customers.size)
    }

    @Test
    fun importDoneBeforeTheFirstSyncRemovesACustomerDeletedSinceTheUpload() = runBlocking {
        ContactSdk.instance = null
        AppServerSession.signIn(context)
        ContactServiceLocator.clearRepositories()
        val dao = ContactDatabase.getDatabase(context).contactDao()
        // Max is stored locally as a customer before the import is recorded.
        dao.addContacts(listOf(Contact(id = "cu-max", contactType = "customer")))
        // The recorded import has rtmStatus true and a time one second ago.
        CommonsDatastore(context).updateImportContactInfo(Gson().toJson(ImportContactInfoDataStore("import.csv", true, System.currentTimeMillis() - 1_000)))
        // Max is then deleted through the repository.
        ContactServiceLocator.provideContactRepository(context).deleteCustomerContact("cu-max")

        // ImportWhileSyncWorker runs with the default empty file name.
        assertEquals(ListenableWorker.Result.success(), ImportWhileSyncWorker(context, params()).doWork())
        // After the worker, Max is no longer in the local store.
        assertEquals(emptyList<Contact>(), dao.getContactsByIds(listOf("cu-max")))
    }

    @Test
    fun theServersImportDoneReachesTheAppThroughItsSocket() = runBlocking {
        // Kept in opened so the After method stops it even when an assertion fails.
        val graph = SchedulingGraph(context).also { opened = it }
        graph.syncManager.startSync(isFromSignup = false)
        // The upload starts only after the business socket reports socket-connected, waiting up to
        // 30 seconds.
        withTimeout(30_000) { graph.businessSocket.messages.first { it.type == "socket-connected" } }
        val fileName = csvOf(ContactImport(id = "3", fullName = "Cy Doe"))

        assertEquals(ListenableWorker.Result.success(), worker(fileName, graph.sessionManager).doWork())
        // Waits up to ten seconds for stored import info whose rtmStatus is set. The safe call
        // covers a missing value, since Gson returns null for a null string.
        val info = withTimeout(10_000) {
            CommonsDatastore(context).getDatastoreInstance().map { Gson().fromJson(it.importContactInfo, ImportContactInfoDataStore::class.java) }
                .first { it?.rtmStatus != null }
        }
        // The recorded file is the one just sent, and the status is true.
        assertEquals(listOf(fileName, true), listOf(info.fileName, info.rtmStatus))
    }

    @Test
    fun failedImportKeepsFileAndRecordsFailure() = runBlocking {
        val session = AppServerSession.signIn(context)
        // The server is stopped after sign-in so the upload cannot reach it.
        AppServer.stop()
        val fileName = csvOf(ContactImport(id = "2", fullName = "Bo"))
        val result = worker(fileName, session).doWork()

        // The failure carries an error message under WORKER_ERROR.
        assertTrue(result is ListenableWorker.Result.Failure && result.outputData.getString(ConstantsTest.WORKER_ERROR) != null)
        assertTrue(File(context.cacheDir, fileName).exists())
        val stored = CommonsDatastore(context).getDatastoreInstance().first().importContactInfo
        val info = Gson().fromJson(stored, ImportContactInfoDataStore::class.java)
        assertEquals(fileName, info.fileName)
        // The recorded import names the kept file with rtmStatus false.
        assertEquals(false, info.rtmStatus)
    }
}
