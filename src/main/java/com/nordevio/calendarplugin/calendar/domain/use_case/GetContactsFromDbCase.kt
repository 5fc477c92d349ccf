package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.flow.distinctUntilChanged

class GetContactsFromDbCase(
    private val contactRepository: IContactRepository,
) {
    /**
     * A new list is emitted only when its size changes, it holds a contact id the old list lacks,
     * or a contact with a matching id has a changed first name, last name or photoID.
     */
    suspend operator fun invoke(sublist: List<String>) =
        contactRepository.getStaffContactsByIdsFlow(sublist , filterDeletedContacts = true)
            .distinctUntilChanged { old, new ->
                if (old.size != new.size) return@distinctUntilChanged false
                // Contacts are indexed by id, and with duplicate ids the last one wins.
                val hashOld = HashMap<Any,Contact>().also{
                    for(contact in old){
                        it[contact.id] = contact
                    }
                }
                for (i in new) {
                    // A contact missing from the old list makes the lists differ
                    if (!hashOld.containsKey(i.id)) return@distinctUntilChanged false
                    if (hashOld.containsKey(i.id)) {
                        if (hashOld[i.id]?.firstName != i.firstName || hashOld[i.id]?.lastName != i.lastName || hashOld[i.id]?.photoID != i.photoID) {
                            return@distinctUntilChanged false
                        }
                    }
                }
                true
            }
}
