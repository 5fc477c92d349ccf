package com.nordevio.contactmodule.domain.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.utils.ImportContactServiceLocator

/**
 * Builds the contact import worker with the commons datastore and the import repository. Any other
 * worker gets null, so that the next factory (or WorkManager's own) builds it.
 */
class ImportContactWorkingFactory : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        UploadImportWorker::class.java.name -> UploadImportWorker(
            context = appContext,
            workerParams = workerParameters,
            commonsDataStore = CommonsDatastore(appContext),
            repository = ImportContactServiceLocator.provideImportContactGetUrlRepository(appContext)
        )
        else -> null
    }
}
