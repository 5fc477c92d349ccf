package com.nordevio.contactmodule.presentation.ui.add_update

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

@HiltViewModel
@SuppressLint("StaticFieldLeak")
class EditProfileViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application) {

    internal lateinit var repo: IContactRepository
    private lateinit var inputValidator: InputValidator
    internal lateinit var stringRepository: StringRepository
    internal lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider
    private lateinit var sessionManager: SessionManager
    private lateinit var timer: Timer
    private val DELAY: Long
    private lateinit var countryCode: MutableState<String>
    private lateinit var customerAlreadyExists: String
    private lateinit var staffAlreadyExists: String
    private lateinit var mPhoneUtil: PhoneNumberUtil
    internal lateinit var _emailList: SnapshotStateList<InputWrapper>
    private lateinit var _customFieldsList: SnapshotStateList<CustomFieldInputWrapper>

    internal lateinit var _contact: MutableState<Contact?>
    private lateinit var contact: MutableState<Contact>
    private lateinit var email: MutableState<InputWrapper>
    private lateinit var name: MutableState<InputWrapper>
    private var fullNameValid: String? = null
    private lateinit var contactId: String
    private lateinit var designation: MutableState<InputWrapper>
    private lateinit var aboutMe: MutableState<InputWrapper>
    private lateinit var notes: MutableState<InputWrapper>
    private lateinit var companyName: MutableState<InputWrapper>
    private lateinit var currency: MutableState<InputWrapper>

    private lateinit var countryCodeDetails: CountryDtoList

    private lateinit var showSaveButton: MutableState<Boolean>

    private lateinit var changesMade: MutableState<Boolean>

    internal suspend fun getAllCustomFields() {
        val customFieldInfoList = ArrayList<CustomFieldInputWrapper>()
        repo.getOrFetchFieldInfo().forEach { field ->
            customFieldInfoList.add(
                CustomFieldInputWrapper(
                    value = "",
                    dataType = field.dataType,
                    id = field.id,
                    name = field.name
                )
            )
        }
        // The repository is queried before clearing, so a failure leaves the old list in place.
        // Every field starts with an empty value.
        _customFieldsList.clear()
        _customFieldsList.addAll(customFieldInfoList)
    }

    /**
     * Delete-account is offered only on the user's own profile, as owner of the primary account,
     * for a non scheduling add-on user, and not for the SEN42 account.
     */
    private fun shouldShowDeleteAccountOption(): Boolean =
        ContactAppPreferences.userId == contactId && ContactAppPreferences.accountId != "SEN42" && !SessionAppPreferences.isSchedulingAddonUser && ContactAppPreferences.accessType == AccessType.OWNER && sessionManager.isCurrentAccountPrimary()

    private fun getPhoneNumberWithRegion(phoneNumber: String): ArrayList<CountryContactDto> {
        val countries = ArrayList<CountryContactDto>()
        val phoneUtils = PhoneUtils()
        val separatedValues = phoneUtils.separateCountryCodeAndPhoneNumber(phoneNumber)
        val countryDialingCode = separatedValues.first
        val extractedPhoneNumber = separatedValues.second
        // An empty default region means the number must start with + and its country code;
        // otherwise parse throws NumberParseException, which is not caught here.
        val numberProto = mPhoneUtil.parse(phoneNumber, "")
        // Only countries whose ISO code equals the number's region are kept. An unknown region
        // matches none, and the list comes back empty.
        val countryCodeDetailsByPhoneCode =
            countryCodeDetails.filter { it.countryCode == mPhoneUtil.getRegionCodeForNumber(numberProto) }
        countryCodeDetailsByPhoneCode.forEach {
            if (mPhoneUtil.isPossibleNumber(extractedPhoneNumber, it.countryCode)) {
                if (getRealMobileNumber(
                        extractedPhoneNumber, it.countryCode, it.dialingCode
                    )
                ) {
                    countries.add(
                        CountryContactDto(
                            it.name,
                            it.countryCode,
                            countryDialingCode,
                            it.iso3,
                            mobileNumber = extractedPhoneNumber
                        )
                    )
                }
            }
        }
        return countries
    }

