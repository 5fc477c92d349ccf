/*
 * Loads the device's contacts from the Android contacts provider, lets the user search and select
 * them, checks a staff seat limit, and hands the selection to a background upload worker.
 * getContactsFromSystem reads each contact's id, name and has-phone flag into
 * contactsModalArrayList, refreshes the search list, and then fills in phones, emails, address and
 * company one contact at a time. onEvent keeps three collections in step by contact id:
 * _selectedList, _searchList and the master list. The master list is touched from IO coroutines
 * and UI events, so every access locks on the list itself. saveContactList writes the selected
 * contacts to storage and enqueues WorkManager work named after the returned path.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

import android.annotation.SuppressLint
import android.app.Application
import android.database.Cursor
import android.provider.ContactsContract
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.worker.UploadImportWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ImportContactViewModel(application: Application) : AndroidViewModel(application) {

    val TAG = ImportContactViewModel::class.java.simpleName
    private var importUtils: ImportUtils = ImportUtils()
    /**
     * Contacts selected while the staff limit was reached; removeLastSelectedItem deselects them
     * all and then empties this list.
     */
    var lastSelectedContacts: MutableList<ContactImport> = mutableListOf()
    /**
     * Last value passed to onEvent, reused when removeLastSelectedItem replays deletions.
     */
    private var contactType = ""

    private val _uploadStatus: MutableState<String> = mutableStateOf("")
    val uploadStatus: State<String> = _uploadStatus

    private val _isLoaderVisible = mutableStateOf(false)
    val isLoaderVisible: State<Boolean> = _isLoaderVisible

    private val _isButtonEnable = mutableStateOf(false)
    val isButtonEnable: State<Boolean> = _isButtonEnable

    private var importJob: Job? = null
    private var staffLimitJob: Job? = null
    /**
     * Master list of every named device contact, replaced whole on each load; guard every read and
     * write with synchronized on this list.
     */
    private var contactsModalArrayList: ArrayList<ContactImport> = ArrayList()
    /**
     * Holds the detailed copies returned by fetchAllDetails, not the light entries first read from
     * the provider.
     */
    internal val _selectedList = mutableStateListOf<ContactImport>()
    val selectedList: SnapshotStateList<ContactImport> = _selectedList

    private val _searchList = mutableStateListOf<ContactImport>()
    val searchList = _searchList

    private val _searchQueryText = mutableStateOf("")
    val searchQueryText: State<String> = _searchQueryText

    /**
     * Once true, fetchContactDetail loads only contacts that are both unsynced and selected, and
     * stops when none remain.
     */
    private var savedClicked = false

    internal val _isLimitReached = mutableStateOf(false)
    val isLimitReached: MutableState<Boolean> = _isLimitReached

    internal val _currentStaffCount = mutableStateOf(0)

    private var fetchTime = 0L
    private val contentResolver = getApplication<Application>().applicationContext.contentResolver
    var workManager: WorkManager = WorkManager.getInstance(application)
    val commonDataSource = CommonsDatastore(application)

    /**
     * Stores contactType before handling the event, so a later removeLastSelectedItem replays
     * deletions with the same type.
     */
    fun onEvent(event: ImportEvents, contactType: String) {
        this.contactType = contactType
        when (event) {
            is ImportEvents.SearchQueryChanged -> {
                _searchQueryText.value = event.query
                getContactList()
            }

            is ImportEvents.ContactSelected -> {

                //selected contact list
                if (_selectedList.none { it.id == event.contact.id })
                    // fetchAllDetails loads this contact's details on the calling thread and
                    // replaces its master entry with a new object. If it returns null, nothing is
                    // added to the selection, but the flags below are still set.
                    fetchAllDetails(event.contact.id)?.let { _selectedList.add(it) }

                //search contact list
                val searchContact = _searchList.find { it.id == event.contact.id }
                searchContact?.isSelected = true

                //main contact list
                synchronized(contactsModalArrayList) {
                    // Runs after fetchAllDetails, so the flag is set on the replacement object
                    // rather than on the entry that was swapped out.
                    val mainContact = contactsModalArrayList.find { it.id == event.contact.id }
                    mainContact?.isSelected = true
                }

                // The button stays enabled only while at least one contact is selected.
                _isButtonEnable.value = _selectedList.isNotEmpty()

                if (contactType == SearchType.STAFF.value)
                    // The seat check runs only when the type matches SearchType.STAFF.
                    checkStaffLimit(event.contact)
            }

            is ImportEvents.ContactDeleted -> {

                // Removes by id, so a selection is removed even when the event carries a different
                // object for the same contact.
                _selectedList.removeAll { it.id == event.contact.id }

                //search contact list
                val searchContact = _searchList.find { it.id == event.contact.id }
                searchContact?.isSelected = false

                //main contact list
                synchronized(contactsModalArrayList) {
                    val mainContact = contactsModalArrayList.find { it.id == event.contact.id }
                    mainContact?.isSelected = false
                }

                _isButtonEnable.value = _selectedList.isNotEmpty()
            }

            is ImportEvents.LoaderVisibilityState -> {
                _isLoaderVisible.value = event.isVisible
            }
        }
    }

    /**
     * Cancels any earlier collector and collects again, so one collector at a time reacts to
     * datastore emissions until the next call or until the model is cleared. When default staff is
     * enabled it is not counted. For example, currentStaffCount 5 with default staff enabled gives
     * 4; with 3 selected the total is 7, and seatsPaidFor "6" gives 6 < 7, so the limit is
     * reached.
     */
    fun checkStaffLimit(importContact: ContactImport?) {
        staffLimitJob?.cancel()
        staffLimitJob = viewModelScope.launch(Dispatchers.IO) {
            commonDataSource.getDatastoreInstance().collectLatest { datastoreInstance ->

                val checkCurrentStaffCount: Int = if (datastoreInstance.isDefaultStaffEnabled) {
                    datastoreInstance.currentStaffCount - 1
                } else {
                    datastoreInstance.currentStaffCount
                }.toInt()

                // Reads the selection size at each emission, not at the time of the call.
                val totalNumberOfStaffForImports = checkCurrentStaffCount + _selectedList.size

                // Branding apps never reach the limit.
                _isLimitReached.value = if (ContactSdk.getContactConfiguration()?.isBrandingApp == true) {
                    false
                } else {
                    (datastoreInstance.seatsPaidFor ?: "0").toInt() < totalNumberOfStaffForImports
                }

                _currentStaffCount.value = if (datastoreInstance.isDefaultStaffEnabled) {
                    datastoreInstance.currentStaffCount - 1
                } else {
                    datastoreInstance.currentStaffCount
                }.toInt()

                // Adds the contact on every emission that finds the limit reached, not only once.
                if (_isLimitReached.value) importContact?.let { lastSelectedContacts.add(it) }

                Log.d(
                    TAG,
                    "checkStaffLimit: ${_isLimitReached.value}, ${_selectedList.size} + ${datastoreInstance.currentStaffCount.toInt()} = $totalNumberOfStaffForImports"
                )
            }
        }
    }

    /**
     * Replays ContactDeleted for each recorded contact, so all three collections and the button
     * state update as for a manual removal. Then the flag is reset, though a later datastore
     * emission in checkStaffLimit can set it again.
     */
    fun removeLastSelectedItem() {
        lastSelectedContacts.forEach {
            onEvent(ImportEvents.ContactDeleted(it), contactType)
        }
        lastSelectedContacts.clear()
        _isLimitReached.value = false
    }

    /**
     * Filters a snapshot of the master list while holding the lock, then replaces the observable
     * search list after the lock is released, so Compose readers never see a partly filtered list.
     */
    private fun getContactList() {
        val queryList = ArrayList<ContactImport>()
        synchronized(contactsModalArrayList) {
            queryList.addAll(
                importUtils.filterList(
                    _searchQueryText.value,
                    contactsModalArrayList
                )
            )
        }
        _searchList.clear()
        _searchList.addAll(queryList)
        // Hides the loader, since this is the last step of a load as well as of a search.
        _isLoaderVisible.value = false
    }

    /**
     * The outer try catches only failures that happen while launching. Failures in file writing or
     * enqueueing are caught inside the coroutine, where the status is left unchanged.
     */
    @SuppressLint("RestrictedApi")
    fun saveContactList() {
        try {
            _isLoaderVisible.value = true
            // Set before the job starts, so the detail loop still running turns to finishing only
            // the selected contacts.
            savedClicked = true
            importJob = viewModelScope.launch(Dispatchers.IO) {
                try {
                    val filePath: String = importUtils.saveInStorage(
                        _selectedList,
                        getApplication<Application>().applicationContext
                    )
                    // doWork launches its own coroutine and is not awaited, so "WORKER_STARTED"
                    // can be published before the work is actually enqueued.
                    doWork(filePath)
                    _isLoaderVisible.value = false
                    _uploadStatus.value = "WORKER_STARTED"

                } catch (e: Exception) {
                    errorLog(TAG, "saveContactList: FAILED : ${e.message ?: ""}")
                    _isLoaderVisible.value = false
                    SentryHelper.captureMessageAsPerContactModule(
                        message = "Import Contact - Save selected import contacts failed",
                        throwable = e
                    )
                }
            }
        } catch (e: Exception) {
            errorLog(TAG, e.message ?: "")
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Save selected import contacts failed",
                throwable = e
            )
        }
    }

    /**
     * Loads contacts ordered by display name, ascending. The outer catch covers only errors thrown
     * while launching the coroutine.
     */
    fun getContactsFromSystem() {
        try {
            fetchTime = System.currentTimeMillis()
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    _isLoaderVisible.value = true
                    // Read into a list of its own that then replaces the master list, so contacts
                    // are not listed twice when two loads overlap (a permission result, then resume).
                    val loadedContacts = ArrayList<ContactImport>()
                    val cursor: Cursor? = contentResolver.query(
                        ContactsContract.Contacts.CONTENT_URI, null, null,
                        null, "${ContactsContract.Contacts.DISPLAY_NAME} ASC"
                    )
                    // A null cursor or a zero count skips the loop and leaves the master list
                    // empty after the swap.
                    if ((cursor?.count ?: 0) > 0) {
                        while (cursor != null && cursor.moveToNext()) {
                            val id: String? = cursor.getString(
                                cursor.getColumnIndex(
                                    ContactsContract.Contacts._ID
                                )
                            )
                            val fullName: String? =
                                cursor.getString(
                                    cursor.getColumnIndex(
                                        ContactsContract.Contacts.DISPLAY_NAME
                                    )
                                )
                            // Contacts with no display name are left out of every list.
                            if (fullName.isNullOrEmpty()) continue
                            // The provider stores the flag as a number; any value above zero means
                            // the contact has a phone number.
                            val hasPhoneNumber = Integer.parseInt(
                                cursor.getString(
                                    cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                                )
                            ) > 0
                            loadedContacts.add(
                                ContactImport(
                                    id = id!!,
                                    fullName = fullName,
                                    hasPhoneNumber = hasPhoneNumber,
                                )
                            )
                        }
                    }
                    cursor?.close()
                    // Swaps the new rows in under the lock, so readers see either the old list or
                    // the complete new one.
                    synchronized(contactsModalArrayList) {
                        contactsModalArrayList.clear()
                        contactsModalArrayList.addAll(loadedContacts)
                    }
                    getContactList()
                    // Runs on this same IO coroutine, so the detail loading for every contact
                    // happens after the search list and loader are already updated.
                    fetchContactDetail()

                } catch (e: Exception) {
                    errorLog(TAG, e.message ?: "")
                    _isLoaderVisible.value = false
                    SentryHelper.captureMessageAsPerContactModule(
                        message = "Import Contact - Get contacts from phone systems failed",
                        throwable = e
                    )
                }
            }
        } catch (e: Exception) {
            errorLog(TAG, e.message ?: "")
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Get contacts from phone systems failed",
                throwable = e
            )

        }
    }

    /**
     * Each pass takes the first unsynced contact, and fetchAllDetails swaps in a copy marked
     * isSync, which moves the loop forward. With 3 contacts, it runs three passes and then breaks.
     * After saving, unsynced contacts that are not selected are skipped, and the loop ends once no
     * selected one is unsynced.
     */
    private fun fetchContactDetail() {
        try {
            // Load details one contact at a time until all (or, after saving, all selected) are synced
            while (true) {
                if (synchronized(contactsModalArrayList) { contactsModalArrayList.all { it.isSync } }) break
                // Each check takes the lock separately, so a new load can replace the list between
                // these lookups.
                var contact = synchronized(contactsModalArrayList) { contactsModalArrayList.find { !it.isSync } }
                if (savedClicked) {
                    contact = synchronized(contactsModalArrayList) { contactsModalArrayList.find { !it.isSync && it.isSelected } }
                    if (contact == null) break
                }
                contact?.let { contactField ->
                    fetchAllDetails(contactField.id)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Fetch contact details failed",
                throwable = e
            )
        }
    }

    /**
     * Runs the four provider queries before taking the lock, then copies fullName, isSelected and
     * hasPhoneNumber from the current entry into a replacement marked as synced. An id missing
     * from the master list gives index -1, which throws; the catch reports it and the method
     * returns null.
     */
    private fun fetchAllDetails(contactId: String): ContactImport? {
        try {
            val phones = fetchPhones(contactId = contactId)
            val emails = fetchEmails(contactId = contactId)
            val address = fetchAddress(contactId = contactId)
            val company = fetchCompany(contactId = contactId)
            synchronized(contactsModalArrayList) {
            val currentIndex = contactsModalArrayList.indexOfFirst { contact ->
                contact.id == contactId
            }
            val contactUpdated = ContactImport(
                id = contactId,
                fullName = contactsModalArrayList[currentIndex].fullName,
                emailList = emails,
                phoneList = phones,
                company = company,
                address = address.address,
                city = address.city,
                state = address.state,
                country = address.country,
                zip = address.zip,
                isSelected = contactsModalArrayList[currentIndex].isSelected,
                hasPhoneNumber = contactsModalArrayList[currentIndex].hasPhoneNumber,
                isSync = true
            )
            // Replacing the entry in place keeps the list order, so the name sort from the load is
            // kept.
            contactsModalArrayList[currentIndex] = contactUpdated
            return contactUpdated
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Fetch contact details from selected list failed",
                throwable = e
            )
        }
        return null
    }

    /**
     * Collects the contact's numbers with spaces and hyphens removed, skipping duplicates after
     * that step. For example, "12 34-56" and "123456" give one entry. A query failure returns
     * whatever was read up to that point.
     */
    private fun fetchPhones(contactId: String): ArrayList<String> {
        val phones: ArrayList<String> = ArrayList();
        var phoneCursor: Cursor? = null
        try {
            phoneCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                arrayOf(contactId),
                null
            )

            while (phoneCursor != null && phoneCursor.moveToNext()) {
                val phoneNumber: String =
                    phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(
                        " ", ""
                    ).replace("-", "")
                if (!phones.contains(phoneNumber)) phones.add(
                    phoneNumber
                )
            }
            phoneCursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Fetch phone number through cursor failed",
                throwable = e
            )
        }
        return phones
    }

    /**
     * Collects the email data value from every row, without removing duplicates. On failure the
     * list read so far is returned.
     */
    private fun fetchEmails(contactId: String): ArrayList<String> {
        val emails: ArrayList<String> = ArrayList();
        var emailCursor: Cursor? = null
        try {
            emailCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                arrayOf(contactId),
                null,
            )

            while (emailCursor != null && emailCursor.moveToNext()) {
                emails.add(
                    emailCursor.getString(
                        emailCursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA
                        )
                    )
                )
            }
            emailCursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Fetch email through cursor failed",
                throwable = e
            )
        }
        return emails
    }

    /**
     * Reads only the first postal address row, turning null columns into "". When there is no row
     * or the query fails, the default ImportAddress is returned.
     */
    private fun fetchAddress(contactId: String): ImportAddress {
        var address: ImportAddress = ImportAddress()
        try {
            val addrCur = contentResolver.query(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ",
                arrayOf(
                    contactId,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                ),
                null
            )
            if (addrCur != null && addrCur.moveToFirst()) {
                val strStret = addrCur.getString(
                    addrCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET
                    )
                ) ?: ""
                val strCity: String = addrCur.getString(
                    addrCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.CITY
                    )
                ) ?: ""
                val strState: String = addrCur.getString(
                    addrCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION
                    )
                ) ?: ""
                val strPostalCode: String = addrCur.getString(
                    addrCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE
                    )
                ) ?: ""
                val strCountry: String = addrCur.getString(
                    addrCur.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY
                    )
                ) ?: ""
                address =
                    ImportAddress(
                        address = strStret,
                        city = strCity,
                        state = strState,
                        country = strCountry,
                        zip = strPostalCode,
                    )
            }
            addrCur?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Fetch address through cursor failed",
                throwable = e
            )
        }
        return address
    }

    /**
     * The query is limited to organization rows by mimetype, and only the first row's DATA column
     * is used. The result is "" when there is no such row or the query fails.
     */
    private fun fetchCompany(contactId: String): String {
        var companyName = ""
        try {
            var organizationCursor: Cursor? = null
            val orgWhere =
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"
            val orgWhereParams = arrayOf(
                contactId,
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
            )
            organizationCursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                orgWhere,
                orgWhereParams,
                null
            )

            if (organizationCursor != null && organizationCursor.moveToFirst()) {
                companyName =
                    organizationCursor.getString(organizationCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA)) ?: ""
            }
            organizationCursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessageAsPerContactModule(
                message = "Import Contact - Fetch company through cursor failed",
                throwable = e
            )
        }

        return companyName
    }

    /**
     * The file path doubles as the unique work name, and KEEP means a second request under a name
     * that already has pending or running work is ignored. The worker receives the path under
     * "FILE_NAME" and waits for a network connection. It runs as expedited work, or as normal work
     * once the expedited quota is used up.
     */
    private fun doWork(fileName: String): Job {
        return viewModelScope.launch {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val myWork = OneTimeWorkRequestBuilder<UploadImportWorker>()
                .addTag(ConstantsTest.UPLOAD_IMPORT_WORK)
                .setInputData(
                    Data.Builder()
                        .put("FILE_NAME", fileName)
                        .build()
                )
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(constraints).build()

            // Enqueueing does not wait for the worker, which runs outside the view model and
            // outlives it.
            workManager.enqueueUniqueWork(fileName, ExistingWorkPolicy.KEEP, myWork)
        }
    }

    /**
     * Reports a permission problem through the same status value the upload uses.
     */
    fun permissionError() {
        _uploadStatus.value = "PERMISSION_ISSUE"
    }

    override fun onCleared() {
        super.onCleared()
        // Both importJob and the detail loading are children of viewModelScope, which is also
        // cancelled when the model is cleared.
        importJob?.cancel()
    }

    class Factory internal constructor(val app: Application) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the model for ImportContactViewModel or any class it can be assigned to; any
            // other class throws.
            if (modelClass.isAssignableFrom(ImportContactViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ImportContactViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct ImportContactViewModel")
        }
    }
}
