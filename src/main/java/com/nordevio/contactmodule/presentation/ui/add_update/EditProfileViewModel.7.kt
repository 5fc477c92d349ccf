package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.model.countries.FlexModel
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.translateToAdministrativeAreaResource
import com.nordevio.contactmodule.domain.utils.translateToLocalityResource
import com.nordevio.contactmodule.domain.utils.translateToPostalCodeResource
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val stringRepository: StringRepository

    private val contact: MutableState<Contact>

    private val _contactNumberList = mutableStateListOf<InputWrapper>()
    private val mobileNumber: MutableState<InputWrapper>
    val state: MutableState<InputWrapper>
    private val zip: MutableState<InputWrapper>
    val country: MutableState<InputWrapper>


    private var timer: Timer
    private val DELAY: Long
    private var countryCodeDetails: CountryDtoList
    private val name: MutableState<InputWrapper>
    private val address: MutableState<InputWrapper>
    private val city: MutableState<InputWrapper>
    private val customerAlreadyExists: String

    private val _getCountryCode: MutableState<String>

    private val _isStateFound: MutableState<Boolean>

    private var currencyModel: CountryContactDto?
    private val contactId: String
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider
    private val readStateUseCase: ReadStateUseCase
    private var selectedCurrency: String?
    private var selectedCountry: String?
    private val inputValidator: InputValidator
    private val _numberlistObserver: MutableLiveData<List<InputWrapper>>
    private val companyName: MutableState<InputWrapper>
    private val showSaveButton: MutableState<Boolean>
    private val showSaveButtonForCurrencyCustomField: MutableState<Boolean>
    private val changesMade: MutableState<Boolean>
    private var flexCodeList: FlexModel



    fun onMobileNumberEntered(input: String, index: Int, errorMessage: String?) {
        changesMade.value = true
        var mEnteredNumber = PhoneUtils().filterPhoneNumber(input)
        var phoneNumberWithRegionWhileType = PhoneUtils().getPhoneNumberWithRegionWhileType(
            mEnteredNumber, _contactNumberList[index].countryDialCode, countryCodeDetails
        )
        if (phoneNumberWithRegionWhileType != null) {
            mEnteredNumber = phoneNumberWithRegionWhileType.phoneNumber ?: mEnteredNumber
            // This runs before the country code is copied below, so onFlagChanged still compares
            // against the old entry.
            onFlagChanged(phoneNumberWithRegionWhileType, index)
            _contactNumberList[index] = _contactNumberList[index].copy(countryCode = phoneNumberWithRegionWhileType.countryCode)
        }

        // Error precedence: the validator result is replaced by the invalid-number message, and a
        // caller-supplied errorMessage overrides both.
        var err: String? = inputValidator.getPhoneNumberErrorIdOrNull(mEnteredNumber)
        if (!getRealMobileNumber(
                mEnteredNumber,
                _contactNumberList[index].countryCode,
                _contactNumberList[index].countryDialCode
            )
        )
            err =
                stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_input_error_message_invalid_phone_number)
        if (errorMessage != null) {
            err = errorMessage
        }
        mobileNumber.value = mobileNumber.value.copy(value = mEnteredNumber, errorMsg = err)
        _contactNumberList[index] = _contactNumberList[index].copy(
            value = mEnteredNumber,
            errorMsg = err,
            isWarning = false,
            label = stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
            isRequired = (index == 0)
        )
        showSaveButton.value = err.isNullOrEmpty()


        // Cancel the pending lookup on every keystroke so only the last input is checked. A
        // cancelled Timer cannot take new tasks, so a fresh one is created below.
        timer.cancel()
        // Invalid input never reaches the lookup, and the earlier lookup stays cancelled.
        if (!err.isNullOrEmpty()) return

        timer = Timer()
        // The lookup runs only after DELAY ms pass with no further input. TimerTask runs on the
        // timer's own thread, so the work is moved into viewModelScope on IO.
        timer.schedule(object : TimerTask() {
            override fun run() {
                viewModelScope.launch(Dispatchers.IO) {
                    // err and mEnteredNumber are captured as they were when the task was
                    // scheduled, not read again later.
                    onMobileNumberEnteredRun(err, mEnteredNumber, this@EditProfileViewModel, index)
                }
            }
        }, DELAY)
    }

    /**
     * Returns a message and a flag. An empty list gives (null, true). A name match without
     * contactId in the results gives (customerAlreadyExists, false). Every other case, including
     * the break below, gives the phone-exists message with true.
     */
    private fun checkPhoneInContactDb(mContacts: List<Contact>): Pair<String?, Boolean> {
        if (mContacts.isEmpty()) return Pair(null, true)
        var check: Boolean
        for (mContact in mContacts) {
            if (mContact.fullName?.trim() == name.value.value.trim()) {
                // A matching name is only a conflict when the edited contact itself is not among the results
                check = mContacts.any { it.id == contactId }
                if (check) break
                return Pair(customerAlreadyExists, false)
            }
        }
        return Pair(
            terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.PhoneExist),
            true
        )
    }

    fun onFlagChanged(countryCodeModel: CountryContactDto, index: Int) {
        if (_contactNumberList.isNotEmpty()) {
            var isWarning = _contactNumberList[index].isWarning
            var err: String? = null
            if (!getRealMobileNumber(
                    _contactNumberList[index].value, countryCodeModel.countryCode,
                    _contactNumberList[index].countryDialCode
                )
            ){
                err =
                    stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_input_error_message_invalid_phone_number)
                isWarning = false
            }
            else if (_contactNumberList[index].errorMsg?.equals(terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.PhoneExist),false) == true) {
                err = terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.PhoneExist)
            }
            // Changes are recorded, and the save button re-evaluated, only when the dial code
            // actually differs.
            if(_contactNumberList[index].countryDialCode!=countryCodeModel.dialingCode){
                changesMade.value=true
                showSaveButton.value = (err.isNullOrEmpty()||isWarning)
            }
            _contactNumberList[index] = _contactNumberList[index].copy(errorMsg = err, countryCode = countryCodeModel.countryCode, isWarning = isWarning, countryDialCode = countryCodeModel.dialingCode)
            // The list is published through LiveData. setValue must be called on the main thread.
            _numberlistObserver.value = _contactNumberList
        }
    }

    fun onCompanyChanged(companyWrapper: CompanyWrapper) {

        // A null company name is ignored, so changesMade and the save button stay untouched.
        if (companyWrapper.companyName != null) {
            changesMade.value = true
            companyName.value =
                companyName.value.copy(value = companyWrapper.companyName, tag = companyWrapper.companyID)
            showSaveButton.value = true
        }

    }

    fun onCountryChanged(countryContactDto: CountryContactDto) {

        // An empty country name is ignored entirely.
        if (countryContactDto.name.isNotEmpty()) {
            changesMade.value = true

            // This must run first, because the copy below reads _getCountryCode.
            updateSelectedCountryCode(countryContactDto.name)
            this.country.value = this.country.value.copy(
                value = countryContactDto.name, countryCode = _getCountryCode.value
            )
            showSaveButton.value = true
            updatePostalLabel()
            // This runs after the country copy, because updateState reads
            // country.value.countryCode set above.
            updateState()
        }

    }

    private fun getCountryCodeByCountryName(countryname: String): String? {
        return countryCodeDetails.firstOrNull { it.name == countryname }?.countryCode
    }

    private fun updateSelectedCountryCode(countryName: String) {
        val countryCode = getCountryCodeByCountryName(countryName)
        // If no entry matches the name, the country name itself is stored in place of a code.
        _getCountryCode.value = countryCode ?: country.value.value
    }

    fun getSelectedCountryCode(): String {
        // Falls back to a lookup by the current country name, and to "" if that also fails.
        return _getCountryCode.value.ifEmpty {
            getCountryCodeByCountryName(country.value.value) ?: ""
        }
    }

    fun onStateChanged(selectedState: String) {
        // An empty selection leaves the state and the change flags untouched.
        if (selectedState.isNotEmpty()) {
            changesMade.value = true
            state.value = state.value.copy(value = selectedState)
            showSaveButton.value = true
        }
    }

    /**
     * If the new country has states, the current state is kept only if it is listed, otherwise it
     * is cleared. With no state list, free-typed text is kept. For example, "Texas" is cleared
     * under a country whose list lacks it.
     */
    private fun updateState() {
        viewModelScope.launch {
            val countryCode = country.value.countryCode
            val stateFlows = readStateUseCase.getStateList(countryCode)
            _isStateFound.value = stateFlows.isNotEmpty()
            state.value = state.value.copy(
                value = stateFlows.firstOrNull { it == state.value.value } ?: if (_isStateFound.value) ""
                else state.value.value
            )
        }
    }

    /**
     * Labels change only when flexCodeList has a case-sensitive name match with fields. Each empty
     * field name falls back to the default label.
     */
    private fun updatePostalLabel() {
        if (flexCodeList.isEmpty()) return
        val currentCountry = flexCodeList.firstOrNull {
            it.name.equals(country.value.value, ignoreCase = false)
        } ?: return
        val flexCode = currentCountry.fields ?: return
        val localeLabel =  flexCode.locality
        city.value = city.value.copy(

            label = if (!localeLabel.isNullOrEmpty()) (stringRepository.getString(
                localeLabel.translateToLocalityResource()
            )) else (stringRepository.getString(com.nordevio.contactmodule.R.string.contact_user_detail_city_label))
        )

        val stateLabel = flexCode.administrativeArea
        state.value = state.value.copy(
            label = if (!stateLabel.isNullOrEmpty()) {
                val stringResource = stringRepository.getString(
                    stateLabel.translateToAdministrativeAreaResource()
                )
                stringResource
            } else {
                val defaultStringResource = stringRepository.getString(
                    com.nordevio.contactmodule.R.string.contact_user_detail_state_label
                )
                defaultStringResource
            }
        )


        val zipLabel = flexCode.postalCode
        zip.value = zip.value.copy(
            label = if (!zipLabel.isNullOrEmpty()) {
                stringRepository.getString(
                    zipLabel.translateToPostalCodeResource()
                )
            } else {
                val defaultString = stringRepository.getString(
                    com.nordevio.contactmodule.R.string.contact_user_detail_zip_or_postal_label
                )
                defaultString
            }
        )

    }

    fun onAddressEntered(input: String) {
        changesMade.value = true
        address.value = address.value.copy(value = input)
        // Any address edit enables saving, including clearing the field.
        showSaveButton.value = true

    }

    fun onCurrencyChanged(countryContactDto: CountryContactDto) {

        // currencyModel is stored even when the code or name is empty. The remaining updates need
        // both.
        currencyModel = countryContactDto
        if (countryContactDto.currencyCode.isNotEmpty() && countryContactDto.name.isNotEmpty()) {
            val currencyCode = countryContactDto.currencyCode
            val countryName = countryContactDto.name
            selectedCurrency = currencyCode
            selectedCountry = countryName
            changesMade.value = true
            setCurrencyValue(currencyCode,countryName)
            showSaveButtonForCurrencyCustomField.value=true
            showSaveButton.value = true
        }

    }
}
