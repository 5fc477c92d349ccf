/*
 * Paging source keyed by an opaque cursor string that loads one page of contacts per call for the
 * chosen listing type. RECENT yields nothing, while KEEP_IN_TOUCH asks the repository with the
 * current cursor and a modified-date filter. Only contacts with an appointment created or
 * scheduled are kept, and the response cursor becomes the next key. Any exception is sent to
 * Sentry, logged and returned as LoadResult.Error.
 */
package com.nordevio.contactmodule.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactListingResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.ui.contact_listing.ContactListingType

internal class ContactPagingSource(
    private val contactRepository: IContactRepository,
    private val listingType: ContactListingType
): PagingSource<String, Contact>() {
    /**
     * Returning null makes a refresh start again from the first cursor.
     */
    override fun getRefreshKey(state: PagingState<String, Contact>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Contact> {
        return try {
            // The first load has no key, so an empty cursor is sent.
            val currentKey: String = params.key ?: ""

            // Stays null for RECENT, so that listing ends after one page.
            var response: ContactListingResponse? = null
            val list: List<Contact> = when (listingType) {
                ContactListingType.RECENT -> emptyList()

                ContactListingType.KEEP_IN_TOUCH -> {
                    // 7 days in milliseconds
                    val since = "le${System.currentTimeMillis() - 604800000}"

                    response = contactRepository.fetchKeepInTouchContacts(
                        cursor = currentKey,
                        modifiedDate = since
                    )
                    response?.contacts ?: emptyList()
                }
            }
            val responseFiltered = list.filter {
                it.event?.appointmentCreated != null ||
                        it.event?.appointmentScheduled != null
            }
            // An empty or absent cursor gives a null next key and ends paging; a page emptied by
            // the filter still advances.
            val nextKey = response?.cursor?.ifEmpty { null }

            errorLog("ContactPagingSource", "load: $response")

            LoadResult.Page(
                data = responseFiltered,
                prevKey = null,
                nextKey = nextKey
            )
        }catch (e: Exception){
            SentryHelper.captureExceptionAsPerModule(
                exception = e,
                moduleTag = "ContactModule"
            )
            errorLog("ContactPagingSource", "error: ${e.message}")
            LoadResult.Error(e)
        }
    }
}
