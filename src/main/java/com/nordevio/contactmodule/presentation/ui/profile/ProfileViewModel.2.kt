package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.presentation.model.fieldInfo.toUi
import com.nordevio.contactmodule.presentation.model.fieldInfo.FieldInfoUiModel
import com.nordevio.contactmodule.presentation.ui.profile.model.BlockOptionsContent
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileState
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

class ProfileViewModel(
    private val contactId: String,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val contactRepository: IContactRepository,
) : ViewModel() {
    private var customFieldsNetworkFetchContactId: String? = null

    private val profileState = MutableStateFlow(ProfileState())
    private val _mainNoteText: MutableState<String> = mutableStateOf("")
    private val textUrlHashMap = HashMap<String, String>()

    private val _getAllFieldInfo =
        mutableStateOf<List<FieldInfoUiModel>?>(emptyList())
    private val _getCustomFields = mutableStateOf<List<LinkedCustomField>?>(emptyList())
    private val getCustomFields = mutableStateOf<List<LinkedCustomField>>(emptyList())

    fun getContact(): Job = viewModelScope.launch {
        // Clearing the marker lets the next empty custom field list trigger one more network fetch
        // for this contact.
        customFieldsNetworkFetchContactId = null
        contactRepository.getContactByIdFlow(contactId).filterNotNull().collect { contact ->
            setBlockOptionsContent(contact)
        }
    }

    private fun setBlockOptionsContent(contact: Contact) {
        val (label, optionValue) =
            if (contact.blocked == true) {
                terminologyStringProvider.getString(TerminologyString.Profile.UnblockCustomer) to "block_customer"
            } else {
                terminologyStringProvider.getString(TerminologyString.Profile.BlockCustomer) to "unblock_customer"
            }
        // update swaps in the copy atomically and keeps the other state fields.
        profileState.update {
            it.copy(
                blockOptionsContent = BlockOptionsContent(label, optionValue),
            )
        }
    }

    private fun parseNoteText() {
        try {
            val doc = Jsoup.parse(_mainNoteText.value)
            val links = doc.select("a")
            for (link in links) {
                val url = link.attr("href").trim()
                val text = link.text() ?: url
                // A later link with the same text overwrites the earlier one. The map is never
                // cleared, so entries from earlier parses stay.
                textUrlHashMap[text] = url
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Profile overview - note text failed while parsing", e)
        }
    }

    private suspend fun getCustomFields(customField: List<LinkedCustomField>?): Unit {

        if (customField.isNullOrEmpty()) {
            // At most one network fetch per contact until getContact runs again and clears the
            // marker.
            if (customFieldsNetworkFetchContactId == contactId) return
            customFieldsNetworkFetchContactId = contactId
            SentryHelper.addBreadcrumbWithCategory(
                ContactSentry.ProfileViewModel.value + "Profile overview - custom field fetched from network" + "contactId - $contactId",
                category = ContactSentry.Contact.value
            )
            contactRepository.fetchContactsByIdFromNetwork(
                contactId = ContactId(listOf(contactId))
            )
        } else {
            SentryHelper.addBreadcrumbWithCategory(
                ContactSentry.ProfileViewModel.value + "Profile overview - custom field fetched from DB" + "contactId - $contactId",
                category = ContactSentry.Contact.value
            )
            getBookingPageCustomFields(customField)
        }
    }

    private suspend fun getBookingPageCustomFields(customField: List<LinkedCustomField>?) {
        val orderedLinkedCustomFields = getOrderedCustomField(customField)
        // An empty ordered list leaves the previous value in place.
        if (orderedLinkedCustomFields.isNotEmpty()) {
            _getCustomFields.value = orderedLinkedCustomFields
        }
    }

    // Keeps the contact's custom fields in the order of the field info list.
    private suspend fun getOrderedCustomField(customField: List<LinkedCustomField>?): List<LinkedCustomField> {
        val allFieldsInfo =
            if (!_getAllFieldInfo.value.isNullOrEmpty()) _getAllFieldInfo.value else contactRepository.getOrFetchFieldInfo()
                .map { it.toUi() }

        // The result follows the field info order, e.g. info [A, B, C] and fields [c, a] give [a,
        // c]. Ids match ignoring case, and only the first field per id is kept. Fields with no
        // matching info entry are dropped.
        return allFieldsInfo?.mapNotNull { fieldsInfo ->
            customField?.find { it?.fieldInfoID.equals(fieldsInfo.id, ignoreCase = true) }
        }?.toMutableList() ?: mutableListOf()
    }

    private fun getAllCustomFields() {
        viewModelScope.launch {
            _getAllFieldInfo.value = contactRepository.getOrFetchFieldInfo().map { it.toUi() }
        }
    }
}
