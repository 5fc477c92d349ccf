package com.nordevio.contactmodule.presentation.ui.profile

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IEventRepository
import com.nordevio.contactmodule.domain.repository.IInviteRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionData
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {
    private val contactRepository: IContactRepository
    private val iEventRepository: IEventRepository
    private val contactSyncRepository: IContactRepository
    private val inviteRepository: IInviteRepository
    private val profileActionHelper: ProfileActionHelper
    private val contactId: String
    private val Tag: String
    private val contact: State<Contact?>
    private val isSmsOpen: MutableState<String>


    private val _showDialog: MutableStateFlow<String>

    fun getEvents() = viewModelScope.launch {
        try {
            val response = iEventRepository.fetchFutureEvents(listOf(contactId))
            Log.d(Tag, "getEvents :$response")
            if (response.isSuccessful) {
                val eventsList = response.body()
                // A missing body or missing events list counts as an API error, while an empty
                // list means EVENTS_ZERO.
                if (eventsList?.data?.events != null) {
                    // The null case is ruled out by the check above.
                    if (eventsList.data.events!!.isEmpty()) {
                        _showDialog.value = "EVENTS_ZERO"
                    } else {
                        _showDialog.value = "EVENTS_NOT_ZERO"
                    }
                } else {
                    _showDialog.value = "EVENTS_API_ERROR"
                }
            } else {
                _showDialog.value = "EVENTS_API_ERROR"
            }
        } catch (e: Exception) {
            _showDialog.value = "EVENTS_API_ERROR"
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Fetch event failed",
                e
            )
            errorLog(Tag, "getEvents: ${e.message}")
        }
    }

    fun hasFutureAppointments() = viewModelScope.launch {
        try {
            val response = iEventRepository.hasFutureAppointments(contactId)
            Log.d(Tag, "hasFutureAppointments :$response")
            if (response.isSuccessful) {
                val hasAppointment = response.body()
                if (hasAppointment?.response == true) {
                    _showDialog.value = "EVENTS_ZERO_STAFF"
                } else {
                    _showDialog.value = "EVENTS_NOT_ZERO"
                }
            } else {
                _showDialog.value = "EVENTS_API_ERROR"
            }
        } catch (e: Exception) {
            _showDialog.value = "EVENTS_API_ERROR"
            SentryHelper.captureMessageAsPerContactModule("Profile overview - Future appointment check failed", e)
            errorLog(Tag, "hasFutureAppointments: ${e.message}")
        }
    }

    /**
     * The StateFlow value is written from the IO dispatcher; StateFlow accepts updates from any
     * thread.
     */
    private fun deleteCustomerContact() = viewModelScope.launch(Dispatchers.IO) {
        try {
            // Observers see DELETE_API_CALLED before the request runs and before any outcome state
            // replaces it.
            _showDialog.value = "DELETE_API_CALLED"
            val response = contactRepository.deleteCustomerContact(contactId)
            Log.d(Tag, "deleteCustomerContact : $response")
            // A null response maps to DELETE_API_ERROR, while a response the server marks
            // unsuccessful maps to DELETE_FAIL, so the two outcomes get different dialogs.
            if (response == null) {
                _showDialog.value = "DELETE_API_ERROR"
                return@launch
            }
            if (response.success) {
                // The local copy is removed only after the server confirms the delete; if no
                // contact is loaded, nothing is removed locally but DELETE_SUCCESS is still
                // reported.
                contact.value?.let {
                    contactSyncRepository.deleteContact(it)
                }
                _showDialog.value = "DELETE_SUCCESS"
            } else {
                _showDialog.value = "DELETE_FAIL"
            }
        } catch (e: Exception) {
            _showDialog.value = "DELETE_API_ERROR"
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Delete customer contact failed",
                e
            )
            errorLog(Tag, "deleteCustomerContact: ${e.message}")
        }
    }


    private fun deleteStaffContact() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _showDialog.value = "DELETE_API_CALLED"
                val response =
                    inviteRepository.deleteStaffContact(contactId, DeletedContact(true, contactId))
                Log.d(Tag, "deleteStaffContact : $response")
                if (response == null) {
                    _showDialog.value = "DELETE_API_ERROR"
                    return@launch
                }
                // The staff delete response reports its outcome through ok, while the customer
                // delete uses success.
                if (response.ok) {
                    contact.value?.let {
                        contactSyncRepository.deleteContact(it)
                    }
                    _showDialog.value = "DELETE_SUCCESS"
                } else {
                    _showDialog.value = "DELETE_FAIL"
                }
            } catch (e: Exception) {
                _showDialog.value = "DELETE_API_ERROR"
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Delete staff contact failed",
                    e
                )
                errorLog(Tag, "deleteStaffContact: ${e.message}")
            }
        }
    }

    fun onPhoneClickAction(context: Context, phoneNumber: String) {
        val profileActionData = ProfileActionData(
            phoneNumber2 = phoneNumber
        )
        // Any value other than "call" or "sms" does nothing.
        when (isSmsOpen.value) {
            "call" -> {
                profileActionHelper.phoneAction(context, profileActionData)
            }

            "sms" -> {
                profileActionHelper.messageAction(context, profileActionData)
            }
        }
    }

    fun onEmailClicked(context: Context, email: String) {
        val profileActionData = ProfileActionData(
            email = email
        )
        profileActionHelper.mailAction(context, profileActionData)
    }
    /**
     * This always dials, whatever isSmsOpen holds.
     */
    fun onSinglePhoneClicked(context: Context, number: String) {
        val profileActionData = ProfileActionData(
            phoneNumber2 = number
        )
        profileActionHelper.phoneAction(context, profileActionData)
    }

    private fun fetchLinkedCustomFieldsForAccount() {
        viewModelScope.launch {
            contactRepository.getAccount()
                .catch { e: Throwable ->
                    SentryHelper.captureMessageAsPerContactModule("Profile overview -  Linked Custom Fields Account null", e)
                    errorLog("", "CRM: Failed to load linked custom fields for account ${e.message}", e)
                }
                .collect { response ->
                    _state.value = _state.value.copy(isLoading = false)

                    try {
                        // accounts.get(0) throws on an empty list; the catch below logs it and
                        // leaves linkedCustomFieldsForAccount unchanged. The list starts with the
                        // first account's own fields, and for an own account each organization's
                        // fields are appended without removing duplicates, so 2 own fields plus
                        // organizations with 3 and 1 give 6.
                        val list = response?.accounts?.get(0)?.entity_org?.all_custom_fields.orEmpty().toMutableList()
                        response?.accounts?.get(0)?.isOwnAccount?.let {
                            if (it) {
                                response.accounts[0].account.organizations.forEach { organization ->
                                    organization.entity_org.all_custom_fields?.let { allCustomFields ->
                                        list.addAll(
                                            allCustomFields
                                        )
                                    }
                                }
                            }
                        }
                        // An empty result leaves the previously shown linked fields in place
                        // instead of clearing them.
                        if (list.isNotEmpty()) {
                            _state.value = _state.value.copy(
                                linkedCustomFieldsForAccount = list
                            )
                        }


                    } catch (e: Exception) {
                        errorLog(
                            "",
                            "CRM: Failed to map linked custom fields for account: ${e.message}",
                            e
                        )
                    }
                }
        }
    }
}
