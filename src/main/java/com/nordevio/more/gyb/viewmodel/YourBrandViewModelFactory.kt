/*
 * Builds YourBrandViewModel for a ViewModelProvider by gathering its collaborators from the SDK
 * service locators. It also gives it a Gson that reads page messages through
 * YourBrandEventDeserializer and writes outbound scripts through
 * YourBrandWebViewModificationEventSerializer. The page URL points to a bundled asset chosen by
 * the stored app mode.
 */
package com.nordevio.more.gyb.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.enums.AppMode.LIVE
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.more.MoreSDK
import com.nordevio.more.gyb.adapters.YourBrandEventDeserializer
import com.nordevio.more.gyb.adapters.YourBrandWebViewModificationEventSerializer
import com.nordevio.more.gyb.model.YourBrandEvent
import com.nordevio.more.gyb.model.YourBrandJsScriptEvent
import com.nordevio.more.utils.MoreAppPreferences
import com.google.gson.GsonBuilder

private const val FILE_DIR = "file:///android_asset/yourBrand/"
private const val LIVE_PAGE_FILE = "yourBrandLive.html"
private const val STAGING_PAGE_FILE = "yourBrandStaging.html"

internal class YourBrandViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // The contact repository needs the application, so a missing APPLICATION_KEY throws
        // IllegalStateException here.
        val application = checkNotNull(extras[APPLICATION_KEY])

        // Requesting any class that YourBrandViewModel cannot be assigned to fails with
        // IllegalStateException.
        if (!modelClass.isAssignableFrom(YourBrandViewModel::class.java)) {
            error("Cannot create YourBrandViewModel")
        }

        // The unchecked cast to T holds because modelClass was checked above.
        return YourBrandViewModel(
            sessionManager = MoreSDK.provideSessionManager(),
            contactRepository = ContactServiceLocator.provideContactRepository(application),
            commonsDatastore = MoreSDK.getCommonsDatastoreInstance(),
            support = MoreSDK.provideSupport(),
            gson = GsonBuilder()
                .registerTypeHierarchyAdapter(
                    YourBrandEvent::class.java,
                    YourBrandEventDeserializer()
                )
                .registerTypeHierarchyAdapter(
                    YourBrandJsScriptEvent::class.java,
                    YourBrandWebViewModificationEventSerializer()
                )
                .create(),
            filePath = buildPageFilePath()
        ) as T
    }

    private fun buildPageFilePath(): String {
        return FILE_DIR.plus(
            when (MoreAppPreferences.appMode) {
                LIVE.ordinal -> LIVE_PAGE_FILE
                else -> STAGING_PAGE_FILE
            }
        )
    }
}
