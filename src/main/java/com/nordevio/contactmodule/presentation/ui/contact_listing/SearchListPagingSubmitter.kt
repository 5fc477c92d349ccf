/*
 * Passes each PagingData of contacts unchanged to the fragment's contact adapter; being suspend,
 * submit must be called from a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.paging.PagingData
import com.nordevio.contactmodule.domain.model.contact.Contact

internal class SearchListPagingSubmitter(
    private val fragment: SearchContactFragment
) {

    suspend fun submit(data: PagingData<Contact>) {
        fragment.contactAdapter.submitData(data)
    }
}
