/*
 * Runs a staff import from selected device contacts and reports its progress as a string status
 * that Compose screens can observe. saveStaffList turns each ContactImport into a request item and
 * sends the request through the import repository on the IO dispatcher. It then marks the returned
 * contacts as locked and stores them through the contact repository. The status moves from empty
 * to IMPORT_STAFF_IN_PROGRESS, then to IMPORT_STAFF_SUCCESS or IMPORT_STAFF_FAILED. The running
 * coroutine is kept in importJob so that resetImportStaffData can cancel it, and both reset
 * methods set the status back to empty.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.sharedViewModel

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IImportContactRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.ImportContactServiceLocator
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.ui.import_contacts.ContactImport
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.ImportStaffRequestBody
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.ImportStaffRequestBodyItem
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.LinkedContactMethod

import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ImportStaffSharedViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = "ImportStaffSharedViewMo"
    private val contactRepo: IContactRepository =
        ContactServiceLocator.provideContactRepository(getApplication())
    private val importContactRepo: IImportContactRepository =
        ImportContactServiceLocator.provideImportStaffUrlRepository(application)


    /**
     * Holds the latest import coroutine; each saveStaffList call replaces it, so
     * resetImportStaffData can cancel only the most recent job.
     */
    private var importJob: Job? = null

    /**
     * An empty string means no import is running or waiting to be reported.
     */
    private val _isStaffImported: MutableState<String> = mutableStateOf("")
    val isStaffImported: State<String> = _isStaffImported


    fun clearStaffImportedStatus() {
        _isStaffImported.value = ""
    }

    fun saveStaffList(importList: List<ContactImport>) {
        try {
            // Set before the launch so that observers see progress at once, before the network
            // call starts.
            _isStaffImported.value = "IMPORT_STAFF_IN_PROGRESS"
            importJob = viewModelScope.launch(Dispatchers.IO) {
                try {
                    val responseList =
                        importContactRepo.importStaff(getImportStaffBody(importList))
                    SentryLogcatAdapter.e("responseList1", "saveStaffList before:${responseList ?: ""} ")
                    // A null response and a response with no staff are both treated as failure,
                    // and nothing is written locally.
                    if (responseList?.importedStaffs.isNullOrEmpty()) {
                        _isStaffImported.value = "IMPORT_STAFF_FAILED"
                        return@launch
                    }

                    // Staff imported from the server are stored locked
                    val internalContactList = responseList?.importedStaffs?.map { it ->
                        it.copy(
                            isLock = true
                        )
                    }

                    // The list is never null here, because the check above returns early on a null
                    // or empty response.
                    internalContactList?.let { contactRepo.addContacts(contacts = it) }

                    _isStaffImported.value = "IMPORT_STAFF_SUCCESS"

                } catch (e: Exception) {
                    // Cancellation, from resetImportStaffData or from the view model's scope, is
                    // rethrown so that it ends the coroutine instead of being reported as a failed
                    // import.
                    if (e is CancellationException) throw e
                    _isStaffImported.value = "IMPORT_STAFF_FAILED"
                    errorLog(TAG, "saveContactList: FAILED : ${e.message.orEmpty()}")
                    SentryHelper.captureMessageAsPerContactModule("Import Staff - Import staff failed", e)
                }
            }
        } catch (e: Exception) {
            // This catch handles exceptions thrown while setting the status or starting the
            // coroutine; errors inside the coroutine are handled by the inner catch.
            errorLog(TAG, e.message.orEmpty())
            SentryHelper.captureMessageAsPerContactModule("Import Staff - Import staff failed", e)
        }
    }

    /**
     * Builds one request item per contact and lists phones before emails, each tagged with its
     * type; for example, two phones and one email give three linked methods in that order, and an
     * empty import list gives an empty body.
     */
    private fun getImportStaffBody(importList: List<ContactImport>): ImportStaffRequestBody {
        val contactList = ImportStaffRequestBody()
        importList.forEach { item ->
            val linkedContactMethod =
                item.phoneList.map { LinkedContactMethod("phone", it) } +
                    item.emailList.map { LinkedContactMethod("email", it) }
            contactList.add(
                ImportStaffRequestBodyItem(
                    item.fullName,
                    linkedContactMethod
                )
            )
        }
        return contactList
    }

    fun resetImportStaffData() {
        _isStaffImported.value = ""
        // The safe call does nothing if no import was ever started; the status is cleared first,
        // so the screen goes back to idle even if the job has already finished.
        importJob?.cancel()
    }

}
