/*
 * Holds the Compose state for one service's contact list, filled either from the local database or
 * from the network. getDataFromDb keeps collecting stored contacts and publishes each non-empty
 * emission sorted newest first. fetchContactsBasedOnServices calls the network only while the list
 * is still null or empty. It merges the response with stored records, publishes it and writes it
 * back through addContacts. Both paths write the same list and count state, so whichever fills the
 * list first stops any later network fetch.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.errorLog
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class FetchContactsViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repo: ISegmentRepository =
        ContactServiceLocator.provideServiceSegmentContactsRepository(getApplication())

    private val contactRepo: IContactRepository =
        ContactServiceLocator.provideContactRepository(application)

    /**
     * Starts as an empty list rather than null, so the first network fetch is allowed to run.
     */
    private val _getContacts = mutableStateOf<List<Contact>?>(emptyList())
    val getContacts: MutableState<List<Contact>?> = _getContacts


    private val _contactCount = mutableStateOf<Int?>(0)
    val contactCount: State<Int?> = _contactCount

    private val _isLoadingCheck = mutableStateOf(false)
    var isLoadingCheck: MutableState<Boolean> = _isLoadingCheck


    // Newest lastUpdatedDate first
    private val getLatestUpdatedContact = Comparator<Contact> { entry1, entry2 ->
        -entry1.lastUpdatedDate.compareTo(entry2.lastUpdatedDate)
    }

    /**
     * Keeps collecting for the life of viewModelScope. A null or empty emission leaves the
     * previous list and count unchanged.
     */
    fun getDataFromDb(serviceId: String){
        viewModelScope.launch {
            contactRepo.getServicesIdFromDB(serviceId).collectLatest { contacts ->
                errorLog(
                    "contactUpdate",
                    "fetchContactsBasedOnServicesFromDB: $contacts"
                )
                if (!contacts.isNullOrEmpty()) {
                    Collections.sort(contacts, getLatestUpdatedContact)
                    _getContacts.value = contacts
                    _contactCount.value = contacts.size
                }
            }
        }
    }

    /**
     * Returns the outer job, which joins the inner launch. A caller joining it therefore waits
     * until the state updates and addContacts have finished.
     */
    fun fetchContactsBasedOnServices(serviceContactsReq: ServiceContactsReq, serviceId: String): Job {
        return viewModelScope.launch(Dispatchers.Main)
        {
            val getData = viewModelScope.launch {
                // Despite its name, this is true when no contacts are loaded yet. A non-empty list
                // ends the fetch early.
                val dataAvailable = _getContacts.value.isNullOrEmpty()
                if (!dataAvailable)
                    return@launch

                val response = repo.fetchContactsBasedOnService(serviceContactsReq)
                errorLog(
                    "contactUpdate",
                    "fetchContactsBasedOnServicesFromNetwork: $response"
                )
                // First pass: if a stored contact has the same id, its serviceId list is carried
                // over with serviceId appended once. For example, stored [a] with serviceId b
                // gives [a, b]. The rest of the fields come from the network contact.
                var mappedContacts = response?.data?.contacts?.map { contact ->
                    val existingContact = contact.id?.let { contactId ->
                        // Fetch the existing contact from the local repository/database
                        contactRepo.getContactByIdFlow(contactId).firstOrNull()
                    }

                    // Update the serviceId list
                    existingContact?.let {
                        val updatedServiceIds = it.serviceId?.toMutableList() ?: mutableListOf()
                        if (!updatedServiceIds.contains(serviceId)) {
                            updatedServiceIds.add(serviceId)
                        }
                        // Create a copy of the current contact with the updated serviceId list
                        contact.copy(serviceId = updatedServiceIds)
                    } ?: contact
                }
                // Second pass: only the first linked contact is looked up. If it is stored, the
                // contact takes that record's id and fullName.
                mappedContacts = mappedContacts?.map { contact ->
                    val linkedContactId = contact.linkedContacts?.firstOrNull()
                    val latestContact =
                        linkedContactId?.let {
                            contactRepo.getContactByIdFlow(it).firstOrNull()
                        }

                    if (latestContact != null) {
                        contact.copy(id = latestContact.id, fullName = latestContact.fullName)
                    } else {
                        // Keep the original contact if no linked contact were found
                        contact
                    }

                }
                // This is true only for an empty contact list. A null response leaves it false and
                // sets the list to null and the count to 0.
                _isLoadingCheck.value = mappedContacts?.isEmpty() ?: false
                _getContacts.value = mappedContacts
                _contactCount.value = mappedContacts?.size ?: 0

                mappedContacts?.let {
                    contactRepo.addContacts(it)
                }
            }
            getData.join()
        }

    }

    /**
     * Sets only the flag and leaves the list and count as they are.
     */
    fun showEmptyState() {
        _isLoadingCheck.value = true
    }

}
