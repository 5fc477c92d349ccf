package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IEventRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.ui.profile.enums.ResponsiveModalType
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileSnackBarData
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileState
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileUiEvent
import com.nordevio.contactmodule.presentation.ui.profile.model.ResponsiveModalState
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.nordevio.contactmodule.unified.R as UnifiedR

class ProfileViewModel(
    private val contactId: String,
    private val stringRepository: StringRepository,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val iEventRepository: IEventRepository,
    private val contactRepository: IContactRepository,
    private val contactSyncRepository: IContactRepository,
) :
        ViewModel() {

    private val profileState: MutableStateFlow<ProfileState> = MutableStateFlow(ProfileState())

    /**
     * One buffered slot lets the non-suspending tryEmit in showSnackBar succeed while a collector
     * is still busy; without it, tryEmit would fail whenever no collector was waiting.
     */
    private val _profileUiEvent = MutableSharedFlow<ProfileUiEvent>(extraBufferCapacity = 1)

    /**
     * This stays null until the repository first delivers the contact, so readers must handle a
     * missing contact.
     */
    private val contact: State<Contact?> = contactRepository.getContactByID(contactId).asState(null)

    private val _deletedContactsList: SnapshotStateList<String> = mutableStateListOf()

    private val _outBoundCallNoticeNumber = MutableStateFlow("")

    fun blockCustomer() {
        logAnalytics("cust_profile_blockcnfrm")
        showLoader()
        viewModelScope.launch {
            contactRepository.blockCustomer(contactId).onSuccess {
                showSnackBarAndHideLoader(
                    terminologyStringProvider.getString(TerminologyString.Toast.BlockCustomerSuccess),
                    false
                )
            }.onFailure {
                SentryHelper.captureMessageAsPerContactModule(
                    "BlockCustomerAction - Block customer failed.",
                    Exception(it)
                )
                showSnackBarAndHideLoader(
                    terminologyStringProvider.getString(TerminologyString.Toast.BlockCustomerFailure),
                    true
                )
            }
        }
    }

    /**
     * On success the caller's onSuccess must hide the loader; only the failure path hides it here.
     */
    private fun unBlockContact(onSuccess: () -> Unit) {
        showLoader()
        viewModelScope.launch {
            contactRepository.unBlockCustomer(contactId).onSuccess {
                onSuccess()
            }.onFailure {
                SentryHelper.captureMessageAsPerContactModule(
                    "BlockCustomerAction - Unblock customer failed.",
                    Exception(it)
                )
                showSnackBarAndHideLoader(
                    terminologyStringProvider.getString(TerminologyString.Toast.UnblockCustomerFailure),
                    true
                )
            }
        }
    }

    fun unBlockCustomerAndNavigateToEdit() {
        logAnalytics("cust_blockedprofile_editcnfrm")
        // The loader is cleared before navigating so it does not stay on after the edit screen
        // opens.
        unBlockContact {
            hideLoader()
            onEditClicked()
        }
    }

    fun unBlockCustomer() {
        logAnalytics("cust_profile_unblockcnfrm")
        unBlockContact {
            showSnackBarAndHideLoader(
                terminologyStringProvider.getString(TerminologyString.Toast.UnblockCustomerSuccess),
                false
            )
        }
    }

    fun setProSheetVisibility(isVisible: Boolean) {
        profileState.update { state ->
            state.copy(showGetProSheet = isVisible)
        }
    }

    fun showDeletePopup() {
        // A contact that is not loaded yet gets the normal delete popup.
        if (contact.value?.blocked == true) {
            showCommonConfirmationPopup(ResponsiveModalType.DELETE_BLOCKED_CUSTOMER)
            return
        }
        showCommonConfirmationPopup(ResponsiveModalType.DELETE_CUSTOMER)
    }

    fun showCommonConfirmationPopup(responsiveModalType: ResponsiveModalType) {
        profileState.update { state ->
            state.copy(responsiveModalState = ResponsiveModalState(true, responsiveModalType))
        }
    }

    fun hideCommonConfirmationPopup() {
        profileState.update { state ->
            state.copy(responsiveModalState = state.responsiveModalState.copy(isVisible = false))
        }
    }

    fun showToast(message: String) {
        profileState.update { state ->
            state.copy(toastInfo = DisplayInfo(true, message))
        }
    }

    fun hideToast() {
        profileState.update { state ->
            state.copy(toastInfo = DisplayInfo())
        }
    }

    fun showLoader() {
        profileState.update { state ->
            state.copy(isLoading = true)
        }
    }

    private fun hideLoader() {
        profileState.update { state ->
            state.copy(isLoading = false)
        }
    }

    fun showSnackBar(message: String, isError: Boolean) {
        // If the buffer is full, the event is dropped silently because tryEmit returns false and
        // the result is ignored.
        _profileUiEvent.tryEmit(
            ProfileUiEvent.ShowSnackBar(
                ProfileSnackBarData(
                    message,
                    icon = if (isError) UnifiedR.drawable.ic_error else R.drawable.ic_snackbar_success
                )
            )
        )
    }

    fun showOutBoundNotice(toNumber: String) {
        _outBoundCallNoticeNumber.update { toNumber }
    }

    /**
     * The loader is cleared before the snackbar event goes out, so the two never show together.
     */
    private fun showSnackBarAndHideLoader(message: String, isError: Boolean) {
        profileState.update { state ->
            state.copy(isLoading = false)
        }
        showSnackBar(message, isError)
    }

    fun constructFullName(): String {
        contact.value?.let {
            if (!it.fullName.isNullOrBlank()) {
                return it.fullName
            }

            // For example, a blank fullName with firstName " Ann " and lastName null gives "Ann".
            // Two empty names join to " ", which ifBlank turns into "".
            return listOfNotNull(it.firstName?.trim(), it.lastName?.trim()).joinToString(
                    separator = " "
                ).ifBlank { "" }
        }
        return ""
    }

    fun updateDeletedContactList(deletedContact: String) {
        _deletedContactsList.add(deletedContact)
    }

    fun logAnalytics(event: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = event))
    }

    fun checkAndDeleteCustomer() {
        viewModelScope.launch {
            // If future appointments exist, the delete stops and an alert opens instead; only a
            // confirmed "none" deletes.
            iEventRepository.hasFutureEventsForCustomer(contactId).onSuccess { isHavingFutureAppointment ->
                if (isHavingFutureAppointment) {
                    showCommonConfirmationPopup(ResponsiveModalType.FUTURE_APPOINTMENTS_ALERT)
                } else {
                    deleteCustomer()
                }
            }.onFailure {
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Future appointment check failed",
                    Exception(it)
                )
                // This check never shows the loader, so a failure reports by toast and leaves the
                // loader untouched.
                showToast(
                    stringRepository.getString(UnifiedR.string.contact_toast_message_something_went_wrong)
                )
            }
        }

    }

    private suspend fun deleteCustomer() {
        showLoader()
        val response = contactRepository.deleteCustomerContact(contactId)
        // A null response counts as a failure, so the local copy is kept.
        if (response == null || !response.success) {
            showSnackBarAndHideLoader(
                terminologyStringProvider.getString(TerminologyString.Toast.CustomerDeleteFailed),
                true
            )
            return
        }
        // The local copy is removed only after the remote delete succeeds. It is skipped if the
        // contact has not loaded yet.
        contact.value?.let { contact ->
            contactSyncRepository.deleteContact(contact)
        }
        showSnackBarAndHideLoader(
            terminologyStringProvider.getString(TerminologyString.Toast.CustomerDeletedSuccessfully),
            false
        )
        // This suspends until there is buffer room, so it is delivered after the snackbar event
        // emitted just before it.
        _profileUiEvent.emit(ProfileUiEvent.CustomerDeleted)
    }

    // Offer the Pro upgrade only to non-premium users when billing is available
    private fun CommonsProtoDatastore.mapToGetProState(billingEnabled: Boolean): GetProState {
        val showGetPro = !isPremium && billingEnabled
        return GetProState(showGetPro, showFreeTrial)
    }

    /**
     * Receptionist access never sees the delete option.
     */
    fun shouldShowDeleteOption() = ContactAppPreferences.accessType != AccessType.RECEPTIONIST

    private fun isBlockConfiguredBc(): Boolean = false

}