    private fun setCurrencyValue(currencyCode: String, countryName: String) {
        // Both the currency code and the country name must match, ignoring case. With no match the
        // currency field is left unchanged.
        val currencyValue = countryCodeDetails.firstOrNull {
            it.currencyCode.equals(currencyCode, ignoreCase = true) && it.name.equals(
                countryName,
                ignoreCase = true
            )
        }
        currencyValue?.let {
            val resource: Resources = getApplication<Application>().resources
            // getIdentifier returns 0 when no drawable matches, so countryIcon then holds "0".
            // Most flags are flag_ plus the lowercased country code, for example "DE" gives
            // flag_de; the listed names use other drawable names.
            val identifier = resource.getIdentifier(
                when (it.name) {
                    "Palestine" -> "flag_ps"
                    "European Union" -> "flag_european_union"
                    "Western Sahara" -> "flag_eh"
                    "Saint Helena" -> "flag_sh_hl"
                    "Bonaire, Sint Eustatius and Saba" -> "flag_bq_se"
                    else -> "flag_${it.countryCode.lowercase(Locale.getDefault())}"
                }, "drawable", getApplication<Application>().packageName
            )
            currency.value = currency.value.copy(
                countryIcon = identifier.toString(),
                countryName = it.name,
                currencyCode = it.currencyCode,
                currencySymbol = it.currencySymbol
            )
        }
    }

    private fun getLinkedContacts() {
        viewModelScope.launch {
            // Only the first linked contact is used; with none the company field is not touched.
            val mLinkedContactId =
                _contact.value?.linkedContacts?.firstOrNull() ?: return@launch

            val mContactFlow = repo.getContactByIdFlow(mLinkedContactId).firstOrNull()

            // If the linked contact is not found, the company id becomes null and its value empty.
            getCompanyName().value = getCompanyName().value.copy(
                id = mContactFlow?.id,
                value = mContactFlow?.fullName ?: ""
            )
        }
    }

