/*
 * Builds and caches two import repositories, one aimed at the contacts base URL and one at the
 * staff import base URL, each backed by a Retrofit ImportContactService from ApiFactory. A provide
 * call returns the cached field if it is set; otherwise it creates, stores and returns a new
 * repository, so the context passed on the first call is the one kept. Both share a session
 * manager read from ContactSdk when this object is first touched, so ContactSdk must be ready by
 * then.
 */
package com.nordevio.contactmodule.domain.utils

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ImportContactRepository
import com.nordevio.contactmodule.data.api.service.ImportContactService
import com.nordevio.contactmodule.domain.repository.IImportContactRepository

internal object ImportContactServiceLocator {
    /**
     * Public and mutable; setting it to null makes the next provide call build a fresh repository.
     */
    var importContactGetUrlRepository: IImportContactRepository? = null
    var importStaffGetUrlRepository:IImportContactRepository?= null
    private val sessionManager: SessionManager = ContactSdk.getSessionManager()


    fun provideImportContactGetUrlRepository(context: Context): IImportContactRepository {
        importContactGetUrlRepository?.let {
            return it
        }
        return createImportContactGetUrlRepository(context)
    }

    private fun createImportContactGetUrlRepository(context: Context): IImportContactRepository {
        val fullContactsBaseUrl: FullContactsBaseUrl? = ContactSdk.getFullContactsBaseUrl()
        // When no base URL config is available, an empty base URL string goes to ApiFactory.
        val repository =
            ImportContactRepository(
                    importContactService = ApiFactory
                        .retrofit(fullContactsBaseUrl?.contactBaseUrl ?: "",sessionManager)
                        .create(ImportContactService::class.java), context = context)
        importContactGetUrlRepository = repository
        return repository
    }

    fun provideImportStaffUrlRepository(context: Context): IImportContactRepository {
        importStaffGetUrlRepository?.let {
            return it
        }
        return importStaffUrlRepository(context)
    }
    private fun importStaffUrlRepository(context: Context): IImportContactRepository {
        val fullContactsBaseUrl: FullContactsBaseUrl? = ContactSdk.getFullContactsBaseUrl()
        val repository =
                ImportContactRepository(
                    importContactService = ApiFactory
                    .retrofit(fullContactsBaseUrl?.importStaffBaseUrl ?: "",sessionManager)
                    .create(ImportContactService::class.java), context = context)
        importStaffGetUrlRepository = repository
        return repository
    }
}
