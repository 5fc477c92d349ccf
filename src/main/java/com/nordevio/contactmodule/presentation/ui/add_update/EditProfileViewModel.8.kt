package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.getNanpCountryAreaCodes
import com.nordevio.contactmodule.domain.utils.isNanpCountry
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

internal class EditProfileViewModel(
    application: Application,
    private val stringRepository: StringRepository,
    private val inputValidator: InputValidator
) : AndroidViewModel(application) {

    /**
     * Throws ClassCastException if the Application does not implement ContactSDKInterface. Every
     * label and account lookup below goes through this cast.
     */
    private val appe get() = getApplication<Application>() as ContactSDKInterface

    private val mPhoneUtil = PhoneNumberUtil.getInstance()

    private val _contact: MutableState<Contact?> = mutableStateOf(null)

    private val isStaff = mutableStateOf(false)

    private val nameNotInContactDb = mutableStateOf(true)

    /**
     * Runs during construction, so the logged-in user name is read once when the view model is
     * created.
     */
    private val businessProfileFlow =
        MutableStateFlow(BusinessProfileState(accountId = appe.getLoggedInUserName()))

    private var fullNameValid: String = "VALID"

    private val _showWorkingHours = MutableLiveData<Event<BusinessProfileState>>()

    private val _showBreaks = MutableLiveData<Event<BusinessProfileState>>()

    private val companyList: State<List<CompanyWrapper>> = mutableStateOf(listOf())

    private val _emailList: SnapshotStateList<InputWrapper> = mutableStateListOf()

    private val _contactNumberList: SnapshotStateList<InputWrapper> = mutableStateListOf()

    private val website = mutableStateOf(InputWrapper(label = ""))
    private val facebook = mutableStateOf(InputWrapper(label = ""))
    private val twitter = mutableStateOf(InputWrapper(label = ""))
    private val instagram = mutableStateOf(InputWrapper(label = ""))
    private val youtube = mutableStateOf(InputWrapper(label = ""))
    private val skype = mutableStateOf(InputWrapper(label = ""))
    private val linkedIn = mutableStateOf(InputWrapper(label = ""))


    // --- State values Shown to user for input editing & validation

    private val name =
        mutableStateOf(InputWrapper(label = getApplication<Application>().getString(R.string.contact_common_name_text)))

    private val companyName = mutableStateOf(
        InputWrapper(
            label = getApplication<Application>().getString(R.string.common_company_text)
        )
    )
    private val city =
        mutableStateOf(InputWrapper(label = appe.getAppContext().getString(R.string.contact_common_city_text)))
    private val state =
        mutableStateOf(InputWrapper(label = appe.getAppContext().getString(R.string.contact_common_state_text)))
    private val zip =
        mutableStateOf(InputWrapper(label = appe.getAppContext().getString(R.string.contact_common_zip_text)))
    private val country =
        mutableStateOf(InputWrapper(label = appe.getAppContext().getString(R.string.contact_common_country_text)))

    private val showSaveButton = mutableStateOf(false)

    private val showSaveButtonForIndustryCustomField = mutableStateOf(false)

    private val showSaveButtonForCurrencyCustomField = mutableStateOf(false)

    private val changesMade = mutableStateOf(false)
    private val isEditingLoggedInUser = false

    /* ------------------- UI event handlers ---------------- */

    /**
     * this should be called when user enters a company name from UI
     */
    fun onCompanyNameEntered(input: String) {

        changesMade.value = true
        // The stored company name is trimmed but the input is not, and the comparison is
        // case-sensitive. Input with surrounding spaces never matches an existing company.
        val company = companyList.value.find { it.companyName?.trim()?.equals(input) == true }

        if (company != null) {
            // reroute to company selection flow
            onCompanyChanged(company)
        } else {
            companyName.value = companyName.value.copy("", value = input)
            showSaveButton.value = true
        }
    }

    fun onCityEntered(input: String) {
        changesMade.value = true
        city.value = city.value.copy(value = input)
        showSaveButton.value = true
    }

    fun onStateEntered(input: String) {
        changesMade.value = true
        state.value = state.value.copy(value = input)
        showSaveButton.value = true
    }

    fun onZipCodeEntered(input: String) {
        changesMade.value = true
        zip.value = zip.value.copy(value = input)
        showSaveButton.value = true
    }

    fun onCountryEntered(input: String) {
        changesMade.value = true
        country.value = country.value.copy(value = input)
        showSaveButton.value = true
    }

    /* ---------------- input validators  --------------------*/

    fun onWebsiteEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        website.value = website.value.copy(value = input, errorMsg = errorMsgId)
        // The save button follows only this field's latest result, so a valid entry here
        // re-enables it even if another field still shows an error.
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    fun onFacebookEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        facebook.value = facebook.value.copy(value = input, errorMsg = errorMsgId)
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    fun onTwitterEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        twitter.value = twitter.value.copy(value = input, errorMsg = errorMsgId)
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    fun onInstagramEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        instagram.value = instagram.value.copy(value = input, errorMsg = errorMsgId)
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    fun onYouTubeEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        youtube.value = youtube.value.copy(value = input, errorMsg = errorMsgId)
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    fun onSkypeEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        skype.value = skype.value.copy(value = input, errorMsg = errorMsgId)
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    fun onLinkedInEntered(input: String) {
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        linkedIn.value = linkedIn.value.copy(value = input, errorMsg = errorMsgId)
        showSaveButton.value = errorMsgId.isNullOrEmpty()
    }

    /**
     * this should be called when user clicks on the save button
     */

    fun onSaveClicked() {

        sendSaveAnalytics()

        val getNameFromUi = name.value.value.trim()

        // Only the first non-deleted email and phone count toward the "something filled in" check
        // below.
        val getEmailFromUi = _emailList.firstOrNull { !it.isDeleted }?.value
        val getCompanyFromUI = companyName.value.value.trim()
        val getPhoneFromUI = _contactNumberList.firstOrNull { !it.isDeleted }?.value

        // Single-branch when, acting as a guard: an empty fullNameValid stops the save before any
        // list validation.
        when (true) {

            // an empty fullNameValid blocks saving with a full name error
            fullNameValid.isEmpty() -> {

                nameNotInContactDb.value = false

                name.value = name.value.copy(
                    value = getNameFromUi,
                    errorMsg = stringRepository.getString(R.string.contact_input_error_message_invalid_full_name)
                )
                return
            }
        }

        // validate contact numbers and emails
        val inputWrapperList = ArrayList<InputWrapper>()
        inputWrapperList.addAll(_contactNumberList)
        inputWrapperList.addAll(_emailList)

        var invalidContactNumberCount = 0
        var invalidEmailCount = 0

        // Entries are sorted by label. Anything whose label contains the email text is treated as
        // an email, and everything else as a phone number.
        inputWrapperList.forEach {
            // check also for warning, so that warnings won't be validated
            if (it.label.contains(
                    stringRepository.getString(
                        com.nordevio.contactmodule.R.string.contact_common_email_text
                    )
                )
            ) {
                // Entries with a hard error are re-run through the entry handler. Entries with no
                // error, or only a warning, are counted.
                if (!it.errorMsg.isNullOrEmpty() && !it.isWarning) {
                    // indexOf matches by equals, so with duplicate entries the first equal one is
                    // revalidated.
                    onEmailEntered(it.value, _emailList.indexOf(it))
                } else {
                    invalidEmailCount++
                }
            } else {
                if (!it.errorMsg.isNullOrEmpty() && !it.isWarning) {
                    onMobileNumberEntered(
                        it.value,
                        _contactNumberList.indexOf(it),
                        stringRepository.getString(
                            com.nordevio.contactmodule.unified.R.string.contact_input_error_message_invalid_phone_number
                        )
                    )
                } else {
                    invalidContactNumberCount++
                }
            }
        }

        when {
            // all contact numbers and emails free of errors, a valid name,
            // and at least one of name, company, email or phone filled in
            invalidContactNumberCount == _contactNumberList.size &&
                    invalidEmailCount == _emailList.size &&
                    inputValidator.isValidName(getNameFromUi) &&
                    (!getNameFromUi.isBlank() || !getCompanyFromUI.isBlank() ||
                            !getEmailFromUi.isNullOrBlank() || !getPhoneFromUI.isNullOrBlank()) -> {

                // a contact with a login, or a staff member, must keep a name
                when {
                    // && binds tighter than ||, so each side pairs its own condition with an empty
                    // name.
                    _contact.value?.login.isNullOrEmpty().not() && getNameFromUi.isEmpty() ||

                            // check here to blank Name For Staff
                            _contact.value?.isStaff == true && getNameFromUi.isEmpty() -> {
                        name.value = name.value.copy(
                            value = getNameFromUi,
                            errorMsg = getApplication<Application>().getString(
                                com.nordevio.contactmodule.unified.R.string.contact_input_error_message_invalid_name
                            )
                        )
                        return
                    }
                }


                // With both the industry and currency flags set,
                // updateAccountForCustomLinkedFields runs twice.
                if (showSaveButtonForIndustryCustomField.value) {
                    updateAccountForCustomLinkedFields()
                    updateCompanyForCustomLinkedFields("industry")
                }

                if (showSaveButtonForCurrencyCustomField.value) {
                    updateAccountForCustomLinkedFields()
                    updateCompanyForCustomLinkedFields("currency")
                }

                // Contact fields are written only when some handler left the save button enabled.
                // Custom linked fields above are saved independently of this.
                if (showSaveButton.value) {
                    updateContact()
                }
            }

            // show error message for an empty name
            getNameFromUi.isEmpty() -> {
                name.value = name.value.copy(
                    value = getNameFromUi,
                    errorMsg = getApplication<Application>().getString(
                        com.nordevio.contactmodule.unified.R.string.contact_input_error_message_invalid_name
                    )
                )
                return
            }

        }
    }

    fun onWorkingHoursClicked() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_workinghrs")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_workinghrs")
        }

        _showWorkingHours.value = Event(businessProfileFlow.value)
    }

    fun onBreaksClicked() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_breaks")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_breaks")
        }
        _showBreaks.value = Event(businessProfileFlow.value)
    }

    /**
     * Returns true when there is no number or no region to check. Returns false when the number
     * fails to parse or is not valid for the region.
     */
    private fun getRealMobileNumber(
        value: String?, countryCodeIso: String?,
        countryCode: String
    ): Boolean {

        if (value == null || value == "" ||
            countryCodeIso == null || countryCodeIso == ""
        ) {
            return true
        }

        try {

            // Throws NumberParseException for unparseable input, caught below. This parse result
            // is used only for non-NANP numbers.
            val phoneNumber = mPhoneUtil.parse(value, countryCodeIso.uppercase(Locale.ROOT))

            // check for NANP countries, we may need to re format this number
            val numberWithoutCountryCode = PhoneUtils().separateCountryCodeAndPhoneNumber(value).component2()
            val nanpCountryAreaCode = mPhoneUtil.getNanpCountryAreaCodes()
            // Normalises the dialling code so the NANP check gets a leading plus, e.g. "1" becomes
            // "+1".
            val idd = if (!countryCode.startsWith("+")) {
                "+$countryCode"
            } else {
                countryCode
            }
            val value1 = if (mPhoneUtil.isNanpCountry(idd)) {
                // A region with no known area code yields "", which every string starts with, so
                // the number is left unchanged.
                val areaCode = nanpCountryAreaCode[countryCodeIso.uppercase(Locale.ROOT)] ?: ""

                // Adds the region's area code when the local number lacks it. For example, area
                // code "123" and number "4567890" become "1234567890", while "1234567890" stays as
                // is.
                val formattedFullNumber = if (numberWithoutCountryCode.startsWith(areaCode)) {
                    numberWithoutCountryCode
                } else {
                    "$areaCode$numberWithoutCountryCode"
                }

                mPhoneUtil.parse(
                    formattedFullNumber,
                    countryCodeIso.uppercase(Locale.ROOT)
                )
            } else {
                phoneNumber
            }

            // Validates against the same upper-cased region used for parsing, so a number valid
            // only in another region is rejected.
            if (!mPhoneUtil.isValidNumberForRegion(
                    value1,
                    countryCodeIso.uppercase(Locale.ROOT)
                )
            ) {
                return false
            }
        } catch (ex: NumberParseException) {
            // Parse failures are reported and treated as an invalid number rather than propagated
            // to the caller.
            SentryHelper.captureMessageAsPerContactModule("Edit Profile - Check real phone number failed", ex)
            return false
        }

        return true
    }
}
