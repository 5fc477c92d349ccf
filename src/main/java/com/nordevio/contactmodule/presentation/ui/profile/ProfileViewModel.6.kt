package com.nordevio.contactmodule.presentation.ui.profile

import android.app.Application
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import retrofit2.HttpException

class ProfileViewModel(
    private val contactRepository: IContactRepository,
    private val customerContactVerificationRepo: IContactRepository,
    private val application: Application,
    private val stringRepository: StringRepository,
    private val contactId: String,
) : ViewModel() {
    
    private var countryLinkedCustomFiled: LinkedCustomField? = null
    private var currencyLinkedCustomField: LinkedCustomField? = null
    val _contact: MutableState<Contact?> = mutableStateOf(null)
    val _account: MutableState<Account?> = mutableStateOf(null)
    private val _showContactVerificationProgress = mutableStateOf(false)
    private val _industryName = mutableStateOf("")
    
    private val note = mutableStateOf(EMPTY)
    private val textUrlHashMap = HashMap<String, String>()
    val _unSaveNote = mutableStateOf(EMPTY)
    fun updateNote() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val contact = _contact.value
                // If no contact is loaded yet, nothing is sent and no toast is shown.
                if (contact == null) {
                    return@launch
                }

                val updatedNote = getUpdatedNote()

                val contactResponse = contactRepository.updateNote(contactId, updatedNote)

                // A null response counts as a failed save, the same as success == false.
                if (contactResponse != null && contactResponse.success) {
                    showToast(
                        stringRepository.getString(
                            R.string.contact_toast_message_notes_saved_successfully,
                        ),
                    )
                } else {
                    showToast(
                        stringRepository.getString(R.string.contact_toast_message_notes_save_failed),
                    )
                }
            } catch (e: Exception) {
                // HTTP 409 gets the duplicate-contact message. Any other exception gets the
                // generic save-failed message.
                val errorMessage = if (e is HttpException && e.code() == 409) {
                    stringRepository.getString(R.string.contact_toast_message_duplicate_contact)
                } else {
                    stringRepository.getString(R.string.contact_toast_message_notes_save_failed)
                }
                SentryHelper.addBreadcrumbWithCategory(
                    message = ContactSentry.ProfileViewModel.value + " updateNote - Exception thrown during update note",
                    icon = SentryHelper.IconEnum.ERROR,
                    category = ContactSentry.Contact.value,
                )
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Update note failed",
                    e,
                )
                showToast(errorMessage)
            }
        }
    }

    private fun getUpdatedNote(): Note {
        val ipOrDomainRegex =
            Regex(
                "^((http|https)://)?([a-z0-9]+[.])*[a-z0-9]+\\.[a-z]{2,}(\\.[a-z]{2,})?(/.*)?$",
                RegexOption.IGNORE_CASE,
            )

        val htmlNote = StringBuilder()
        // Each input line becomes one segment. The first line gets no opening <p>, and only the
        // last line gets no closing </p>. So "a\nb" becomes "a</p><p>b", and "a\n\nb" becomes
        // "a</p><br><p>b".
        _unSaveNote.value.split("\n").forEachIndexed { otuerIndex, line ->
            val words = line.split(" ")
            // A blank line becomes a bare <br>, except when it is the last line. A trailing blank
            // line goes through the word branch and leaves "<p>" at the end.
            if (line.isBlank() && otuerIndex != _unSaveNote.value.split("\n").lastIndex) {
                htmlNote.append("<br>")
            } else {
                if (otuerIndex != 0) htmlNote.append("<p>")
                words.forEachIndexed { innerIndex, word ->
                    val encodedWord = TextUtils.htmlEncode(word)
                    // A word with a stored URL is linked to that URL instead of being tested
                    // against the domain pattern. The entry is removed after use, so later copies
                    // of the same word fall through to the pattern test or stay plain text.
                    if (textUrlHashMap.containsKey(word)) {
                        htmlNote.append(
                            "<a href=\"${TextUtils.htmlEncode(textUrlHashMap.getValue(word))}\" rel=\"noopener noreferrer\" target=\"_blank\">${encodedWord}</a>",
                        )
                        textUrlHashMap.remove(word)
                    } else if (word.matches(ipOrDomainRegex)) {
                        htmlNote.append("<a href=\"https://$encodedWord\" rel=\"noopener noreferrer\" target=\"_blank\">$encodedWord</a>")
                    } else {
                        htmlNote.append(encodedWord)
                    }
                    if (innerIndex != words.lastIndex) htmlNote.append(" ")
                }
                if (otuerIndex != _unSaveNote.value.split("\n").lastIndex) htmlNote.append("</p>")
            }
        }

        // This pass handles stored entries whose key is not a single space-separated word, such as
        // a phrase with spaces. Only the first occurrence in the built HTML is replaced. Matched
        // entries are removed, and unmatched ones stay for the next save.
        val iterator = textUrlHashMap.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            val encodedKey = TextUtils.htmlEncode(element.key)
            // The key is searched in encoded form because the builder already holds encoded text.
            if (htmlNote.indexOf(encodedKey) != -1) {
                htmlNote.replace(
                    htmlNote.indexOf(encodedKey),
                    htmlNote.indexOf(encodedKey) + encodedKey.length,
                    "<a href=\"${TextUtils.htmlEncode(element.value)}\" rel=\"noopener noreferrer\" target=\"_blank\">${encodedKey}</a>",
                )
                iterator.remove()
            }
        }

        return Note(htmlNote.toString())
    }

    internal fun fetchCustomLinked(customFields: List<String>, isForAccountOrCompany: String) {
        viewModelScope.launch(Dispatchers.IO) {
            contactRepository.fetchCustomLinked(customFields)
                .catch {
                    showToast("Failed to fetch data")
                }
                .collect { contactOrOrBusiness ->
                    when (contactOrOrBusiness) {
                        is ContactOrOrBusiness.ContactResult -> {
                            contactOrOrBusiness.result.forEach { contact ->
                                val customLinkedFields =
                                    ContactUtil.sortLinkedCustomFields(contact.linkedCustomFields)
                                // For a company, a later contact in the result overwrites values
                                // from an earlier one. A lookup that returns null keeps the value
                                // already held.
                                if (isForAccountOrCompany == VALUE_TYPE_COMPANY) {
                                    ContactUtil.getLatestLinkedCustomFieldValue(
                                        customLinkedFields,
                                        "f191a45f-63b6-4779-a147-32b55694a1c7",
                                    )?.let {
                                        _industryName.value = getIndustryNameById(it.value)
                                    }

                                    ContactUtil.getLatestLinkedCustomFieldValue(
                                        customLinkedFields,
                                        "904b0309-0435-4df3-a3d3-ae90707b6573",
                                    ).let { currencyCustomField ->
                                        if (currencyCustomField != null) {
                                            currencyLinkedCustomField = currencyCustomField
                                        }
                                    }

                                    ContactUtil.getLatestLinkedCustomFieldValue(
                                        customLinkedFields,
                                        "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                                    ).let { countryCustomField ->
                                        if (countryCustomField != null) {
                                            countryLinkedCustomFiled = countryCustomField
                                        }
                                    }

                                } else {
                                    // This has no effect when no account is loaded yet.
                                    _account.value?.accountNo = Account.getAccountIdFromList(
                                        customLinkedFields,
                                    )
                                }
                            }
                            // Apply the currency once all custom fields are known
                            setCurrencyValue()
                        }

                        is ContactOrOrBusiness.BusinessResult -> {

                        }
                    }
                }
        }
    }

    internal fun addOrUpdateContactForCustomFieldForCompany(linkedCustomFieldList: MutableList<LinkedCustomField?>?) {
        viewModelScope.launch {
            contactRepository.addCustomFieldToContactForCompany(
                contactId,
                linkedCustomFieldList,
            ) {
                // A null list skips the field updates, but the currency is still reapplied from
                // previously held values.
                linkedCustomFieldList?.let { linkedCustomFields ->
                    val sortedLinkedFields = ContactUtil.sortLinkedCustomFields(linkedCustomFields)
                    
                    // Update industry name from custom fields
                    val industryField = ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedLinkedFields,
                        "f191a45f-63b6-4779-a147-32b55694a1c7",
                    )
                    industryField?.let { 
                        _industryName.value = getIndustryNameById(it.value)
                    }
                    
                    // Update currency and country fields
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedLinkedFields,
                        "904b0309-0435-4df3-a3d3-ae90707b6573",
                    )?.let { currencyLinkedCustomField = it }
                    
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedLinkedFields,
                        "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                    )?.let { countryLinkedCustomFiled = it }
                }
                setCurrencyValue()
            }
        }
    }

    internal fun addOrUpdateContactForCustomFieldForAccount(linkedCustomFieldList: MutableList<LinkedCustomField>?) {
        viewModelScope.launch {
            contactRepository.addCustomFieldToContactForAccount(
                _account.value?.id.orEmpty(),
                linkedCustomFieldList,
            ) {
                // No special callback needed for account
            }
        }
    }

    fun doUpdateVerificationStatus() {
        val context = application.applicationContext

        // Checked before launching, so nothing goes to the server and the progress flag never
        // turns on while offline.
        if (!context.isNetworkAvailable()) {
            showToast(
                stringRepository.getString(R.string.contact_toast_message_please_check_internet_connection),
            )
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The state is read before the request and the inverse is sent. The message below
            // describes this prior state, not the server reply. The local contact is not changed
            // here.
            val isVerified = _contact.value?.isVerified ?: false
            _showContactVerificationProgress.value = true
            val contactUpdateResponse: Boolean =
                customerContactVerificationRepo.updateContactVerificationStatusToServer(
                    ContactAppPreferences.accountId.orEmpty(),
                    contactId,
                    !isVerified,
                )
            _showContactVerificationProgress.value = false
            // The toast is posted from the main dispatcher.
            withContext(Dispatchers.Main) {
                val message = if (contactUpdateResponse) {
                    if (isVerified) {
                        stringRepository.getString(R.string.contact_toast_message_contact_marked_as_unverified)
                    } else {
                        stringRepository.getString(R.string.contact_toast_message_contact_marked_as_verified)
                    }
                } else {
                    if (isVerified) {
                        stringRepository.getString(R.string.contact_toast_message_contact_unmarked_as_verified_failed)
                    } else {
                        stringRepository.getString(R.string.contact_toast_message_contact_marked_verified_failed)
                    }
                }
                showToast(message)
            }
        }
    }
}
