/*
 * Loads customer contacts and, only for one account id, staff contacts concurrently, each capped
 * at 3000 and taken from the first flow emission. Both lists drop deleted contacts, company
 * contacts and the contact whose id equals the account id, then are merged, sorted by name and
 * deduplicated by id.
 */
package com.nordevio.eventplugin.appointmentWidget.commons.usecases

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull

class GetAllContactsUseCase(
    private val contactRepository: IContactRepository
) {
    private val fetchLimit = 3000

    suspend operator fun invoke(): List<EssentialContactInfo> {
        return getAllContacts()
    }

    private suspend fun getAllContacts(): List<EssentialContactInfo> = coroutineScope {
        // Fetch customer contacts, and staff contacts only for the "SEN42" account, in parallel
        val staffDeferred = if (EventPluginPreferences.accountId == "SEN42") {
            async { fetchAndFilterContacts { contactRepository.getStaffContactByLimit(limit = fetchLimit).firstOrNull() } }
        } else null

        val customerDeferred = async { fetchAndFilterContacts { contactRepository.getCustomerContactByLimitInAlphaOrder(limit = fetchLimit).firstOrNull() } }

        // Process results
        val customerList = customerDeferred.await()
        // A skipped staff fetch contributes an empty list.
        val staffList = staffDeferred?.await() ?: emptyList()

        val allContacts = customerList + staffList
        // Sorting precedes distinctBy, so when an id repeats, the copy whose name sorts first is
        // kept; for equal names the stable sort keeps customers ahead of staff.
        sortAllContactsAlphabetically(allContacts).distinctBy { it.id }

    }

    private suspend fun fetchAndFilterContacts(fetchFunction: suspend () -> List<Contact>?): List<EssentialContactInfo> {
        // A flow that emits nothing or emits null gives an empty list.
        return fetchFunction()?.filter {
            it.id != EventPluginPreferences.accountId &&
                    !it.deleted &&
                    it.category != "company"
        }?.map { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
            ?: emptyList()
    }

    private fun sortAllContactsAlphabetically(contactList: List<EssentialContactInfo>): List<EssentialContactInfo> {
        // Case-insensitive, so "bob" follows "Alice".
        return contactList.sortedWith(compareBy (String.CASE_INSENSITIVE_ORDER) { essentialContactInfo -> essentialContactInfo.name })
    }
}
