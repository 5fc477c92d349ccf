package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import timber.log.Timber

class ProfileViewModel(
    private val contactRepository: IContactRepository,
    private val workingHoursRepository: IWorkingHoursRepository
) : ViewModel() {


    // *** STATE *** //
    private val _contact = mutableStateOf<Contact?>(null)
    val contact: State<Contact?> = _contact

    val currentBottomSheet: MutableState<BottomSheetType?> = mutableStateOf(null)

    private val _isBusinessProfile = mutableStateOf(false)
    val isBusinessProfile: State<Boolean> = _isBusinessProfile

    val _unSaveNote = mutableStateOf("")

    val isSmsOpen: MutableState<String?> = mutableStateOf(null)


    private val industries: List<Industry> = Constant.INDUSTRY_LIST

    private var countryLinkedCustomFiled: LinkedCustomField? = null
    private var currencyLinkedCustomField: LinkedCustomField? = null

    private val currencyAndCountryCodeList: CountryDtoList = CountryDtoList()

    private val _onPhoneClickedEvent = MutableLiveData<Event<String>>()

    private val _onPhoneNumberClickedEvent = MutableLiveData<Event<String>>()

    private val _companyName = mutableStateOf("")

    private val _handleInvitation = mutableStateOf<String>("")
    val handleInvitation: State<String> = _handleInvitation

    private val _industryName = mutableStateOf("")
    private var _currency = mutableStateOf(CountryContactDto())

    private val _urlClickedEvent = MutableLiveData<Event<String>>()

    private val _onEditClickedEvent = MutableLiveData<Event<Unit>>();
    private val _onCalendarClickedEvent = MutableLiveData<Event<Unit>>()
    private val _onUpdatePasswordClickedEvent = MutableLiveData<Event<Unit>>()

    private val _showDialog = MutableStateFlow("")

    fun onCarrierSelected(number: String) {
        // `isSmsOpen` selects the event by the exact strings "call" and "sms". Any other value,
        // including null, emits nothing.
        if (isSmsOpen.value == "call") {
            _onPhoneClickedEvent.value = Event(number)
        } else if (isSmsOpen.value == "sms") {
            _onPhoneNumberClickedEvent.value = Event(number)
        }
    }

    // Function to get the industry name by industry ID
    private fun getIndustryNameById(industryId: String?): String {
        // A null or unknown industry id gives an empty name, never null.
        if (industryId == null) return ""
        val industry = industries.find { it.id == industryId }
        return industry?.name ?: ""
    }

    internal fun fetchLinkedCustomFieldsForCompany() {
        // With no custom fields, the contact's linked custom fields are handed to
        // `fetchCustomLinked` with "company". In that branch `setCurrencyValue` is not called
        // here.
        if (_contact.value?.customField.isNullOrEmpty()) {
            val linkedCustomFieldsList =
                _contact.value?.linkedCustomFields?.toMutableList() ?: mutableListOf()
            fetchCustomLinked(linkedCustomFieldsList, "company")
        } else {
            _contact.value?.customField?.let {
                // The list is sorted before each lookup so that "latest" is taken from a
                // consistent order.
                val sortedList = ContactUtil.sortLinkedCustomFields(it)
                val accountIndustry = ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    "f191a45f-63b6-4779-a147-32b55694a1c7"
                )
                // The industry name changes only when this field exists. A null value or an id not
                // in the industry list sets it to "".
                accountIndustry?.let { field ->
                    _industryName.value = field.value?.let { value ->
                        getIndustryNameById(industryId = value)
                    }.orEmpty()
                }
                val currencyCode = ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    "904b0309-0435-4df3-a3d3-ae90707b6573"
                )

                // The currency and country fields below are cached for `setCurrencyValue`. A field
                // that is not found leaves the earlier cached one in place.
                currencyCode?.let { field ->
                    currencyLinkedCustomField = field
                }

                val countryName = ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    "a7817b12-d247-42b2-8f86-fb51fd5ec614"
                )
                countryName?.let { field ->
                    countryLinkedCustomFiled = field
                }
            }

            // This runs after both fields are cached, because the lookup reads them.
            setCurrencyValue()
        }
    }

    private fun setCurrencyValue() {
        // A match needs both the currency code and the country name to equal the cached fields,
        // ignoring case. If either field is missing, nothing matches and `_currency` keeps its
        // previous value.
        currencyAndCountryCodeList.find {
            it.currencyCode.lowercase() == currencyLinkedCustomField?.value?.lowercase() &&
            it.name.lowercase() ==  countryLinkedCustomFiled?.value?.lowercase()
        }.also {
            // Only name, currency code and symbol are replaced. Other properties of the current
            // `_currency` value carry over through `copy`.
            it?.let { selectedCountry ->
                _currency.value = _currency.value.copy(
                    name = selectedCountry.name, currencyCode = selectedCountry.currencyCode,
                    currencySymbol = selectedCountry.currencySymbol
                )
            }
        }
    }


    internal fun getWorkingHours(): Job {
        // The Job is returned so the caller can cancel the collection. Collection runs for as long
        // as the repository flow emits.
        return viewModelScope.launch {
            try {
                // A business profile is looked up by the account id from preferences, otherwise by
                // the contact's id. A missing id is sent as an empty string.
                val contactId = if (isBusinessProfile.value) {
                    ContactAppPreferences.accountId
                } else _contact?.value?.id
                workingHoursRepository.getBusinessHoursFromDb(
                    contactId.orEmpty(),
                    isBusinessProfile.value
                ).collect { response ->
                    when (response) {
                        is WorkingHoursResponses.FetchBusinessHours -> {
                            // A response without data leaves the shown state unchanged.
                            response.data?.let {
                                _anyProfileDataState.value = AnyContactActions.ShowData(it)
                            }
                        }

                        is WorkingHoursResponses.Error -> {}

                        is WorkingHoursResponses.Loading -> {
                            Timber.d("Loading ${response.isLoading}")
                        }

                        else -> {
                            Timber.e("Unknown state")
                        }
                    }
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Fetch working hours from DB failed",
                    e
                )
                e.printStackTrace()
            }

        }
    }

    fun getTimeZone() {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val contactId = if (isBusinessProfile.value) {
                    ContactAppPreferences.accountId
                } else _contact?.value?.id
                workingHoursRepository.getTimeZoneIdFromDB(contactId.orEmpty(), false)
                    .collect { response ->
                        when (response) {
                            is WorkingHoursResponses.FetchTimeZone -> {
                                // A null list is stored as empty, so observers never see null.
                                _timeZoneList.value = response.timeZoneList ?: listOf()
                            }

                            is WorkingHoursResponses.Error -> {}

                            is WorkingHoursResponses.Loading -> {}
                            else -> {}
                        }
                    }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Fetch timezone from DB failed",
                e
            )
            e.printStackTrace()
        }
    }

    internal fun getLinkedContacts() {
        viewModelScope.launch {
            // Only the first linked contact is read. No linked contacts, or no contact found for
            // the id, gives an empty company name.
            _companyName.value = _contact.value?.linkedContacts?.firstOrNull()?.let { id ->
                val linkedContact = contactRepository.getContactByIdFlow(id).firstOrNull()
                linkedContact?.let { contact ->
                    contact.fullName
                }
            } ?: ""
        }
    }
    fun updateShowStatus(status: String) {
        _showDialog.value = status
    }

    fun handleInvitation(status: String) {
        _handleInvitation.value = status
    }

    fun onDeleteFlowClicked() {
        _showDialog.value = "EVENTS_API_CALL"
    }

    fun onFirstDelete() {
        _showDialog.value = "DELETE_CONFORM"
    }

    fun onStaffDelete() {
        deleteStaffContact()
    }

    fun onConfirmDelete() {
        deleteCustomerContact()
    }

    fun onDialogDismiss() {
        _showDialog.value = "DISMISS"
    }

    fun setUnsaveNote(note: String){
        _unSaveNote.value = note
    }
// *** INTENTS *** //

    fun onUrlClicked(url: String) {
        _urlClickedEvent.value = Event(url)
    }

    // *** BOTTOM SHEET *** //

    fun changeBottomSheet(bottomSheet: BottomSheetType) {
        currentBottomSheet.value = bottomSheet
    }

    fun clearBottomSheet() {
        currentBottomSheet.value = null
        // Closing a sheet also resets the dialog state to "DISMISS".
        _showDialog.value = "DISMISS"
    }

    fun onEditClicked() {
        // The sheet is cleared before the edit event is posted, so observers reacting to the event
        // see no sheet open.
        clearBottomSheet()
        _onEditClickedEvent.value = Event(Unit)
    }

    fun onCalendarClicked(){
        _onCalendarClickedEvent.value = Event(Unit)
    }

    fun onUpdatePasswordClicked() {
        _onUpdatePasswordClickedEvent.value = Event(Unit)
    }
}
