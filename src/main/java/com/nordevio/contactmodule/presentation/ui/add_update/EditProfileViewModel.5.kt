package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.getFirstCountryNameOrCode
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.getFormattedNationalNumber
import com.nordevio.contactmodule.domain.utils.getHandledHtmlString
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Holds the editable state for one contact, identified by contactId, as Compose state and
 * LiveData.
 */
class EditProfileViewModel(
    application: Application,
    private val contactId: String,
    private val repo: IContactRepository,
    private val stringRepository: StringRepository
) : AndroidViewModel(application) {

    private val TAG = EditProfileViewModel::class.java.simpleName
    private val mPhoneUtil = PhoneNumberUtil.getInstance()

    private val _contact: MutableState<Contact?> = mutableStateOf(null)
    private val _showDeleteAccountOption: MutableState<Boolean> = mutableStateOf(false)
    private val _isStaff: MutableState<Boolean> = mutableStateOf(false)
    val isStaff: MutableState<Boolean> = _isStaff
    private val _loggedInEmail: MutableState<String?> = mutableStateOf(null)
    private val _shouldShowPrimaryOption: MutableState<Boolean> = mutableStateOf(false)

    private val businessProfileFlow = MutableStateFlow(BusinessProfileState())

    private var fullNameValid: String? = ""

    private var isWebsite = mutableStateOf(false)
    private var isFacebook = mutableStateOf(false)
    private var isTwitter = mutableStateOf(false)
    private var isInstagram = mutableStateOf(false)
    private var isYoutube = mutableStateOf(false)
    private var isSkype = mutableStateOf(false)
    private var isLinkedIn = mutableStateOf(false)

    private var countryFlag = mutableStateOf("")
    var countryDialCode = mutableStateOf("")
    var countryCode: MutableState<String?> = mutableStateOf(null)

    private var isEmailAvailable: MutableState<Boolean> = mutableStateOf(false)

    private val _emailList: SnapshotStateList<InputWrapper> = mutableStateListOf()
    private val emailList: SnapshotStateList<InputWrapper> = this._emailList
    private val _contactNumberList = mutableStateListOf<InputWrapper>()
    private val _customFieldsList = mutableStateListOf<CustomFieldInputWrapper>()

    private val _numberlistObserver = MutableLiveData<List<InputWrapper>>()
    private val _emaillistObserver = MutableLiveData<List<InputWrapper>>()

    private val website = mutableStateOf(InputWrapper("", "https://", "", false, "", "", "", "", "", "", false, false))
    private val facebook = mutableStateOf(InputWrapper("", "https://", "", false, "", "", "", "", "", "", false, false))
    private val twitter = mutableStateOf(InputWrapper("", "https://", "", false, "", "", "", "", "", "", false, false))
    private val instagram = mutableStateOf(InputWrapper("", "https://", "", false, "", "", "", "", "", "", false, false))
    private val youtube = mutableStateOf(InputWrapper("", "https://", "", false, "", "", "", "", "", "", false, false))
    private val skype = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val linkedIn = mutableStateOf(InputWrapper("", "https://", "", false, "", "", "", "", "", "", false, false))
    private val name = mutableStateOf<InputWrapper>(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val designation = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val aboutMe = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val notes = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    val address = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    val city = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val state = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val zip = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val country = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val industry = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))
    private val currency = mutableStateOf(InputWrapper("", "", "", false, "", "", "", "", "", "", false, false))

    private val profileUrl = mutableStateOf<String>("")

    private val isNotBusinessProfile = mutableStateOf(false)
    private val showSaveButton = mutableStateOf(false)
    private val changesMade = mutableStateOf(false)
    private var countryCodeDetails: CountryDtoList = CountryDtoList()
    private var countryLinkedCustomFiledForCompany: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForCompany: LinkedCustomField? = null
    private var industryLinkedCustomFieldForCompany: LinkedCustomField? = null

    /**
     * Loads the contact once and fills every form field, list and flag from it. It leaves the
     * email and phone lists with at least one row each.
     */
    private suspend fun getContact() {
        val emailSet = HashSet<String>()
        // first() takes one snapshot of the contact. Later emissions of the flow are not picked up
        // here.
        _contact.value = repo.getContactByIdFlow(contactId).first()

        // This runs after _contact is set from the repository.
        _showDeleteAccountOption.value = shouldShowDeleteAccountOption()

        getLinkedContacts()

        _contact.value?.let { contact ->
            if (contact.category == "company") {
                businessProfileFlow.update { it.copy(isAccountSelected = true) }
                name.value = name.value.copy(
                    placeHolder = stringRepository.getString(R.string.contact_common_business_name_text)
                )
            } else {
                isNotBusinessProfile.value = true
            }

            _isStaff.value = contact.isStaff
            _loggedInEmail.value = contact.login.toString()
            // The primary option stays hidden for staff, and for contacts whose source is "Custom
            // Booking Page".
            _shouldShowPrimaryOption.value = !_isStaff.value && contact.source != "Custom Booking Page"

            contact.linkedContactMethods?.let {
                // Primary methods first, then the contact's login
                val list = it.sortedByDescending { method -> method.primary == true }
                    .sortedByDescending { method -> method.value == contact.login }

                // sortedByDescending is stable, so the second sort is the main key: the login
                // value comes first, then primary methods, then the rest. For example, [a,
                // b(primary), c(login)] becomes [c, b, a].
                for (contactMethod in list) {
                    val value = contactMethod.value
                    // Methods whose deleted flag is null fail this check and are skipped along
                    // with deleted ones, so isDeleted below is always false.
                    if (contactMethod.type == "email" && contactMethod.deleted == false) {
                        if (!value.isNullOrEmpty()) {
                            // Repeated addresses are dropped so each email appears once. The
                            // observer below is still refreshed for a duplicate.
                            if (emailSet.add(value)) {
                                // Only non-staff contacts can edit, and then only their primary
                                // methods.
                                _emailList.add(
                                    InputWrapper(
                                        id = contactMethod.id,
                                        value = value,
                                        placeHolder = stringRepository.getString(R.string.contact_common_email_text),
                                        isEditable = contact.isStaff.not() && contactMethod.primary == true,
                                        isDeleted = contactMethod.deleted == true
                                    )
                                )
                            }
                            _emaillistObserver.value = emailList.toMutableList()
                        }
                    } else if (contactMethod.type == "phone" && contactMethod.deleted == false) {
                        var countryCodeObject: CountryContactDto? = null
                        if (!value.isNullOrEmpty()) {
                            try {
                                val numbersWithRegion = getPhoneNumberWithRegion(value)

                                for (region in numbersWithRegion) {
                                    // A region is used only if its dialing code plus national
                                    // number rebuilds the raw value exactly. With no match,
                                    // countryCodeObject stays null and the method keeps its own
                                    // countryCode.
                                    if ("${region.dialingCode}${region.phoneNumber}" == value) {
                                        countryCodeObject = region
                                        break
                                    }
                                }
                            } catch (e: NumberParseException) {
                                SentryHelper.captureMessageAsPerContactModule(title = "Edit Profile - Get phone number with region failed", throwable = e)
                                errorLog(TAG, "getContact: NumberParseException was thrown: $e")
                            }
                        }

                        if (countryCodeObject != null) {
                            // This writes onto the contact method itself. The dial code below
                            // reads it from there, falling back to countryDialCode.
                            contactMethod.countryCode = countryCodeObject.dialingCode
                        }

                        if (!value.isNullOrEmpty()) {
                            val (counrtyCode, contactNumber) = PhoneUtils().separateCountryCodeAndPhoneNumber(value)
                            val formattedNumber = getFormattedNationalNumber(mPhoneUtil, counrtyCode, contactNumber)
                            _contactNumberList.add(
                                InputWrapper(
                                    id = contactMethod.id,
                                    value = formattedNumber,
                                    placeHolder = stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                                    isEditable = contact.isStaff.not() && contactMethod.primary == true,
                                    countryCode = countryCodeObject?.countryCode ?: "",
                                    countryDialCode = contactMethod.countryCode ?: countryDialCode.value,
                                    isDeleted = contactMethod.deleted == true
                                )
                            )

                            // Every added number resets these from the first row. Later numbers
                            // with no dial code therefore inherit the first number's dial code.
                            countryFlag.value = _contactNumberList.firstOrNull()?.countryCode ?: ""
                            countryDialCode.value = _contactNumberList.firstOrNull()?.countryDialCode ?: ""
                            // This posts the live state list itself, while the email path posts a
                            // copy.
                            _numberlistObserver.value = _contactNumberList
                        }
                    } else if (contactMethod.type == "web" && contactMethod.deleted == false) {
                        // Only web methods titled "website" are kept. If there are several, the
                        // last one processed wins.
                        if (contactMethod.title == "website") {
                            website.value = website.value.copy(id = contactMethod.id, value = value.orEmpty())
                            isWebsite.value = true
                        }
                    } else if (contactMethod.type == "social" && contactMethod.deleted == false) {
                        // Subtypes are matched ignoring case, and unknown ones are skipped. A
                        // repeated subtype overwrites the earlier one.
                        when {
                            contactMethod.subType.equals("Facebook", ignoreCase = true) -> {
                                facebook.value = facebook.value.copy(id = contactMethod.id, value = value.orEmpty())
                                isFacebook.value = true
                            }
                            contactMethod.subType.equals("Twitter", ignoreCase = true) -> {
                                twitter.value = twitter.value.copy(id = contactMethod.id, value = value.orEmpty())
                                isTwitter.value = true
                            }
                            contactMethod.subType.equals("Instagram", ignoreCase = true) -> {
                                instagram.value = instagram.value.copy(id = contactMethod.id, value = value.orEmpty())
                                isInstagram.value = true
                            }
                            contactMethod.subType.equals("YouTube", ignoreCase = true) -> {
                                youtube.value = youtube.value.copy(id = contactMethod.id, value = value.orEmpty())
                                isYoutube.value = true
                            }
                            contactMethod.subType.equals("Skype", ignoreCase = true) -> {
                                skype.value = skype.value.copy(id = contactMethod.id, value = value.orEmpty())
                                isSkype.value = true
                            }
                            contactMethod.subType.equals("LinkedIn", ignoreCase = true) -> {
                                linkedIn.value = linkedIn.value.copy(id = contactMethod.id, value = value.orEmpty())
                                isLinkedIn.value = true
                            }
                        }
                    }
                }
            }

            // Ensures there is always one editable phone row. Its dial code and flag are whatever
            // countryDialCode and countryFlag held before this load.
            if (_contactNumberList.isEmpty()) {
                _contactNumberList.add(
                    InputWrapper(
                        placeHolder = stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                        countryDialCode = countryDialCode.value,
                        countryCode = countryFlag.value,
                        isEditable = true
                    )
                )
                _numberlistObserver.value = _contactNumberList
            }

            // Guarantees a first row, so get(0) below cannot throw.
            if (_emailList.isEmpty()) {
                _emailList.add(
                    InputWrapper(
                        placeHolder = stringRepository.getString(R.string.contact_common_email_text),
                        isEditable = true
                    )
                )

                _emaillistObserver.value = _emailList
            }

            // This is true only when the first email row has no value, which includes the
            // placeholder row added above.
            isEmailAvailable.value = _emailList.get(0).value.isNullOrEmpty()

            name.value = if (contact.category == "company") {
                name.value.copy(
                    value = contact.fullName.toString()
                )
            } else {
                contact.firstName.let {
                    // The literal "null" is treated like a missing first name. "#unknown" clears
                    // the name, while the full name is used otherwise.
                    if (it.isNullOrEmpty() || it == "null") {
                        // No usable first name, fall back to the full name
                        name.value.copy(value = contact.fullName.toString())
                    } else if (it == "#unknown") {
                        name.value.copy(value = "")
                    } else {
                        // Concatenate first name and last name with a space
                        val contactName = it
                        // Only the last name is trimmed and prefixed with a space. For example,
                        // "Ann" and " Lee " give "Ann Lee", and a blank last name gives "Ann".
                        val lastName = contact.lastName.let { name ->
                            if (name.isNullOrBlank()) "" else " ${name.trim()}"
                        }
                        name.value.copy(value = "$contactName$lastName")
                    }
                }
            }

            // An unmatched or missing country leaves both the country name and code empty.
            val countryName = getFirstCountryNameOrCode(contact.linkedLocations) ?: ""

            val filteredCountryCodeDetails = countryCodeDetails.find {
                it.hasCountryCode(countryName)
            }

            val countryNameValue = filteredCountryCodeDetails?.name

            // Holds the name exactly as loaded, after the rules above.
            fullNameValid = name.value.value

            // Only the first linked location fills the address fields.
            address.value = address.value.copy(value = contact.linkedLocations?.firstOrNull()?.address ?: "")
            city.value = city.value.copy(value = contact.linkedLocations?.firstOrNull()?.city ?: "")
            state.value = state.value.copy(value = contact.linkedLocations?.firstOrNull()?.state ?: "")
            zip.value = zip.value.copy(value = contact.linkedLocations?.firstOrNull()?.zip ?: "")

            val countryCodeValue = countryNameValue?.let { getCountryCodeByCountryName(it) }

            country.value = country.value.copy(value = countryNameValue ?: "", countryCode = countryCodeValue ?: "")

            // The postal label and state are only refreshed once a country has been resolved.
            if (country.value.value.isNullOrEmpty().not()) {
                updatePostalLabel()
                updateState()
            }

            designation.value = designation.value.copy(value = contact.title.orEmpty())
            aboutMe.value = aboutMe.value.copy(value = contact.comments ?: "")
            // Notes and about-me share the same comments text. Only notes passes it through
            // getHandledHtmlString.
            notes.value = notes.value.copy(value = contact.comments?.let { getHandledHtmlString(it) } ?: "")

            profileUrl.value = contact.photoID ?: ""

            // This only fills fields already present in _customFieldsList, matching fieldInfoID
            // case-insensitively. Unmatched items are ignored, and for repeated IDs the last item
            // wins.
            _contact.value?.customField?.let { customFieldItems ->
                customFieldItems.forEach { item ->
                    val index = _customFieldsList.indexOfFirst {
                        it.fieldInfoID.equals(item?.fieldInfoID, true)
                    }

                    if (index != -1) {
                        val existing = _customFieldsList[index]
                        _customFieldsList[index] = existing.copy(
                            value = item?.value?.trim() ?: "",
                            id = item?.id?.trim() ?: ""
                        )
                    }
                }
            }

            val linkedCustomFields = _contact.value?.customField
            if (linkedCustomFields != null) {
                // The list is sorted first so the lookups take the latest value for each fixed
                // field ID: industry, currency and country, in that order.
                val sortedLinkedCustomField = ContactUtil.sortLinkedCustomFields(linkedCustomFields)
                val industry = ContactUtil.getLatestLinkedCustomFieldValue(sortedLinkedCustomField, "f191a45f-63b6-4779-a147-32b55694a1c7")
                if (industry != null) {
                    industryLinkedCustomFieldForCompany = industry
                    val value = getIndustryNameById(industry.value)
                    this.industry.value = this.industry.value.copy(value = value)
                }
                val currency = ContactUtil.getLatestLinkedCustomFieldValue(sortedLinkedCustomField, "904b0309-0435-4df3-a3d3-ae90707b6573")
                if (currency != null) {
                    currencyLinkedCustomFieldForCompany = currency
                    this.currency.value = this.currency.value.copy(currency = currency.value ?: "")
                }
                val countryCheck = ContactUtil.getLatestLinkedCustomFieldValue(sortedLinkedCustomField, "a7817b12-d247-42b2-8f86-fb51fd5ec614")
                if (countryCheck != null) {
                    countryLinkedCustomFiledForCompany = countryCheck
                    // Set on the current currency wrapper without copy, so the state value itself
                    // is not replaced here.
                    this.currency.value.countryName = countryCheck.value ?: ""
                }
                // These read the class fields, so a value found on an earlier load can still count
                // here. Both must be present for setCurrencyValue, otherwise the linked custom
                // fields are fetched.
                val currencyValue = currencyLinkedCustomFieldForCompany?.value
                val countryValue = countryLinkedCustomFiledForCompany?.value
                if (currencyValue != null && countryValue != null) {
                    setCurrencyValue(currencyValue, countryValue)
                } else {
                    // Currency or country missing, load them from the linked custom fields
                    fetchLinkedCustomMethods(_contact.value?.linkedCustomFields, "company")
                }
            } else {
                fetchLinkedCustomMethods(_contact.value?.linkedCustomFields, "company")
            }
        }

        // Reset after loading, so filling the fields from the stored contact does not count as a
        // user edit.
        showSaveButton.value = false
        changesMade.value = false
    }

}
