/*
 * Int-keyed paging source built from the contact DAO and a customer-contact flag, though load
 * reads neither and answers every request with an empty page.
 */
package com.nordevio.contactmodule.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact

internal class ContactDaoPagingSource(
    private val dao: ContactDao,
    private val showCustomerContact: Boolean,
): PagingSource<Int, Contact>() {

    /**
     * Derives the key from the page nearest the anchor: prevKey 2 gives 3, or with no prevKey,
     * nextKey 4 gives 3; null when there is no anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    /**
     * Both keys are 0 whatever key was requested.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
        return LoadResult.Page(
            data = emptyList(),
            prevKey = 0,
            nextKey = 0
        )
    }
}