    fun onEmailEntered(input: String, index: Int) {
        changesMade.value = true
        var errorMsg = inputValidator.getEmailErrorIdOrNull(input)
        email.value = email.value.copy(value = input, error = errorMsg)
        // index must be a valid position in _emailList, or this throws IndexOutOfBoundsException.
        _emailList[index] = _emailList[index].copy(
            _emailList[index].id,
            input,
            errorMsg,
            false,
            stringRepository.getString(R.string.contact_common_email_text)
        )

        // This value comes from local validation only; the email lookup may overwrite it.
        showSaveButton.value = errorMsg.isNullOrEmpty()
        // A cancelled java.util.Timer cannot schedule again, so each keystroke cancels the pending
        // lookup and builds a fresh Timer. This debounces the email check by DELAY * 2.
        timer.cancel()
        // With a local format error the database lookup is skipped and the save button stays
        // hidden.
        if (errorMsg.isNullOrEmpty().not()) return
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                viewModelScope.launch(Dispatchers.IO) {
                    val contacts = repo.getContactsByEmail(input.trim())
                    val isStaff = !_contact.value?.login.isNullOrEmpty()
                    val (message, canSave) = checkEmailInContactDb(contacts, isStaff)
                    errorMsg = message
                    // The TimerTask runs on the timer thread and the query runs on IO, so snapshot
                    // state is written back on Main.
                    withContext(Dispatchers.Main) {
                        _emailList[index] = _emailList[index].copy(error = errorMsg)
                        showSaveButton.value = canSave
                    }
                }
            }
        }, DELAY * 2)
    }

    /**
     * Returns the error text to show, or null, and whether the save button may be shown. For
     * example, no contacts with this email gives (null, true).
     */
    internal fun checkEmailInContactDb(
        mContacts: List<Contact>, isStaff: Boolean
    ): Pair<String?, Boolean> {
        var restrictSaving = true

        if (mContacts.isEmpty()) return Pair(null, restrictSaving)

        val matchName =
            mContacts.any { it.fullName?.trim() == name.value.value.trim() } // check name if present

        if (isStaff) {

            // The infix and is not short-circuit, so the scan runs even when matchName is false. A
            // staff email blocks saving when the name matches and every hit is another contact or
            // holds a login.
            if (matchName and mContacts.all { it.id != contactId || !it.login.isNullOrEmpty() }) return Pair(
                staffAlreadyExists, false
            )

            if (matchName and mContacts.any { it.id == contactId }) return Pair(
                staffAlreadyExists, false
            )

            // Otherwise the email is reported as existing, but saving stays allowed.
            return Pair(
                stringRepository.getString(R.string.contact_input_error_message_staff_already_exists),
                restrictSaving
            )
        } else {
            if (matchName and mContacts.all { it.id != contactId }) return Pair(
                customerAlreadyExists, false
            )

            // A customer email whose name matches a different contact blocks saving; any other hit
            // shows the message but still allows saving.
            return Pair(
                terminologyStringProvider.getString(
                    ContactModuleTerminologyStringProvider.TerminologyString.Error.EmailExist
                ), restrictSaving
            )
        }
    }

    fun onNameEntered(input: String) {
        changesMade.value = true
        fullNameValid = input
        val errorMsg = inputValidator.getNameErrorIdOrNull(input)
        name.value = name.value.copy(value = input, error = errorMsg)
        // Saving stays hidden until the debounced name check finishes. After a local name error
        // the check does nothing, so it stays hidden.
        showSaveButton.value = false
        timer.cancel()
        timer = Timer()
        timer.schedule(NameEnteredTask(this, input, errorMsg), DELAY)
    }

    fun onDesignationEntered(input: String) {
        changesMade.value = true
        designation.value = designation.value.copy(value = input)
        showSaveButton.value = true

    }

    fun onAboutMeEntered(input: String) {
        changesMade.value = true
        aboutMe.value = aboutMe.value.copy(value = input)
        showSaveButton.value = true
    }

    fun onNoteEntered(input: String) {
        changesMade.value = true
        notes.value = notes.value.copy(value = input)
        showSaveButton.value = true
    }

    fun onCustomFieldInfoEntered(input: String, index: Int) {
        changesMade.value = true
        // index must be a valid position in _customFieldsList, or this throws
        // IndexOutOfBoundsException.
        _customFieldsList[index] = _customFieldsList[index].copy(value = input)
        showSaveButton.value = true
    }

    private class NameEnteredTask(
        val eViewModel: EditProfileViewModel, val input: String, val errorMsg: String?
    ) : TimerTask() {
        override fun run() {
            eViewModel.viewModelScope.launch {
                val inputName = input.trim()
                // The database lookup runs only when local validation passed.
                if (errorMsg.isNullOrEmpty()) {
                    val status = withContext(Dispatchers.IO) {
                        eViewModel.repo.checkNameInContactDb(
                            inputName, eViewModel.contactId
                        )
                    }
                    // fullNameValid holds the latest raw input, so a result is applied only if no
                    // newer name was typed meanwhile. An input with leading or trailing spaces
                    // never equals its trimmed form, so its result is dropped as well.
                    if (eViewModel.fullNameValid != inputName) cancel() else {
                        withContext(Dispatchers.Main) {
                            when (status) {
                                NameSearchStatus.NOT_EXIST_IN_ENRICHMENT_MODULE -> {
                                    eViewModel.showSaveButton.value = true
                                    cancel()
                                }

                                // Lookup failures and an unfinished lookup are treated like a new
                                // name: the error is cleared and saving is allowed.
                                NameSearchStatus.NOT_EXIST_IN_CONTACT_MODULE,
                                NameSearchStatus.ERROR,
                                NameSearchStatus.LOADING -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        error = null
                                    )
                                    eViewModel.showSaveButton.value = true
                                    cancel()
                                }

                                NameSearchStatus.EXIST_IN_CONTACT_MODULE -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        error = eViewModel.stringRepository.getString(R.string.contact_profile_staff_customer_error)
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }

                                NameSearchStatus.NET_ERROR -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        error = eViewModel.stringRepository.getString(R.string.contact_common_no_network_text)
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }

                                // Several matches clear the error but still block saving.
                                NameSearchStatus.MULTIPLE_EXIST -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        error = null
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }

                                NameSearchStatus.BLACK_LIST -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        error = eViewModel.stringRepository.getString(R.string.contact_input_error_message_blacklist)
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
