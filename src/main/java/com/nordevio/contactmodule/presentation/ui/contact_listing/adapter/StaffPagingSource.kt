/*
 * Pages staff contacts from the database in the order of staffOrder. Keys are zero-based page
 * indices. Each load slices the id list for its page, fetches those contacts in one query and
 * rebuilds them in slice order. Ids with no stored contact are skipped, so a page can hold fewer
 * than loadSize rows.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

class StaffPagingSource(
    private val dao: ContactDao,
    private val staffOrder: List<String>,
) : PagingSource<Int, Contact>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
        return try {
            val page = params.key ?: 0

            // When there are fewer ids than one load, all of them come back with no neighbour
            // keys, whatever key was asked for.
            if (staffOrder.size < params.loadSize) {
                // Everything fits in a single page
                val staffMap = getContacts(staffOrder)
                LoadResult.Page(
                    data = staffOrder.mapNotNull { staffMap[it] },
                    prevKey = null,
                    nextKey = null
                )
            }else{
                // E.g. page 2 with loadSize 20 over 45 ids reads indices 40 until 45; 45 is the
                // end, so nextKey is null.
                val fromIndex = page * params.loadSize
                val toIndex = (fromIndex + params.loadSize).coerceAtMost(staffOrder.size)
                val pageStaffIds = staffOrder.subList(fromIndex, toIndex)
                val staffMap = getContacts(pageStaffIds)

                // ------ Build results in same order ------
                val staff = pageStaffIds.mapNotNull { staffMap[it] }

                LoadResult.Page(
                    data = staff,
                    prevKey = if (page == 0) null else page - 1,
                    nextKey = if (toIndex < staffOrder.size) page + 1 else null
                )
            }

        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private suspend fun getContacts(ids:List<String>): Map<String, Contact> {
        // The account id is dropped from the requested ids unless it equals the user id.
        val  accountId =
            if(ContactAppPreferences.accountId == ContactAppPreferences.userId) "" else ContactAppPreferences.accountId
        val contactsList = ids
            .filterNot { it == accountId }
        val staffList = dao.getContactsByIds(contactsList)
        return staffList.associateBy { it.id }

    }


    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        // Refreshes at the page holding the anchor: prevKey 1 gives key 2, and a first page with
        // nextKey 1 gives 0.
        return page?.prevKey?.plus(1)
            ?: page?.nextKey?.minus(1)
    }
}
