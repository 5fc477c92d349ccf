package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the parts of a contact edit request from the Compose state held here, and sends edit
 * analytics. The lateinit state fields must be assigned before any method reads them, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
class EditProfileViewModel(application: Application) : AndroidViewModel(application) {
    
    lateinit var TAG : String
    private val contactSdkConfig : ContactSdkConfig? = null

    private var industryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var countryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var selectedIndustryId: String? = null
    private var selectedCurrency: String? = null
    private var selectedCountry: String? = null
    private val isEditingLoggedInUser: Boolean 

    lateinit var _contact: MutableState<Contact?>
    lateinit var _emailList: SnapshotStateList<InputWrapper>
    lateinit var _contactNumberList: SnapshotStateList<InputWrapper>
    private lateinit var _customFieldsList: SnapshotStateList<CustomFieldInputWrapper>
    private lateinit var website: MutableState<InputWrapper>
    private lateinit var facebook: MutableState<InputWrapper>
    private lateinit var twitter: MutableState<InputWrapper>
    private lateinit var instagram: MutableState<InputWrapper>
    private lateinit var youtube: MutableState<InputWrapper>
    private lateinit var skype: MutableState<InputWrapper>
    private lateinit var linkedIn: MutableState<InputWrapper>
    private lateinit var companyName: MutableState<InputWrapper>
    private lateinit var address: MutableState<InputWrapper>
    private lateinit var city: MutableState<InputWrapper>
    private lateinit var state: MutableState<InputWrapper>
    private lateinit var zip: MutableState<InputWrapper>
    private lateinit var country: MutableState<InputWrapper>
    private lateinit var isStaff: MutableState<Boolean>
    private lateinit var businessProfileFlow: MutableStateFlow<BusinessProfileState>
    private lateinit var isWebsite: MutableState<Boolean>
    private lateinit var isFacebook: MutableState<Boolean>
    private lateinit var isTwitter: MutableState<Boolean>
    private lateinit var isInstagram: MutableState<Boolean>
    private lateinit var isYoutube: MutableState<Boolean>
    private lateinit var isSkype: MutableState<Boolean>
    private lateinit var isLinkedIn: MutableState<Boolean>
    private lateinit var _numberlistObserver: MutableLiveData<List<InputWrapper>>
    private lateinit var _emaillistObserver: MutableLiveData<List<InputWrapper>>
    private lateinit var _fieldVisibilityState: MutableState<FieldVisibilityState>

    /**
     * Entries are added in industry, currency, country order. Any selection for which
     * addLinkedCustomField returns null is left out, so the list may be empty.
     */
    fun getLinkedCustomMethodsForAccount(): LinkedCustomFieldsAccountReq {
        val list = mutableListOf<LinkedCustomField>()
        addLinkedCustomField(industryLinkedCustomFieldForAccount?.id, selectedIndustryId, "f191a45f-63b6-4779-a147-32b55694a1c7")?.let { list.add(it) }
        addLinkedCustomField(currencyLinkedCustomFieldForAccount?.id, selectedCurrency, "904b0309-0435-4df3-a3d3-ae90707b6573")?.let { list.add(it) }
        addLinkedCustomField(countryLinkedCustomFieldForAccount?.id, selectedCountry, "a7817b12-d247-42b2-8f86-fb51fd5ec614")?.let { list.add(it) }
        return LinkedCustomFieldsAccountReq(linkedCustomFields = list)
    }

