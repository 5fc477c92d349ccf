/*
 * Loads pages of contacts for Paging from the repository, keyed by a zero-based page number. Each
 * call fetches loadSize rows at offset loadSize times the page number. The rows are then filtered:
 * in the branding app only contacts of the mapped account are kept, bots are dropped, and
 * "#unknown" contacts without a company are removed unless they have linked contact methods. For
 * every "#unknown" contact a background coroutine also looks up its first linked contact and
 * writes back a copy carrying that contact's id and name. That write is not awaited, so the page
 * is returned before it finishes.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class CustomerPagingSource(
    private val isBrandingApp : Boolean,
    private val repo: CustomerPagingSourceRepository
) : PagingSource<Int, Contact>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
        // A null key means the initial load, which starts at page 0.
        val currentPage = params.key ?: 0
        try {

            // For example, loadSize 20 on page 3 reads rows 60 to 79.
            val customerPagedList = repo.getCustomerPagedListNew(
                accountId = ContactAppPreferences.accountId.orEmpty(),
                limit = params.loadSize,
                offset = params.loadSize * currentPage
            ).filterNotNull()
            // The breadcrumb is recorded only when the repository returns no rows.
            if(customerPagedList.isEmpty()){
                SentryHelper.addBreadcrumbWithCategory("${ContactSentry.SearchContactFragment.value}customer list size from DB ${customerPagedList.size}",category = ContactSentry.Contact.value)
            }
            SentryLogcatAdapter.e("SEARCHES", "load: ${customerPagedList.map { it.firstName }}")

            // Outside the branding app every account is kept. Filtering does not affect nextKey,
            // so a page that the filters empty still lets paging continue.
            var list = customerPagedList.filter { !(isBrandingApp && it.accountID != ContactAppPreferences.mappedAccountId) }
                .filter { it.contactType != ContactType.BOT.value }
                .toMutableList()
                val contactsToRemove = mutableListOf<Contact>()
                list.forEach {
                    // The name is trimmed before the case-insensitive compare, so " #Unknown "
                    // matches, while a null firstName does not.
                    if(it.firstName?.lowercase()?.trim().equals("#unknown",ignoreCase = true)){
                        if(it.companyName.isNullOrEmpty()){
                            contactsToRemove.add(it)
                        }
                        // Linked contact methods override the removal, so an unknown contact
                        // without a company but with methods stays in the list.
                        if(!it.linkedContactMethods.isNullOrEmpty()){
                            contactsToRemove.remove(it)
                        }
                        SentryLogcatAdapter.e("SOURCE","load: ${Gson().toJson(it)}")
                        // This scope is not tied to the paging source, so the update runs on its
                        // own after load returns.
                        CoroutineScope(Dispatchers.IO).launch {
                            // The coroutine ends without changes when there is no linked contact.
                            val contact = repo.getContactByIdFlow(it.linkedContacts?.firstOrNull() ?: return@launch).firstOrNull()
                            var firstAndLastName = "${contact?.firstName ?:""} ${contact?.lastName ?:""}"
                            // The joined name always contains at least the space, so the contact's
                            // fullName replaces it whenever fullName is non-null and the joined
                            // name is not "#unknown", ignoring case.
                            if(firstAndLastName.isEmpty() || !firstAndLastName.equals("#unknown", ignoreCase = true)){
                                firstAndLastName = contact?.fullName ?: firstAndLastName
                            }
                            if(contact!=null){
                                // The copy keeps the unknown entry's other fields but takes the
                                // linked contact's id and the resolved name.
                                val updatedContact = it.copy(
                                    id = contact.id,
                                    fullName = firstAndLastName.trim(),
                                )
                                SentryLogcatAdapter.e("contact_name","load: $firstAndLastName + $contact")
                                repo.updateContactInDB(
                                    updatedContact
                                )
                            }
                        }
                    }

                }
                // Removal happens after the loop because the list is not changed while forEach
                // walks it.
                list.removeAll(contactsToRemove)
            // Paging stops at the first page that the database returns empty.
            return LoadResult.Page(
                data = list,
                prevKey = if (currentPage == 0) null else currentPage - 1,
                nextKey = if (customerPagedList.isEmpty()) null else currentPage + 1
            )

        } catch (e: Exception) {
            // Any exception, including one from the repository, becomes an error result for this
            // load.
            return LoadResult.Error(e)
        }
    }

    /**
     * Reloads around the anchor's page: with a closest page whose prevKey is 2, refresh uses key
     * 3, and on page 0 it falls back to nextKey minus one.
     */
    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            closestPage?.prevKey?.plus(1) ?: closestPage?.nextKey?.minus(1)
        }
    }

}
