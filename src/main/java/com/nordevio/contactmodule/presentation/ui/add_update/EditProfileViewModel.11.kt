package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsReq
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.isInternalUser
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import kotlinx.coroutines.flow.MutableStateFlow

class EditProfileViewModel(
    application: Application,
    private val contactId: String,
    private val repo: IContactRepository,
    private val stringRepository: StringRepository,
    private val contactErrorMatcher: ContactErrorMatcher,
) : AndroidViewModel(application) {

    private var currencyLinkedCustomFieldForCompany: LinkedCustomField? = null
    private var countryLinkedCustomFiledForCompany: LinkedCustomField? = null
    private var industryLinkedCustomFieldForCompany: LinkedCustomField? = null
    private var selectedIndustryId: String? = null
    private var selectedCurrency: String? = null
    private var selectedCountry: String? = null
    private val _emailList = mutableStateListOf<InputWrapper>()
    private val _contactNumberList = mutableStateListOf<InputWrapper>()

    private val changesMade = mutableStateOf(false)

    private val showSaveButton = mutableStateOf(false)

    private val textUrlHashMap = hashMapOf<String, String>()

    private val name = mutableStateOf(InputWrapper("", State()))
    private val designation = mutableStateOf(InputWrapper("", State()))
    private val aboutMe = mutableStateOf(InputWrapper("", State()))
    private val notes = mutableStateOf(InputWrapper("", State()))
    private val state = mutableStateOf(InputWrapper("", State()))
    private val profileUrl = mutableStateOf("")
    private val photoUrl = mutableStateOf("")
    private val _contact = mutableStateOf<Contact?>(Contact())
    private val contact = mutableStateOf<Contact?>(Contact())
    private val _isStaff = mutableStateOf(false)
    private val isStaff = mutableStateOf(false)
    private var showPlaceHolderImage = mutableStateOf<Bitmap?>(null)
    private val businessProfileFlow = MutableStateFlow(BusinessProfileState())
    private val isImageDeleted = mutableStateOf(false)

    private fun showUpdateContactStatus(response: ContactByIdResponse?) {
        val isBusinessProfile = businessProfileFlow.value.isBusinessProfile

        // On success the toast depends on staff and business-profile flags; any case that is not
        // staff gets the generic contact message.
        if (response?.success == true) {
            when {
                isStaff.value && !isBusinessProfile -> onEvent(
                    EditProfileEvents.ToastMessageVisibilityChanged(
                        Pair(
                            true,
                            stringRepository.getString(R.string.contact_toast_message_staff_updated_successfully)
                        )
                    )
                )

                isStaff.value && isBusinessProfile -> onEvent(
                    EditProfileEvents.ToastMessageVisibilityChanged(
                        Pair(
                            true,
                            stringRepository.getString(R.string.contact_toast_message_business_updated_successfully)
                        )
                    )
                )

                else -> onEvent(
                    EditProfileEvents.ToastMessageVisibilityChanged(
                        Pair(
                            true,
                            stringRepository.getString(R.string.contact_toast_message_contact_updated_successfully)
                        )
                    )
                )
            }

            return
        }

        val blocked = response?.blocked


        // Failure checks run in a fixed order: staff first, then duplicate contact, then no block
        // details, and only then per-field blocked markers.
        if (_isStaff.value) {
            return onEvent(
                EditProfileEvents.ToastMessageVisibilityChanged(
                    Pair(
                        true,
                        stringRepository.getString(R.string.contact_toast_message_staff_update_failed)
                    )
                )
            )

        }

        if (response?.isContactExists == true) {
            return onEvent(
                EditProfileEvents.ToastMessageVisibilityChanged(
                    Pair(
                        true,
                        stringRepository.getString(R.string.contact_toast_message_duplicate_contact)
                    )
                )
            )

        }

        if (blocked == null) {
            return onEvent(
                EditProfileEvents.ToastMessageVisibilityChanged(
                    Pair(
                        true,
                        stringRepository.getString(R.string.contact_toast_message_contact_update_failed)
                    )
                )
            )

        }

        // Any blocked phone or email hides the save button, so the same values can't be submitted
        // again until something changes it back.
        if (blocked.phones.isNotEmpty() || blocked.emails.isNotEmpty()) {
            AnalyticsHelper.trackEvent(AnalyticsEvent(
                component = "Profile_Fragment", action_cutom = "cust_profile_harderrblockdmethod"))
            showSaveButton.value = false
        }

        // toList() takes a copy before clear(); passing the live list would hand the matcher a
        // list that is emptied in the next step.
        val modifiedPhones =
            contactErrorMatcher.getUpdatedBlockedPhoneNumbers(blocked.phones, _contactNumberList.toList())
        _contactNumberList.clear()
        _contactNumberList.addAll(modifiedPhones)

        val modifiedEmails =
            contactErrorMatcher.getUpdatedBlockedEmails(blocked.emails, _emailList.toList())
        _emailList.clear()
        _emailList.addAll(modifiedEmails)

    }

    /**
     * Builds the HTML note from plain text. Every non-last line is wrapped in <p>…</p>, a blank
     * non-last line becomes <br>, and the last line is left unwrapped. For example,
     * "hi\n\nexample.com" gives "<p>hi</p><br>" followed by a link for example.com.
     */
    private fun getUpdatedNote(): String {
        val comment = notes.value.value
        // A blank note is sent as an empty string, not as empty markup.
        if (comment.isBlank()) return StringBuilder().toString()

        val sb = StringBuilder()
        // Regex to match valid URLs
        val urlRegex = Regex(
            "^((http|https)://)?([a-z0-9]+[.])*[a-z0-9]+\\.[a-z]{2,}(\\.[a-z]{2,})?(/.*)?$",
            RegexOption.IGNORE_CASE
        )

        val lines = comment.split("\n")

        lines.forEachIndexed { index, line ->
            if (line.isBlank() && index != lines.lastIndex) {
                sb.append("<br>")
            } else {
                val words = line.split(" ")
                if (index != lines.lastIndex) sb.append("<p>")
                words.forEachIndexed { i, word ->
                    when {
                        // Append saved URL if present in textUrlHashMap
                        textUrlHashMap.containsKey(word) -> {
                            val url = TextUtils.htmlEncode(textUrlHashMap[word].toString())
                            val text = TextUtils.htmlEncode(word)
                            sb.append("<a href=\"$url\" rel=\"noopener noreferrer\" target=\"_blank\">$text</a>")
                            textUrlHashMap.remove(word)
                        }
                        // Append new HTML link if regex matches
                        word.matches(urlRegex) -> {
                            val text = TextUtils.htmlEncode(word)
                            sb.append("<a href=\"https://$text\" rel=\"noopener noreferrer\" target=\"_blank\">$text</a>")
                        }
                        // Append plain word otherwise
                        else -> sb.append(TextUtils.htmlEncode(word))
                    }
                    // Add a space between words except after the last word
                    if (i + 1 < words.size) sb.append(" ")
                }
                if (index != lines.lastIndex) sb.append("</p>")
            }
        }

        // Link saved texts that were not matched word by word
        val hashMapIterator = textUrlHashMap.iterator()
        while (hashMapIterator.hasNext()) {
            val entry = hashMapIterator.next()
            // The key is encoded first because the builder already holds encoded text.
            val encodedKey = TextUtils.htmlEncode(entry.key)
            val startIndex = sb.indexOf(encodedKey)
            if (startIndex != -1) {
                val encodedUrl = TextUtils.htmlEncode(entry.value)
                val newLink = "<a href=\"$encodedUrl\" rel=\"noopener noreferrer\" target=\"_blank\">$encodedKey</a>"
                val endIndex = startIndex + encodedKey.length
                sb.replace(startIndex, endIndex, newLink)
                hashMapIterator.remove()
            }
        }

        val note = sb.toString()
        return note

    }

    private fun getUpdatedContact(): EditContact {

        // The name is split at the first space only: "Ann Marie Lee" gives first name "Ann" and
        // last name "Marie Lee". A blank name gives first name "#unknown" and an empty last name.
        val nameSplits = name.value.value.trim().split(" ", limit = 2)
        val firstName = nameSplits.firstOrNull()?.ifBlank { "#unknown" }
        val lastName = if (nameSplits.size <= 1) "" else (nameSplits.lastOrNull() ?: "")

        // Internal users send no custom fields.
        val linkedCustomFields = if (isInternalUser()) {
            ArrayList<LinkedCustomField>()
        } else {
            getCustomFields()
        }

        // Staff contacts keep "about me" as plain trimmed text; all other contacts send the HTML
        // note.
        val comment =
            if (this.contact.value?.isStaff == true) aboutMe.value.value.trim() else getUpdatedNote()

        return EditContact(
            id = _contact.value?.id ?: "",
            firstName = firstName,
            lastName = lastName,
            comments = comment,
            title = designation.value.value.trim(),
            linkedContactMethods = getLinkedContactMethods(),
            linkedCustomFields = linkedCustomFields.filter { !it.id.isNullOrEmpty() || !it.value.isNullOrEmpty() },
            linkedLocations = listOf(getLinkedLocations()),
            linkedContacts = getCompanyName_2(),
            userId = ContactAppPreferences.userId
        )
    }

    /**
     * The staff payload also sends the full trimmed name as header and sends no locations.
     */
    private fun getUpdatedStaffContact(): EditContact {
        val nameSplits = name.value.value.trim().split(" ", limit = 2)
        val firstName = nameSplits.firstOrNull()?.ifBlank { "#unknown" }
        val lastName = if (nameSplits.size <= 1) "" else (nameSplits.lastOrNull() ?: "")

        return EditContact(
            id = _contact.value?.id ?: "",
            firstName = firstName,
            lastName = lastName,
            header = name.value.value.trim(),
            comments = aboutMe.value.value.trim(),
            title = designation.value.value.trim(),
            linkedContactMethods = getLinkedContactMethods(),
            linkedLocations = listOf(),
            userId = ContactAppPreferences.userId
        )
    }



    private fun getUpdatedBusinessContact(): EditContact {
        val business = EditContact()
        // When the save button is hidden, an empty EditContact with no fields set is returned.
        if (showSaveButton.value) {
            business.id = _contact.value?.id ?: ""
            business.firstName = _contact.value?.firstName ?: ""
            business.lastName = _contact.value?.lastName ?: ""
            business.fullName = name.value.value.trim()
            business.comments = aboutMe.value.value.trim()
            business.title = designation.value.value.trim()
            business.linkedContactMethods = getLinkedContactMethods()
            business.linkedLocations = listOf(getLinkedLocations())
        }
        return business
    }

    private suspend fun uploadProfilePicture(contactId: String) {
        // Nothing is uploaded unless a new photo was picked.
        if (photoUrl.value.isEmpty()) return

        repo.uploadProfilePicture(contactId, photoUrl.value, _isStaff.value, "UPDATE".lowercase())
    }

    fun deletePlaceHolderProfilePic() {
        // This is evaluated before the fields below are cleared. It is true if there was a stored
        // photo id, a placeholder bitmap or a picked photo.
        val isPlaceHolderImageDeleted = (!_contact.value?.photoID.isNullOrEmpty() ||
                (showPlaceHolderImage.value != null || photoUrl.value.isNotEmpty()))

        showPlaceHolderImage.value = null
        profileUrl.value = ""
        photoUrl.value = ""
        isImageDeleted.value = isPlaceHolderImageDeleted

        // Only a real removal marks the form as changed; clearing an already empty picture leaves
        // the save button as it was.
        if (isPlaceHolderImageDeleted) {
            _contact.value = _contact.value?.copy(photoID = "")
            changesMade.value = true
            showSaveButton.value = true
        }

    }


    private suspend fun deleteProfilePicture() {
        repo.uploadProfilePicture(contactId = contactId, isStaff = isStaff.value, type = "DELETE".lowercase())
    }

    /**
     * "industry" yields one field, "currency" yields the currency and country fields, and any
     * other type yields an empty request.
     */
    private fun getLinkedCustomMethods(type: String) : LinkedCustomFieldsReq {
        val linkedCustomFields = mutableListOf<LinkedCustomField>()
        if (type == "industry") {
            getIndustryLinkedCustomField(linkedCustomFields)
        } else if (type == "currency") {
            getCurrencyLinkedCustomField(linkedCustomFields)
            getCountryLinkedCustomFiled(linkedCustomFields)
        }
        return LinkedCustomFieldsReq(linkedCustomFields)
    }


    private fun getCountryLinkedCustomFiled(linkedCustomFields: MutableList<LinkedCustomField>) {
        var countryLinkedCustomField: LinkedCustomField? = null
        // When the company already has this field, its id is sent with the new value; otherwise
        // the field goes without an id. The value may be null if no country was selected.
        if (countryLinkedCustomFiledForCompany?.id?.isNotEmpty() == true) {
            countryLinkedCustomField = LinkedCustomField(
                id = countryLinkedCustomFiledForCompany?.id,
                type = "dropdown",
                secondaryInfoId = "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                value = selectedCountry,
                fromRoles = false
            )
        } else {
            countryLinkedCustomField = LinkedCustomField(
                type = "dropdown",
                secondaryInfoId = "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                value = selectedCountry,
                fromRoles = false
            )
        }
        countryLinkedCustomField.let { linkedCustomFields.add(it) }
    }

    private  fun getCurrencyLinkedCustomField(linkedCustomFields: MutableList<LinkedCustomField>) {
        var currencyLinkedCustomField: LinkedCustomField? = null
        // The same rule applies to currency: reuse the company's field id if it exists, and
        // selectedCurrency may be null.
        if (currencyLinkedCustomFieldForCompany?.id?.isNotEmpty() == true) {
            currencyLinkedCustomField = LinkedCustomField(
                id = currencyLinkedCustomFieldForCompany?.id,
                type = "dropdown",
                secondaryInfoId = "904b0309-0435-4df3-a3d3-ae90707b6573",
                value = selectedCurrency,
                fromRoles = false
            )
        } else {
            currencyLinkedCustomField = LinkedCustomField(
                type = "dropdown",
                secondaryInfoId = "904b0309-0435-4df3-a3d3-ae90707b6573",
                value = selectedCurrency,
                fromRoles = false
            )
        }
        currencyLinkedCustomField.let { linkedCustomFields.add(it) }
    }

    private fun getIndustryLinkedCustomField(linkedCustomFields: MutableList<LinkedCustomField>) {
        var industryLinkedCustomField: LinkedCustomField? = null
        // The same rule applies to industry: reuse the company's field id if it exists. The value
        // sent is the selected industry id, not its name.
        if (industryLinkedCustomFieldForCompany?.id?.isNotEmpty() == true) {
            industryLinkedCustomField = LinkedCustomField(
                id = industryLinkedCustomFieldForCompany?.id,
                type = "dropdown",
                secondaryInfoId = "f191a45f-63b6-4779-a147-32b55694a1c7",
                value = selectedIndustryId,
                fromRoles = false
            )
        } else {
            industryLinkedCustomField = LinkedCustomField(
                type = "dropdown",
                secondaryInfoId = "f191a45f-63b6-4779-a147-32b55694a1c7",
                value = selectedIndustryId,
                fromRoles = false
            )
        }
        industryLinkedCustomField.let { linkedCustomFields.add(it) }
    }



    private fun addLinkedCustomField(
        id: String?,
        value: String,
        secondaryInfoId: String
    ): LinkedCustomField? {

        // An empty value yields null, so no field is built, and an empty id is sent as null.
        return if (value.length > 0) {
            LinkedCustomField(
                id = if ((id?.length ?: 0) > 0) id else null,
                type = "dropdown",
                secondaryInfoId = secondaryInfoId,
                value = value,
                fromRoles = false
            )
        } else {
            null
        }
    }

}