    private fun getLinkedContactMethods(): List<EditContact.LinkedContactMethod> {
        val list = mutableListOf<EditContact.LinkedContactMethod>()

        // Rows with no id have never been saved. They are split off before the loops so they can
        // be sent without an id, after all changes to existing rows.
        val newEmailList = _emailList.filter { it.id.isNullOrEmpty() }
        val newPhoneNoList = _contactNumberList.filter { it.id.isNullOrEmpty() }

        // Handle existing emails (update or delete)
        if (_emailList.isNotEmpty()) {
            for (item in _emailList) {
                val id = item.id
                val value = item.value.trim()
                if (!id.isNullOrEmpty()) {
                    // Clearing a saved email, even to only spaces, is sent as a delete of that id
                    // rather than an update to an empty value.
                    val isDeleted = item.isDeleted || value.isEmpty()
                    // Staff contacts never carry a primary flag in the request, whatever the row
                    // says.
                    val isPrimary = if (isStaff.value) false else item.isPrimary
                    list.add(
                        EditContact.LinkedContactMethod(
                            id = id,
                            type = "email",
                            value = value,
                            isDeleted = isDeleted,
                            isPrimary = isPrimary
                        )
                    )
                }
            }
        }

        // Handle existing phone numbers (update or delete)
        if (_contactNumberList.isNotEmpty()) {
            for (phone in _contactNumberList) {
                if (!phone.id.isNullOrEmpty()) {
                    // A saved number whose value is empty is sent as a delete, and its primary
                    // flag is left at the default.
                    if(phone.value.isNotEmpty()) {
                        // Adds a leading "+" unless the dial code already has one. For dial code
                        // "1" and number "5550100": value "+1 5550100", countryCode "1",
                        // normalisedValue "5550100".
                        val fullPhone = if (phone.countryDialCode.contains("+")) {
                            phone.countryDialCode
                        } else {
                            "+" + phone.countryDialCode
                        }
                        // The display value uses the number as typed. Only normalisedValue is
                        // trimmed.
                        val value =
                            fullPhone + " " + phone.value
                        val normalizedCountryCode = phone.countryDialCode.replace("+", "")
                        val normalizedValue = phone.value.trim()
                        val isPrimary = if (isStaff.value) false else phone.isPrimary
                        list.add(
                            EditContact.LinkedContactMethod(
                                id = phone.id,
                                type = "phone",
                                value = value,
                                countryCode = normalizedCountryCode,
                                normalisedValue = normalizedValue,
                                isDeleted = phone.isDeleted,
                                isPrimary = isPrimary
                            )
                        )
                    }else{
                        val fullPhone = if (phone.countryDialCode.contains("+")) {
                            phone.countryDialCode
                        } else {
                            "+" + phone.countryDialCode
                        }
                        val phoneValue =fullPhone + " " + phone.value
                        val normalizedCountryCode = phone.countryDialCode.replace("+", "")
                        val normalizedValue = phone.value.trim()
                        list.add(
                            EditContact.LinkedContactMethod(
                                id = phone.id,
                                type = "phone",
                                value = phoneValue,
                                countryCode = normalizedCountryCode,
                                normalisedValue = normalizedValue,
                                isDeleted = true
                            )
                        )
                    }
                }
                errorLog(TAG,"getLinkedContactMethods:countryCode out "+phone.countryDialCode)
            }
        }

        // Add new emails
        if (newEmailList.isNotEmpty()) {
            for (item in newEmailList) {
                // New emails left empty are not sent at all, since there is nothing on the server
                // to delete.
                if (item.value.isNotEmpty()) {
                    val value = item.value.trim()
                    val isDeleted = item.isDeleted
                    val isPrimary = if (isStaff.value) false else item.isPrimary
                    list.add(
                        EditContact.LinkedContactMethod(
                            type = "email",
                            value = value,
                            isDeleted = isDeleted,
                            isPrimary = isPrimary
                        )
                    )
                }
            }
        }

        // Add new phone numbers
        if (newPhoneNoList.isNotEmpty()) {
            for (phone in newPhoneNoList) {
                // New numbers left empty are skipped for the same reason: they have no id to
                // delete.
                if (phone.value.isNotEmpty()) {
                    val fullPhone = if (phone.countryDialCode.contains("+")) {
                        phone.countryDialCode
                    } else {
                        "+" + phone.countryDialCode
                    }
                    val value = fullPhone + " " + phone.value
                    val normalizedCountryCode = phone.countryDialCode.replace("+", "")
                    val normalizedValue = phone.value.trim()
                    val isDeleted = phone.isDeleted
                    val isPrimary = if (isStaff.value) false else phone.isPrimary
                    list.add(
                        EditContact.LinkedContactMethod(
                            type = "phone",
                            value = value,
                            countryCode = normalizedCountryCode,
                            normalisedValue = normalizedValue,
                            isDeleted = isDeleted,
                            isPrimary = isPrimary
                        )
                    )
                }
            }
        }

        // Add website if changed
        if (isWebsite.value) {
            val id = website.value.id
            val value = website.value.value
            val isDeleted = website.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    referenceId = "website",
                    type = "web",
                    value = value,
                    isDeleted = isDeleted
                )
            )
        }

        // Add social media channels if changed
        if (isFacebook.value) {
            val id = facebook.value.id
            val value = facebook.value.value
            val isDeleted = facebook.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    isDeleted = isDeleted,
                    subType = "Facebook"
                )
            )
        }
        if (isTwitter.value) {
            val id = twitter.value.id
            val value = twitter.value.value
            val isDeleted = twitter.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    isDeleted = isDeleted,
                    subType = "Twitter"
                )
            )
        }
        if (isInstagram.value) {
            val id = instagram.value.id
            val value = instagram.value.value
            val isDeleted = instagram.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    isDeleted = isDeleted,
                    subType = "Instagram"
                )
            )
        }
        if (isYoutube.value) {
            val id = youtube.value.id
            val value = youtube.value.value
            val isDeleted = youtube.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    isDeleted = isDeleted,
                    subType = "YouTube"
                )
            )
        }
        if (isSkype.value) {
            val id = skype.value.id
            val value = skype.value.value
            val isDeleted = skype.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    isDeleted = isDeleted,
                    subType = "Skype"
                )
            )
        }
        if (isLinkedIn.value) {
            val id = linkedIn.value.id
            val value = linkedIn.value.value
            val isDeleted = linkedIn.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    isDeleted = isDeleted,
                    subType = "LinkedIn"
                )
            )
        }
        errorLog(TAG,"getLinkedContactMethods: "+list.size)
        return list
    }

    /**
     * Compares the first linked contact with the company picked in the form. The result is null
     * when there was no link and no name was entered, so no company change is sent.
     */
    private fun getLinkedCompanyContacts(): EditContact.LinkedContacts?{
        val  existingCompanyId = _contact.value?.linkedContacts?.firstOrNull()
        val newCompanyId = companyName.value.id?.trim()
        val newCompanyName = companyName.value.value.trim()

        return if (!_contact.value?.linkedContacts.isNullOrEmpty()) {
            // The company name was cleared and the id differs, so only an unlink of the old
            // company is sent.
            if (existingCompanyId != null && existingCompanyId != newCompanyId && newCompanyName.isEmpty()) {
                EditContact.LinkedContacts(
                    null,
                    null,
                    null,
                    null,
                    listOf(existingCompanyId)
                )
            }else{
                // A different company was chosen: the new name and id are linked, and the old one
                // is unlinked in the same request.
                if(existingCompanyId != null && existingCompanyId != newCompanyId  ){
                    EditContact.LinkedContacts(
                        "contact",
                        "company",
                        newCompanyName,
                        newCompanyId,
                        listOf(existingCompanyId)
                    )
                }else{
                    //update the contact with the company
                    EditContact.LinkedContacts(
                        "contact",
                        "company",
                        newCompanyName,
                        existingCompanyId
                    )
                }
            }
        } else {
            // No previous link. A typed name with no picked id is sent with a null id rather than
            // an empty string.
            if (newCompanyName.isNotEmpty()) {
                //case new contact added
                EditContact.LinkedContacts(
                    "contact",
                    "company",
                    newCompanyName,
                    newCompanyId.takeIf { !it.isNullOrEmpty() }
                )
            } else {
                null
            }
        }
    }


    /**
     * Only the first linked location is considered.
     */
    private fun getLinkedLocations(): EditContact.LinkedLocationMethod {
        val existingLocationId =
            _contact.value?.linkedLocations?.firstOrNull()?.id

        // The country is judged by its code, not its display value.
        val isSomeValue =
            listOf(
                address.value.value,
                city.value.value,
                state.value.value,
                country.value.countryCode,
                zip.value.value
            ).any { value ->
                value.isNotEmpty()
            }

        // A delete is sent only when every field is empty and a saved location exists. When
        // everything is empty and nothing was saved, a location with empty fields and a null id is
        // still returned.
        val isDelete = !isSomeValue && !existingLocationId.isNullOrEmpty()
        if (isDelete) {
            return EditContact.LinkedLocationMethod(
                id = existingLocationId,
                isDeleted = true
            )
        }
        // A null id marks a new location; a non-empty id updates the saved one.
        return EditContact.LinkedLocationMethod(
            id = existingLocationId.takeIf { !it.isNullOrEmpty() },
            address = address.value.value,
            city = city.value.value,
            state = state.value.value,
            country = country.value.countryCode,
            pinCode = zip.value.value
        )
    }



    /**
     * Rows without a fieldInfoID are skipped. A blank row id becomes null, which marks the field
     * as new.
     */
    private fun getCustomFields(): MutableList<LinkedCustomField> {
        val list = mutableListOf<LinkedCustomField>()
        _customFieldsList.forEach { item ->
            val fieldID = item.fieldInfoID
            if(!fieldID.isNullOrEmpty()){
                val id = item.id.trim().takeIf { it.isNotEmpty() }
                val type = item.dataType?.trim()
                val refId = fieldID.trim()
                val value = item.value.trim()
                // call delete when value is empty
                val isDeleted = if (item.value.isEmpty()) {
                    true
                } else {
                    item.deleted
                }
                list.add(
                    LinkedCustomField(
                        id = id,
                        type = type,
                        referenceId = refId,
                        value = value,
                        isDeleted = isDeleted
                    )
                )
            }
        }
        // Logs every field value in the list.
        SentryLogcatAdapter.e(TAG, "getCustomFields list : $list")
        return list
    }

    /**
     * check all social's field is added
     */
     fun allSocialFieldsAreAdded(): Boolean {
        return isWebsite.value
                && isFacebook.value
                && isTwitter.value
                && isInstagram.value
                && isYoutube.value
                && isLinkedIn.value
    }

    /**
     * update visibility for email,mobile & social
     */
    fun updateFieldVisibility(showEmailLimit: Boolean, showPhoneLimit: Boolean) {
        // && binds tighter than ||. The "add" option is shown when either email or phone is below
        // its limit, or when website and social are enabled and not every channel checked by
        // allSocialFieldsAreAdded is present.
        _fieldVisibilityState.value = FieldVisibilityState(
            isEmailEnabled = !showEmailLimit,
            isPhoneEnabled = !showPhoneLimit,
            isShowAnyVisible = (contactSdkConfig?.showWebsiteAndSocial ?: true)
                    && !allSocialFieldsAreAdded() || !showEmailLimit || !showPhoneLimit
        )
    }

    /**
     * update mobile observer liveData
     */
    fun updatePhoneList() {
        // LiveData sets the value on every assignment, so observers first receive null and then
        // the list. They must accept null.
        _numberlistObserver.value = null;
        _numberlistObserver.value = _contactNumberList;
        errorLog("delete","viewmodel: ${_contactNumberList.toMutableList()}")
    }

    /**
     * update email observer liveData
     */
    fun updateEmailList() {
        _emaillistObserver.value = null;
        _emaillistObserver.value = _emailList;
    }

    /**
     *update specific mobile data when delete current contact
     */
    fun updateListForDeleteCurrentContact(selectedPhoneItemIndex: Int) {
        // The index must be inside _contactNumberList, or this throws IndexOutOfBoundsException.
        // The row is flagged rather than removed, so a saved number is still sent as a delete.
        _contactNumberList[selectedPhoneItemIndex].isDeleted = true
        updatePhoneList()
    }

    /**
     * The order decides the event prefix. The logged-in user's own profile wins over a business
     * profile, which wins over staff. Any other contact sends no event.
     */
    private fun sendSaveAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_save")
        } else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_save")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_save")
        }
    }

     fun sendPhoneEditAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_phone")
        } else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_phone")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_phone")
        }
    }

     fun sendEmailEditAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_email")
        }  else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_email")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_email")
        }
    }

     fun sendWebsiteEditAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_web")
        }  else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_web")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_web")
        }
    }

    /**
     * Requires both the business profile flag and ADMIN or OWNER access. With any other access
     * type the business events are not sent.
     */
    private fun isEditingBusinessProfile(): Boolean {
        return businessProfileFlow.value.isBusinessProfile && ContactAppPreferences.accessType.let { accessType ->
            accessType == AccessType.ADMIN || accessType == AccessType.OWNER
        }
    }

    private fun sendAnalytics(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(null, "Edit_Profile_Fragment", event)
        )
    }

}
