/*
 * Lazily builds and caches the delete-staffs repository. The first call creates a Retrofit service
 * from the SDK's base URL and session manager, wraps it in DeleteStaffsRepository and stores it in
 * the public field. Later calls return that instance, and assigning the field beforehand makes the
 * provider return that value instead.
 */
package com.nordevio.contactmodule.domain.utils

import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.DeleteStaffsRepository
import com.nordevio.contactmodule.data.api.service.DeleteStaffsService
import com.nordevio.contactmodule.domain.repository.IDeleteStaffsRepository

object DeleteStaffsServiceLocator {
    var deleteSelectedContactsRepository: IDeleteStaffsRepository? = null

    fun provideDeleteStaffsRepository(): IDeleteStaffsRepository {
        val repository = deleteSelectedContactsRepository
        return repository ?: createDeleteSelectedContactsRepository()
    }
    private fun createDeleteSelectedContactsRepository(): IDeleteStaffsRepository {
        // When no full-contacts URL configuration is set, an empty base URL is passed on instead
        // of null.
        val baseUrl = ContactSdk.getFullContactsBaseUrl()?.deleteStaffBaseUrl?: ""
        val api = ApiFactory.retrofit(baseUrl, ContactSdk.getSessionManager()).create(
            DeleteStaffsService::class.java
        )
        return DeleteStaffsRepository(deleteStaffsService = api).also {
            deleteSelectedContactsRepository = it
        }
    }
}
