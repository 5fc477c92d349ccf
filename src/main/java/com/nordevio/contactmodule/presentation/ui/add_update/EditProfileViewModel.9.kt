package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EditProfileViewModel(application: Application) : AndroidViewModel(application) {


    private val TAG = EditProfileViewModel::class.java.simpleName

    private val repo: IContactRepository

    private val businessProfileFlow: MutableStateFlow<BusinessProfileState>

    // Data
    private val _loadingState = MutableLiveData<Boolean>()

    private fun updateContact() = viewModelScope.launch {
        val isBusinessProfile = businessProfileFlow.value.isBusinessProfile()
        try {
            _loadingState.value = true
            // The image is updated first. If that call throws, no contact update is sent and the
            // catch clears the loading flag.
            updateImage()

            // Non-staff users always take the regular-contact path, whatever the business-profile
            // flag says.
            val data = if (isStaff.value && !isBusinessProfile) {
                repo.updateStaffContact(getUpdatedStaffContact())
            } else if (isStaff.value && isBusinessProfile) {
                repo.updateBusinessContact(getUpdatedBusinessContact())
            } else {
                val response = repo.updateContact(getUpdatedContact())
                // The note is only stored on the person entry of a regular contact
                response?.contacts?.firstOrNull { it.category == "person" }?.id?.let {
                    // updateNote catches its own failures, so a failed note save still lets the
                    // update status be shown.
                    updateNote(it)
                }
                response
            }
            showUpdateContactStatus(data)

            _loadingState.value = false
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Edit Profile - Update contact failed", e, "Update contact")
            errorLog("ContactRepository", "updateContact: ${e.message}")
            _loadingState.value = false
        }
    }

    /**
     * Runs on Main because _loadingState is set with setValue, which must be called on the main
     * thread.
     */
    private fun updateCompanyForCustomLinkedFields(type: String) =
        viewModelScope.launch(Dispatchers.Main) {
            _loadingState.value = true
            val job = CoroutineScope(Dispatchers.IO).launch {
                updateCompanyCustomLinkedFields(type)
            }
            // Joining keeps the loading flag set until the IO work has finished.
            job.join()
            _loadingState.value = false
        }

    /**
     * Failures are logged and reported here rather than rethrown to the caller.
     */
    private suspend fun updateNote(contactId: String) {
        try {
            val note = Note(getUpdatedNote())
            Log.d(TAG, "updateNote - note: $note")
            repo.updateNote(contactId, note)
        } catch (it: Throwable) {
            errorLog(TAG, "updateNote failed: $it")
            SentryHelper.captureMessageAsPerContactModule("Profile overview - Update note failed", it as Exception)
        }
    }

    private fun updateAccountForCustomLinkedFields() =
        viewModelScope.launch(Dispatchers.Main) {
            _loadingState.value = true
            val job = CoroutineScope(Dispatchers.IO).launch {
                updateAccountCustomLinkedFields()
            }
            job.join()
            _loadingState.value = false
        }
}
