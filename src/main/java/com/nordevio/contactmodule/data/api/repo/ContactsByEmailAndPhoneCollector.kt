/*
 * Keeps only "person" contacts that match the search type, drops "#unknown" placeholders that have
 * no company name, and passes the rest downstream as a new ArrayList. For each placeholder it also
 * starts a background job that looks up the linked company and stores an updated copy through the
 * repository. emit does not wait for these jobs.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

internal class ContactsByEmailAndPhoneCollector(
    private val collector: FlowCollector<ArrayList<Contact>>,
    private val searchType: SearchType,
    private val repository: ContactSearchRepository
) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        val copy = arrayListOf<Contact>().apply {
            addAll(
                when (searchType) {
                    SearchType.ALL -> value.filter {
                        it.category == "person"
                    }
                    SearchType.STAFF -> value.filter {
                        it.isStaff && it.category == "person"
                    }
                    SearchType.CUSTOMER, SearchType.CUSTOMER_TO_CHAT -> value.filter {
                        it.isStaff.not() && it.category == "person"
                    }
                }
            )
        }

        val tobedeleted = arrayListOf<Contact>()
        // Contacts named "#unknown" get their linked company filled in the background;
        // those without a company name are also dropped from the result.
        copy.forEach {
            // A null firstName makes the comparison false. A name such as " #Unknown " matches
            // because it is trimmed and compared ignoring case.
            if (it.firstName?.lowercase()?.trim().equals("#unknown", true)) {
                if (it.companyName.isNullOrEmpty()) {
                    tobedeleted.add(it)
                }
                // The job runs in its own scope on the IO dispatcher, so the list emitted below
                // still holds the contact as received.
                CoroutineScope(Dispatchers.IO).launch {
                    async {
                        it.let {
                            // Only the first linked contact id is looked up, and an empty string
                            // is used when there is none. If no company is found, nothing is
                            // written.
                            repository.contactDao.getLinkedCompanyContact(
                                it.linkedContacts?.firstOrNull() ?: ""
                            ).firstOrNull()?.let { cmp ->
                                val newContact = it.copy(
                                    id = cmp.id, fullName = cmp.fullName
                                )
                                repository.updateContactInDB(newContact)

                            } ?: it
                        }
                    }.await()
                }

            }
        }
        // Removal is by equality, so any other entry equal to a dropped placeholder is removed as
        // well.
        copy.removeAll(tobedeleted.toSet())

        collector.emit(copy)
    }
}
