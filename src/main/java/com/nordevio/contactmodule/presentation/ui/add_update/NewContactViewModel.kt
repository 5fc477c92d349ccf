/*
 * Backs a new-contact form: every input is held as Compose state, checked as the user types, and
 * turned into a NewContact that is sent to the repository when the user saves. At construction,
 * init starts loading custom fields, the business profile's country and the company list, and
 * pre-fills one field from contactInput. The email, phone and name handlers share one Timer as a
 * debounce. Each edit cancels whatever lookup the previous edit scheduled, so a name edit also
 * drops a pending email or phone duplicate check. After a successful create, the view model posts
 * the new id, then saves the contact locally, uploads the picture, writes the note and runs
 * CreateContactStatusRunner, in that order.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.telephony.TelephonyManager
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.EmailValidator
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.CreateContactResponse
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.model.countries.FlexModel
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.getNanpCountryAreaCodes
import com.nordevio.contactmodule.domain.utils.isInternalUser
import com.nordevio.contactmodule.domain.utils.isNanpCountry
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import com.nordevio.contactmodule.unified.R as UnifiedR
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.google.gson.Gson
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

/**
 * contactInput is the text used to pre-fill the form in setAutoFillInput, and readStateUseCase
 * supplies the state list for a chosen country; the other collaborators provide strings and
 * blocked-method matching.
 */
class NewContactViewModel(
    application: Application,
    contactInput: String,
    internal val stringRepository: StringRepository,
    internal val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val contactErrorMatcher: ContactErrorMatcher,
    private val readStateUseCase: ReadStateUseCase
) :
    AndroidViewModel(application) {

    internal val TAG = "NewContactViewModel"
    /**
     * Resolved once at construction; the duplicate checks return this exact string, and the
     * handlers compare against it with == to decide whether saving must be disabled.
     */
    private val CUSTOMER_ALREADY_EXISTS = terminologyStringProvider.getString(TerminologyString.Error.ContactExist)
    /**
     * The repository serves company and business-profile flows, duplicate lookups by email and
     * phone, contact creation, local save, note and picture upload.
     */
    internal val repo: IContactRepository = ContactServiceLocator.provideContactRepository(getApplication())
    private val inputValidator = InputValidator(getApplication())
    /**
     * The shared libphonenumber instance that getRealMobileNumber uses to parse numbers and check
     * them against a region.
     */
    private val mPhoneUtil = PhoneNumberUtil.getInstance()

    /**
     * A cancelled java.util.Timer cannot schedule again, so each handler cancels this one and
     * assigns a fresh Timer before scheduling its delayed check.
     */
    private var timer = Timer()
    /**
     * Debounce in milliseconds for email and phone lookups; onNameEntered waits twice as long, 600
     * ms.
     */
    private val DELAY = 300L
    /**
     * Carries the created contact's id once, wrapped in Event, as soon as the server reports
     * success.
     */
    private val _contactCreatedEvent = MutableLiveData<Event<String>>()
    val contactCreatedEvent: LiveData<Event<String>> get() = _contactCreatedEvent
    /**
     * Set true when createNewContact starts and false on every outcome of showCreateContactStatus
     * or on an exception.
     */
    internal val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = _loadingState
    /**
     * The triple holds visibility, message and the created contact's id ("" on failure).
     */
    private val _showToastState = mutableStateOf(Triple(false, "", ""))
    val showToastState: State<Triple<Boolean, String, String>> get() = _showToastState
    /**
     * Starts with exactly one entry, so index 0 exists when setAutoFillInput writes the primary
     * email.
     */
    internal val _emailList =
        mutableStateListOf(
            InputWrapper(
                label = stringRepository.getString(R.string.contact_common_email_text),
            )
        )
    val emailList: SnapshotStateList<InputWrapper>
        get() = _emailList

    /**
     * One blank placeholder until getAllCustomFields replaces the whole list with one entry per
     * field returned by the repository.
     */
    private val _customFieldsList = mutableStateListOf(CustomFieldInputWrapper())
    val customFieldsList: SnapshotStateList<CustomFieldInputWrapper>
        get() = _customFieldsList

    /**
     * Holds the resolved uppercase two-letter country code; getCountryCode always leaves it
     * non-empty and falls back to "US".
     */
    var countryFlag = mutableStateOf("")
    /**
     * Country given by name, ISO3 or two-letter code; getCountryCode matches it case-insensitively
     * against countryCodeDetails.
     */
    var countryNameCode = mutableStateOf("")
    /**
     * Dialing code looked up for countryFlag; copied into the first phone entry.
     */
    var countryDialCode = mutableStateOf("")
    /**
     * Two-letter country code taken from the business time zone when the business has no linked
     * location country.
     */
    var countryCode = mutableStateOf("")
    /**
     * This flag and the five after it are set true in getLinkedContactMethods when the matching
     * social field has a value; nothing shown sets them back to false.
     */
    var isWebsite = mutableStateOf(false)
    var isFacebook = mutableStateOf(false)
    var isTwitter = mutableStateOf(false)
    var isInstagram = mutableStateOf(false)
    var isYoutube = mutableStateOf(false)
    var isLinkedIn = mutableStateOf(false)

    private val _primaryPhoneNumber = mutableStateOf<InputWrapper?>(null)
    val primaryPhoneNumber: State<InputWrapper?>
        get() = _primaryPhoneNumber
    /**
     * Observers get a fresh list on each updatePhoneList call and on the pre-fill in
     * setAutoFillInput.
     */
    private val _numberListObserver = MutableLiveData<List<InputWrapper>?>(null)
    val numberListObserver: LiveData<List<InputWrapper>?> get() = _numberListObserver
    private val _emailListObserver = MutableLiveData<List<InputWrapper>?>(null)
    val emailListObserver: LiveData<List<InputWrapper>?> get() = _emailListObserver

    /**
     * The last handler to run decides its value, so a valid edit in one field can re-enable saving
     * after another field showed an error.
     */
    val showSaveButton = mutableStateOf(false)
    /**
     * Set false when the name changes or a lookup finds a contact with the same name, and true
     * when a lookup finds no same-name match.
     */
    internal val _nameNotInContactDb = mutableStateOf(true)
    val nameNotInContactDb = _nameNotInContactDb

    val selectedItemHeading = mutableStateOf("")
    val isSelectedItemPrimary = mutableStateOf(false)
    /**
     * True when readStateUseCase returned at least one state for the selected country.
     */
    private val _isStateFound = mutableStateOf(false)
    val isStateFound: MutableState<Boolean>
        get() = _isStateFound

    val selectedPhoneItemIndex = mutableStateOf(-1)
    val selectedEmailItemIndex = mutableStateOf(-1)

    /**
     * Replaced in full on each emission of the repository's company flow.
     */
    internal val _companyList = mutableStateOf<List<CompanyWrapper>>(emptyList())
    val companyList : State<List<CompanyWrapper>>
        get() = _companyList

    /**
     * Starts with one entry; index 0 is the primary phone that getCountryCode and setAutoFillInput
     * write to.
     */
    internal val _contactNumberList = mutableStateListOf(
        InputWrapper(
            label = stringRepository.getString(UnifiedR.string.contact_profile_add_field_bottom_sheet_phone_number_item),
        )
    )
    val contactNumberList: SnapshotStateList<InputWrapper>
        get() = _contactNumberList

    /**
     * Mirrors the most recently edited email entry; onCreateContactClicked validates this value,
     * not each list entry.
     */
    val email = mutableStateOf(
        InputWrapper(
            label = stringRepository.getString(R.string.contact_common_email_text),
        )
    )

    /**
     * id holds the linked company's contact id when an existing company was picked, or "" for a
     * new company typed by name.
     */
    val companyName =
        mutableStateOf(
            InputWrapper(
                label = stringRepository.getString(UnifiedR.string.contact_company_company_name_text),
            )
        )
    /**
     * Trimmed name from the last onNameEntered call; onCreateContactClicked refuses to save while
     * it is empty.
     */
    private var fullNameValid = ""
    val name =
        mutableStateOf(
            InputWrapper(
                label = stringRepository.getString(R.string.contact_common_full_name_text),
            )
        )
    val notes =
        mutableStateOf(
            InputWrapper(
                label = stringRepository.getString(R.string.contact_common_notes_text),
            )
        )
    /**
     * Mirrors the most recently edited phone number and error; onCreateContactClicked validates
     * this value.
     */
    internal val mobileNumber =
        mutableStateOf(
            InputWrapper(
                label = stringRepository.getString(UnifiedR.string.contact_profile_add_field_bottom_sheet_phone_number_item),
            )
        )
    val address =
        mutableStateOf(InputWrapper(label = stringRepository.getString(R.string.contact_user_detail_address_label)))
    val city =
        mutableStateOf(InputWrapper(label = stringRepository.getString(R.string.contact_user_detail_city_label)))
    val state =
        mutableStateOf(InputWrapper(label = stringRepository.getString(R.string.contact_user_detail_state_label)))
    val zip =
        mutableStateOf(
            InputWrapper(label = stringRepository.getString(R.string.contact_user_detail_zip_or_postal_label))
        )
    /**
     * value is the display name and countryCode the code sent in the location; onaCountryEntered
     * changes only the name.
     */
    val country =
        mutableStateOf(
            InputWrapper(
                label = stringRepository.getString(R.string.contact_user_detail_country_label)
            )
        )
    /**
     * Image data uploaded for the new contact after creation, skipped when empty.
     */
    var profileUrl = mutableStateOf("")
    var contacts = mutableStateListOf<Contact?>(null)
    var cameraImage = mutableStateOf<Bitmap?>(null)
    val openDialog = mutableStateOf(false)
    /**
     * Tracks whether the user changed anything; setAutoFillInput resets it to false when the
     * pre-fill text is blank.
     */
    val changesMade = mutableStateOf(false)
    /**
     * Country of the business profile's first linked location, read once in getBusinessContact.
     */
    var businessProfileCountry = mutableStateOf<String?>(null)
    /**
     * Country code of the business profile's time zone, used only when the location country is
     * empty.
     */
    var businessProfileCountryCode = mutableStateOf<String?>(null)

    //SocialCardStart
    val website =
        mutableStateOf(InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_website_item)))
    val facebook =
        mutableStateOf(InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_facebook_item)))
    val twitter =
        mutableStateOf(InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_twitter_item)))
    val instagram =
        mutableStateOf(InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_instagram_item)))
    val youtube =
        mutableStateOf(InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_youtube_item)))
    val linkedIn =
        mutableStateOf(InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_linked_in_item)))

    private val timezoneRepo =
        WorkingHoursServiceLocator.provideTimeZoneRepository(getApplication<Application>().applicationContext)
    /**
     * Country table with name, ISO3, two-letter code and dialing code, read at construction and
     * used for country and dial-code lookups.
     */
    private var countryCodeDetails: CountryDtoList =
        CountryHelper.readCountryCurrencyJson(application)
    /**
     * Per-country address field labels parsed from the flex.json asset; updatePostalLabel reads
     * them.
     */
    private var flexCodeList: FlexModel =
        Gson().fromJson(readJson("flex"), FlexModel::class.java)

    /**
     * Both repository loads launch in viewModelScope, so setAutoFillInput can run before
     * getCountryCode has filled countryFlag and countryDialCode. getCountryCode later rewrites the
     * country fields of phone index 0 without touching its number.
     */
    init {
        getAllCustomFields()
        getBusinessContact()
        setAutoFillInput(contactInput)
        getAllCompanyContacts()
    }

    /**
     * Each company becomes a CompanyWrapper whose name comes from getDisplayName, for the company
     * picker and the exact-name matching in onCompanyNameEntered.
     */
    private fun getAllCompanyContacts() {
        viewModelScope.launch {
            repo.getAllCompanyContacts()
                .collect { companies ->
                    _companyList.value = companies.map {
                        CompanyWrapper(companyID = it.id, companyName = getDisplayName(it))
                    }
                }
        }
    }

    /**
     * Every field info becomes an empty input that keeps its data type, id and name. The list is
     * cleared and refilled only after the fetch returns, so indices passed to
     * onCustomFieldInfoEntered refer to the new list.
     */
    private fun getAllCustomFields() {
        viewModelScope.launch {
            val customFieldsList = mutableListOf<CustomFieldInputWrapper>()
            val fetchCustomFields = repo.getOrFetchFieldInfo()
            fetchCustomFields.forEach { customFieldItem ->
                customFieldsList.add(
                    CustomFieldInputWrapper(
                        value = "",
                        dataType = customFieldItem.dataType,
                        fieldInfoID = customFieldItem.id,
                        label = customFieldItem.name.orEmpty()
                    )
                )
            }
            _customFieldsList.clear()
            _customFieldsList.addAll(customFieldsList)
        }
    }

    /**
     * Maps a word or phrase in the note to the URL it should link to; getUpdatedNoteWithLineBreaks
     * removes each entry once it has been turned into a link.
     */
    private val textUrlHashMap = hashMapOf<String, String>()

    /**
     * First and last name joined by a space when both are present, e.g. "Acme" and "Ltd" give
     * "Acme Ltd". With only a first name, the result is "Acme". Otherwise fullName is used, or ""
     * when that is null too.
     */
    internal fun getDisplayName(company: Contact) = if (
        !company.firstName.isNullOrEmpty() &&
        !company.lastName.isNullOrEmpty()
    ) {
        "${company.firstName} ${company.lastName}"
    } else if (
        !company.firstName.isNullOrEmpty()
    ) {
        company.firstName ?: ""
    } else {
        company.fullName ?: ""
    }


    /**
     * Setting null first guarantees observers see a change even when the list content is equal;
     * toMutableList hands them a separate list rather than the live state list.
     */
    fun updatePhoneList() {
        _numberListObserver.value = null
        _numberListObserver.value = _contactNumberList.toMutableList()
    }

    fun updateEmailList() {
        _emailListObserver.value = null
        _emailListObserver.value = _emailList.toMutableList()
    }


    /**
     * Takes only the first emission of the business profile. When the profile has no location
     * country, its time zone supplies a country code instead. getCountryCode runs in every case,
     * even when there is no profile.
     */
    private fun getBusinessContact() = viewModelScope.launch {
        val businessProfileContact = repo.getBusinessProfileContact().firstOrNull()
        if (businessProfileContact != null) {
            val country = businessProfileContact.linkedLocations?.firstOrNull()?.country
            businessProfileCountry.value = country
            if (country.isNullOrEmpty()){
                businessProfileContact.timeZone?.let {
                    getTimeZone(it)
                }
            }
        }
        getCountryCode()
    }

    /**
     * Leaves businessProfileCountryCode untouched when the repository has no time zone for the id.
     */
    private suspend fun getTimeZone(timezoneId:String) {
        val timeZone  = timezoneRepo.getTimeZoneById(timezoneId)
        timeZone?.let {
            businessProfileCountryCode.value = it.countryCode
        }
    }

    /**
     * The source is picked in order: business location country, then time-zone country code, then
     * the SIM country, or the device locale when no SIM is present. The result is normalised
     * through countryCodeDetails. A failed SIM or locale read is reported and leaves the country
     * empty, and an empty result becomes "US".
     */
    fun getCountryCode() {
        var country = ""
        if(businessProfileCountry.value.isNullOrEmpty().not()){
            countryNameCode.value = businessProfileCountry.value.toString()
        } else if(businessProfileCountryCode.value.isNullOrEmpty().not() ){
            countryCode.value = businessProfileCountryCode.value.toString()
        }else {
            try {
                val manager =
                    getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // simCountryIso is meaningless without a SIM, so the locale's country is used in
                // that case.
                country = if (manager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                    getApplication<Application>().resources.configuration.locale.country.uppercase(
                        Locale.ROOT
                    )
                } else {
                    manager.simCountryIso.uppercase(Locale.getDefault())
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Contact creation - Get country code failed",
                    e
                )
                errorLog("NewContactFragment", "getCountryCode: ${e.localizedMessage}")
            }
        }

        // A name, ISO3 or two-letter code matches case-insensitively; with no match,
        // ?.countryCode.toString() yields the string "null", which the check below catches.
        if (countryNameCode.value.isNotEmpty()) {
            country = countryCodeDetails.find {
                it.name.lowercase(Locale.ROOT) == countryNameCode.value.lowercase(Locale.ROOT) ||
                        it.iso3.lowercase(Locale.ROOT) == countryNameCode.value.lowercase(Locale.ROOT) ||
                        it.countryCode.lowercase(Locale.ROOT) == countryNameCode.value.lowercase(
                    Locale.ROOT
                )
            }?.countryCode.toString()

        } else if (countryCode.value.isNotEmpty()) {
            country =
                countryCodeDetails.find {
                    it.countryCode == (countryCode.value)
                }?.countryCode.toString()
        }
        // Covers both an empty source and a failed table lookup; "US" is the fallback.
        if (country == "" || country == "null") {
            country = "US"
        }
        countryFlag.value = country.uppercase(Locale.ROOT)
        countryDialCode.value =
            countryCodeDetails.find { it.countryCode == (countryFlag.value) }?.dialingCode.toString()

        // Only the primary phone entry gets the default country; later entries keep their own.
        if (_contactNumberList.isNotEmpty()) {
            _contactNumberList[0] = _contactNumberList[0].copy(
                countryCode = countryFlag.value,
                countryDialCode = countryDialCode.value
            )
        }
    }

    /**
     * Returns the text of assets/<filename>.json, or null after reporting the failure.
     */
    private fun readJson(filename: String): String? {
        return try {
            getApplication<Application>().assets.open("$filename.json")
                .bufferedReader()
                .use { it.readText() }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact creation - State/flex json failed",
                e
            )
            errorLog("EditProfile", "readJson: ${e.message}")
            null
        }
    }

    /**
     * Accepts an optional minus sign, digits and an optional decimal part: "5551234" and "-3.5"
     * match, while "+1 555" fails because of the plus sign and the space.
     */
    fun String.isNumeric(): Boolean {
        val regex = "-?[0-9]+(\\.[0-9]+)?".toRegex()
        return this matches regex
    }

    fun String.isValidEmail(): Boolean {
        return EmailValidator.isEmailValid(this)
    }

    /**
     * True for non-empty text that is neither numeric nor a valid email.
     */
    fun String.isName(): Boolean {
        return !this.isNumeric() && !this.isValidEmail() && this.isNotEmpty()
    }

    fun String.checkWhatIsTheValue(): String {
        return if (this.isEmpty()) {
            "new"
        } else if (this.isValidEmail()) {
            "email"
        } else if (this.isNumeric()) {
            "phone"
        } else if (this.isName()) {
            "name"
        } else {
            "new"
        }
    }

    /**
     * Each branch fills one field from the trimmed text and initialises both index 0 entries as
     * primary through the regular handlers. Those handlers set changesMade, so it is reset at the
     * end when the input was blank.
     */
    private fun setAutoFillInput(input: String) {
        val text = input.trim()
        if (text.isNotBlank()) {
            changesMade.value = true
        }
        // Copies whatever country is known at this point, which may still be empty while
        // getBusinessContact is running.
        _contactNumberList[0] = _contactNumberList[0].copy(
            countryCode = countryFlag.value,
            countryDialCode = countryDialCode.value
        )
        when (text.checkWhatIsTheValue()) {
            "new" -> {
                name.value = name.value.copy(value = "")
                onMobileNumberEntered(input = "", index = 0, isPrimary = true)
                // postValue is used, so observers receive the list on the main thread after this
                // call returns.
                _numberListObserver.postValue(_contactNumberList.toMutableList())
                onEmailEntered(input = "", index = 0, isPrimary = true)
                _emailListObserver.postValue(_emailList.toMutableList())
            }

            "name" -> {
                name.value = name.value.copy(value = text)
                onNameEntered(text)
                onMobileNumberEntered(input = "", index = 0, isPrimary = true)
                _numberListObserver.postValue(_contactNumberList.toMutableList())
                onEmailEntered(input = "", index = 0, isPrimary = true)
                _emailListObserver.postValue(_emailList.toMutableList())
            }

            "email" -> {
                onMobileNumberEntered(input = "", index = 0, isPrimary = true)
                _numberListObserver.postValue(_contactNumberList.toMutableList())
                onEmailEntered(input = text, index = 0, isPrimary = true)
                _emailListObserver.postValue(_emailList.toMutableList())
                name.value = name.value.copy(value = "")
            }

            "phone" -> {
                onEmailEntered(input = "", index = 0, isPrimary = true)
                _emailListObserver.postValue(_emailList.toMutableList())
                onMobileNumberEntered(input = text, index = 0, isPrimary = true)
                _numberListObserver.postValue(_contactNumberList.toMutableList())
                name.value = name.value.copy(value = "")
            }
        }
        if (text.isBlank()) {
            changesMade.value = false
        }
    }

    /**Custom field Functions**/
    fun onCustomFieldInfoEntered(input: String, index: Int) {
        // The index must lie within the current custom field list.
        _customFieldsList[index] = _customFieldsList[index].copy(value = input)
    }

    /**Email Functions**/
    fun onEmailEntered(
        input: String,
        index: Int = 0,
        isPrimary: Boolean = false
    ) {
        changesMade.value = true
        var errMsg = inputValidator.getEmailErrorIdOrNull(input)
        email.value = email.value.copy(value = input, errorMsg = errMsg, isWarning = false)
        if (isPrimary) {
            _emailList[index] = _emailList[index].copy(
                value = input,
                errorMsg = errMsg,
                isWarning = false,
                label = stringRepository.getString(R.string.contact_common_email_text),
                isPrimary = isPrimary
            )
        } else {
            _emailList[index] = _emailList[index].copy(
                value = input,
                errorMsg = errMsg,
                isWarning = false,
                label = stringRepository.getString(R.string.contact_common_email_text)
            )
        }
        // Reflects only this email's format; the delayed lookup may overwrite it.
        showSaveButton.value = if (errMsg.isNullOrEmpty()) {
            true
        } else {
            false
        }
        // Drops any pending email, phone or name check, because they all share this timer.
        timer.cancel()
        if (errMsg.isNullOrEmpty()) {
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The lookup runs on IO and leaves blocked contacts out; its result is applied
                    // on Main. index is captured when the check is scheduled.
                    viewModelScope.launch(Dispatchers.IO) {
                        val checkEmailInContactDB =
                            checkEmailInContactDb(repo.getCustomerContactsByEmailId(input).filterNot { it.isBlocked() })
                        withContext(Dispatchers.Main) {
                            // second == false means a contact with the same email also has the
                            // same name: the entry shows CUSTOMER_ALREADY_EXISTS as an error and
                            // saving is disabled.
                            if (checkEmailInContactDB.second.not()) {
                                _emailList[index] =
                                    _emailList[index].copy(
                                        errorMsg = checkEmailInContactDB.first,
                                        isWarning = false
                                    )
                                if (checkEmailInContactDB.first == CUSTOMER_ALREADY_EXISTS) {
                                    showSaveButton.value = false
                                    _nameNotInContactDb.value = false
                                } else {
                                    showSaveButton.value = true
                                    _nameNotInContactDb.value = true
                                }
                            } else {
                                // When the result allows saving, the message (null for no match,
                                // or the email-exists text) is shown only as a warning, and saving
                                // stays enabled.
                                _emailList[index] =
                                    _emailList[index].copy(errorMsg = checkEmailInContactDB.first, isWarning = true)
                                if (checkEmailInContactDB.first == CUSTOMER_ALREADY_EXISTS) {
                                    showSaveButton.value = false
                                    _nameNotInContactDb.value = false
                                } else {
                                    showSaveButton.value = true
                                    _nameNotInContactDb.value = true
                                }
                            }
                        }
                    }
                }


            }, DELAY)

        }
    }

    /**
     * Returns (message, allowed). An empty list gives (null, true). A contact whose trimmed full
     * name equals the form's trimmed name gives (CUSTOMER_ALREADY_EXISTS, false): " Jo Lee "
     * matches "Jo Lee". Any other matches give (email-exists text, true).
     */
    internal fun checkEmailInContactDb(mContacts: List<Contact>): Pair<String?, Boolean> {
        if (mContacts.isEmpty()) return Pair(null, true)
        for (contact in mContacts) {
            if (contact.fullName != null && contact.fullName!!.trim() == name.value.value.trim()) return Pair(
                CUSTOMER_ALREADY_EXISTS, false
            )
        }
        return Pair(
            terminologyStringProvider.getString(TerminologyString.Error.EmailExist), true
        )
    }


    /**
     * The entry is flagged rather than removed, so indices of the other entries stay valid. The
     * flag is set in place, so the change reaches observers through updatePhoneList.
     */
    fun updateListForDeleteCurrentContact(value: Int) {
        _contactNumberList[value].isDeleted = true
        updatePhoneList()
    }

    /**
     * errorMessage, when given, replaces the computed error; onCreateContactClicked uses it to
     * force the invalid-number message. A number is re-checked against its region, and a valid one
     * gets a debounced duplicate lookup.
     */
    fun onMobileNumberEntered(
        input: String,
        index: Int, errorMessage: String? = null,
        isPrimary: Boolean = false
    ) {
        changesMade.value = true
        // When getPhoneNumberWithRegionWhileType returns a model, its number and country replace
        // what was typed, and onFlagChanged applies the new country to this entry.
        var newPhoneNumberString = PhoneUtils().filterPhoneNumber(input)
        val countryCodeModelWithFilteredNumber =
            PhoneUtils().getPhoneNumberWithRegionWhileType(
                newPhoneNumberString,
                _contactNumberList[index].countryDialCode,
                countryCodeDetails
            )
        if (countryCodeModelWithFilteredNumber != null) {
            newPhoneNumberString =
                countryCodeModelWithFilteredNumber.phoneNumber ?: newPhoneNumberString
            onFlagChanged(countryCodeModelWithFilteredNumber, index = index)
            _contactNumberList[index] =
                _contactNumberList[index].copy(countryCode = countryCodeModelWithFilteredNumber.countryCode)
        }
        // The format check runs first; a number that is not valid for the entry's country then
        // gets the invalid-number message instead.
        var errMsg = inputValidator.getPhoneNumberErrorIdOrNull(newPhoneNumberString)
        if (!getRealMobileNumber(
                newPhoneNumberString,
                _contactNumberList[index].countryCode,
                _contactNumberList[index].countryDialCode
            )
        ) {
            errMsg =
                stringRepository.getString(UnifiedR.string.contact_input_error_message_invalid_phone_number)
        }
        errMsg = errorMessage ?: errMsg
        // Reflects only this number; the delayed lookup may overwrite it.
        showSaveButton.value = errMsg.isNullOrEmpty()
        mobileNumber.value =
            mobileNumber.value.copy(value = newPhoneNumberString, errorMsg = errMsg)
        if (isPrimary) {
            _contactNumberList[index] =
                _contactNumberList[index].copy(
                    value = newPhoneNumberString,
                    errorMsg = errMsg,
                    isWarning = false,
                    label = stringRepository.getString(UnifiedR.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                    isPrimary = isPrimary
                )
        } else {
            _contactNumberList[index] = _contactNumberList[index].copy(
                value = newPhoneNumberString,
                errorMsg = errMsg,
                isWarning = false,
                label = stringRepository.getString(UnifiedR.string.contact_profile_add_field_bottom_sheet_phone_number_item)
            )
        }
        timer.cancel()
        if (errMsg.isNullOrEmpty()) {
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    viewModelScope.launch(Dispatchers.IO) {
                        // The lookup key is the entry's dial code followed directly by the number,
                        // with no separator; blocked contacts are left out.
                        val checkPhoneInContactDB =
                            checkPhoneInContactDb(repo.getCustomerContactsByPhoneNumber(_contactNumberList[index].countryDialCode + newPhoneNumberString)
                                .filterNot { it.isBlocked() })
                        withContext(Dispatchers.Main) {
                            // A same-name match shows CUSTOMER_ALREADY_EXISTS as an error and
                            // disables saving. In every other case the message is cleared and
                            // saving enabled, so unlike the email path a match under another name
                            // is not shown.
                            if(checkPhoneInContactDB.second.not()) {
                                _contactNumberList[index] =
                                    _contactNumberList[index].copy(
                                        errorMsg = checkPhoneInContactDB.first,
                                        isWarning = false
                                    )
                                if (checkPhoneInContactDB.first == CUSTOMER_ALREADY_EXISTS) {
                                    showSaveButton.value = false
                                    _nameNotInContactDb.value = false
                                } else {
                                    showSaveButton.value = true
                                    _nameNotInContactDb.value = true
                                }
                            } else if(checkPhoneInContactDB.first == CUSTOMER_ALREADY_EXISTS) {
                                _contactNumberList[index] =
                                    _contactNumberList[index].copy(
                                        errorMsg = checkPhoneInContactDB.first,
                                        isWarning = false
                                    )
                                if (checkPhoneInContactDB.first == CUSTOMER_ALREADY_EXISTS) {
                                    showSaveButton.value = false
                                    _nameNotInContactDb.value = false
                                } else {
                                    showSaveButton.value = true
                                    _nameNotInContactDb.value = true
                                }
                            } else {
                                _contactNumberList[index] =
                                    _contactNumberList[index].copy(
                                        errorMsg = null,
                                        isWarning = false
                                    )
                                if (checkPhoneInContactDB.first == CUSTOMER_ALREADY_EXISTS) {
                                    showSaveButton.value = false
                                    _nameNotInContactDb.value = false
                                } else {
                                    showSaveButton.value = true
                                    _nameNotInContactDb.value = true
                                }
                            }
                        }
                    }
                }
            }, DELAY)
        }
    }

    /**
     * Same rule as checkEmailInContactDb with the phone-exists text: an empty list gives (null,
     * true), a same-name contact gives (CUSTOMER_ALREADY_EXISTS, false), anything else gives
     * (phone-exists text, true).
     */
    internal fun checkPhoneInContactDb(mContacts: List<Contact>): Pair<String?, Boolean> {
        if (mContacts.isEmpty()) return Pair(null, true)
        for (contact in mContacts) {
            if (contact.fullName != null && contact
                    .fullName!!
                    .trim() == name
                    .value
                    .value
                    .trim()
            ) return Pair(
                CUSTOMER_ALREADY_EXISTS, false
            )
        }
        return Pair(
            terminologyStringProvider.getString(TerminologyString.Error.PhoneExist), true
        )
    }

    /**While user enter name**/
    fun onNameEntered(input: String) {
        // changesMade follows whether the trimmed name is empty, so clearing the name marks the
        // form unchanged even if other fields hold values.
        changesMade.value = input.trim().isNotEmpty()
        fullNameValid = input.trim()
        var errorId = inputValidator.getNameErrorIdOrNull(input)
        // Reset here; only an email or phone lookup sets it back to true.
        _nameNotInContactDb.value = false
        name.value = name.value.copy(value = input, errorMsg = errorId)
        timer.cancel()
        timer = Timer()
        // After 600 ms an invalid name re-applies its error and disables saving; a valid name
        // schedules nothing visible. Replacing the shared timer cancels any pending email or phone
        // lookup.
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!errorId.isNullOrEmpty()) {
                    viewModelScope.launch(Dispatchers.Main) {
                        name.value = name.value.copy(value = input, errorMsg = errorId)
                        _nameNotInContactDb.value = false
                        showSaveButton.value = false
                    }
                }
            }
        }, DELAY * 2)

    }

    /**
     * Only an exact match against a trimmed company name links the existing company: "Acme" typed
     * with "Acme" in the list sets its id. "Acme " finds no match and is kept as a new company
     * name with id "".
     */
    fun onCompanyNameEntered(input: String) {
        changesMade.value = true
        _companyList.value.firstOrNull { it.companyName?.trim() == input }?.let { companyWrapper ->
            onCompanyChanged(companyWrapper)
        } ?: run {
            companyName.value = companyName.value.copy(value = input, id = "")
        }
    }


    /**
     * Re-checks the entry's current number against the new country, using the entry's dial code as
     * it was before this change. An invalid result shows the invalid-number error without the
     * warning flag. A valid one keeps only a phone-exists message and clears any other error. Both
     * the code and the dialing code are then replaced.
     */
    fun onFlagChanged(countryCodeModel: CountryContactDto, index: Int) {
        errorLog(TAG, "onFlagChanged: ${countryCodeModel.countryCode}$index")
        val getRealPhoneNumber = getRealMobileNumber(
            _contactNumberList[index].value,
            countryCodeModel.countryCode,
            _contactNumberList[index].countryDialCode
        )
        val errorMSg: String?
        var warning = _contactNumberList[index].isWarning
        if (!getRealPhoneNumber) {
            errorMSg = stringRepository.getString(UnifiedR.string.contact_input_error_message_invalid_phone_number)
            warning = false
        } else {
            errorMSg =
                if (_contactNumberList[index].errorMsg == terminologyStringProvider.getString(
                        TerminologyString.Error.PhoneExist
                    )
                ) {
                    terminologyStringProvider.getString(TerminologyString.Error.PhoneExist)
                } else {
                    null
                }
        }
        _contactNumberList[index] = _contactNumberList[index].copy(
            errorMsg = errorMSg,
            isWarning = warning,
            countryCode = countryCodeModel.countryCode,
            countryDialCode = countryCodeModel.dialingCode
        )
    }

    /**
     * A country with an empty name is ignored. Otherwise the address labels are updated first,
     * then the state list for the new code is loaded.
     */
    fun onCountryChanged(countryContactDto: CountryContactDto) {
        if (countryContactDto.name.isNotEmpty()) {
            changesMade.value = true
            country.value =
                country.value.copy(
                    value = countryContactDto.name,
                    countryCode = countryContactDto.countryCode
                )
            updatePostalLabel()
            updateState()
        }
    }

    fun onStateChanged(selectedState: String) {
        if (selectedState.isNotEmpty()) {
            changesMade.value = true
            state.value =
                state.value.copy(value = selectedState)
        }
    }

    /**
     * Keeps the current state only when the new country's list contains it exactly: "Ontario"
     * survives if listed, otherwise the state becomes "".
     */
    private fun updateState() {
        viewModelScope.launch {
            val list = readStateUseCase.getStateList(country.value.countryCode)
            _isStateFound.value = list.isNotEmpty()
            state.value =
                state.value.copy(value = list.find { it == state.value.value } ?: "")
        }
    }

    /**
     * Finds the flex entry whose name equals the country display name. Each of city, state and zip
     * takes that entry's label, or the default label when the entry has none. When no entry
     * matches, all labels stay unchanged.
     */
    private fun updatePostalLabel() {
        flexCodeList.find { it.name == country.value.value }?.fields?.let {
            if (it.locality.isNullOrEmpty().not()) {
                city.value = city.value.copy(label = it.locality!!)
            } else {
                city.value =
                    city.value.copy(label = stringRepository.getString(R.string.contact_user_detail_city_label))
            }
            if (it.administrativeArea.isNullOrEmpty().not()) {
                state.value = state.value.copy(label = it.administrativeArea!!)
            } else {
                state.value =
                    state.value.copy(label = stringRepository.getString(R.string.contact_user_detail_state_label))
            }
            if (it.postalCode.isNullOrEmpty().not()) {
                zip.value = zip.value.copy(label = it.postalCode!!)
            } else {
                zip.value =
                    zip.value.copy(label = stringRepository.getString(R.string.contact_user_detail_zip_or_postal_label))
            }
        }
    }


    /**
     * A wrapper without a name is ignored; otherwise the company name and id are both taken from
     * it.
     */
    fun onCompanyChanged(companyWrapper: CompanyWrapper) {
        companyWrapper.companyName?.let {
            changesMade.value = true
            companyName.value = companyName.value.copy(
                value = it,
                id = companyWrapper.companyID
            )
        }
    }

    fun onAddressEntered(input: String) {
        changesMade.value = true
        address.value = address.value.copy(value = input)
    }

    fun onCityEntered(input: String) {
        changesMade.value = true
        city.value = city.value.copy(value = input)
    }

    /**Social Function**/
    fun onWebsiteEntered(input: String) {
        changesMade.value = true
        // This and the five social handlers below set showSaveButton from their own field's check
        // alone.
        val errMsg = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        website.value = website.value.copy(value = input, errorMsg = errMsg)
        showSaveButton.value = errMsg.isNullOrEmpty()
    }

    fun onFacebookEntered(input: String) {
        changesMade.value = true
        val errMsg = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        facebook.value = facebook.value.copy(value = input, errorMsg = errMsg)
        showSaveButton.value = errMsg.isNullOrEmpty()
    }

    fun onTwitterEntered(input: String) {
        changesMade.value = true
        val errMsg = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        twitter.value = twitter.value.copy(value = input, errorMsg = errMsg)
        showSaveButton.value = errMsg.isNullOrEmpty()
    }

    fun onInstagramEntered(input: String) {
        changesMade.value = true
        val errMsg = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        instagram.value = instagram.value.copy(value = input, errorMsg = errMsg)
        showSaveButton.value = errMsg.isNullOrEmpty()
    }

    fun onYoutubeEntered(input: String) {
        changesMade.value = true
        val errMsg = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        youtube.value = youtube.value.copy(value = input, errorMsg = errMsg)
        showSaveButton.value = errMsg.isNullOrEmpty()
    }

    fun onLinkedinEntered(input: String) {
        changesMade.value = true
        val errMsg = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        linkedIn.value = linkedIn.value.copy(value = input, errorMsg = errMsg)
        showSaveButton.value = errMsg.isNullOrEmpty()
    }


    fun onStateEntered(input: String) {
        changesMade.value = true
        state.value = state.value.copy(value = input)
    }

    fun onZipCodeEntered(input: String) {
        changesMade.value = true
        zip.value = zip.value.copy(value = input)
    }

    fun onNoteEntered(input: String) {
        changesMade.value = true
        notes.value = notes.value.copy(value = input)
    }

    /**
     * Only the display name changes; getLinkedLocation sends country.countryCode, which this does
     * not touch.
     */
    fun onaCountryEntered(input: String) {
        changesMade.value = true
        country.value = country.value.copy(value = input)
    }

    /**
     * Only the create-customer toast event updates state; the other event is accepted and ignored.
     */
    fun onEvent(event: EditProfileEvents) {
        when (event) {
            is EditProfileEvents.ToastMessageVisibilityChanged -> {
            }

            is EditProfileEvents.CreateCustomerToastMessageVisibilityChanged -> {
                _showToastState.value = event.toastPair
            }
        }
    }

    /**
     * Saving is blocked until a name has been entered. Every phone and email entry that still has
     * an error which is not a warning, and is not deleted, is re-run through its handler (phones
     * with the forced invalid-number message). Only error-free, warning or deleted entries are
     * counted. For example, with two phones and one failing, count is 1 of 2 and nothing is sent.
     */
    fun onCreateContactClicked() {
        // valdate everything before saving
        val name = name.value.value
        val email = email.value.value
        val companyName = companyName.value.value.trim()
        val mobileNumber = mobileNumber.value.value

        var count = 0
        var emailErrorCount = 0

        // The name field shows the invalid-name message and saving stops here, without touching
        // phones or emails.
        if (fullNameValid.isBlank() && fullNameValid.isEmpty()) {
            _nameNotInContactDb.value = false
            val msg =
                stringRepository.getString(R.string.contact_input_error_message_invalid_full_name)
            this.name.value = this.name.value.copy(value = name, errorMsg = msg)
            return
        }

        val phoneList = _contactNumberList
        val emailList = _emailList
        val list = mutableListOf<InputWrapper>()
        list.addAll(phoneList)
        list.addAll(emailList)
        list.forEach {
            // Entries are told apart by label: an entry whose label contains the email label text
            // counts as an email, and every other entry as a phone.
            if (it.label.contains(stringRepository.getString(R.string.contact_common_email_text))) {
                if (!it.errorMsg.isNullOrEmpty() && it.isWarning.not() && !it.isDeleted) {
                    val index = emailList.indexOf(it)
                    onEmailEntered(emailList[index].value, index)
                } else {
                    emailErrorCount++
                }

            } else {
                if (!it.errorMsg.isNullOrEmpty() && it.isWarning.not() && !it.isDeleted) {
                    val index = phoneList.indexOf(it)
                    val msg =
                        stringRepository.getString(UnifiedR.string.contact_input_error_message_invalid_phone_number)
                    onMobileNumberEntered(
                        phoneList[index].value, index, msg
                    )
                } else {
                    count++
                }
            }
        }
        // The format checks run on the mirrored last-edited email and phone, not on every entry.
        // At least one of name, company, email or phone must be non-blank.
        if (inputValidator.isValidEmail(email) && inputValidator.isValidPhoneNumber(mobileNumber) &&
            inputValidator.isValidName(name) && count == _contactNumberList.size &&
            emailErrorCount == _emailList.size &&
            (name.isNotBlank() || companyName.isNotBlank() || email.isNotBlank() || mobileNumber.isNotBlank())
        ) {
            createNewContact()
        }
    }

    //PhoneCheck
    private fun getRealMobileNumber(
        mobileNumber: String?,
        countryISO: String?,
        countryDialCode: String?
    ): Boolean {
        if (mobileNumber != "" && mobileNumber != null && countryISO != "" && countryISO != null) {
            return try {
                var phoneNumber =
                    mPhoneUtil.parse(
                        mobileNumber,
                        countryISO.uppercase(Locale.ROOT)
                    )
                // Only the part without the country code is used, as the base for the NANP
                // area-code prefix.
                val (_, numberWithOutCode) =
                    PhoneUtils().separateCountryCodeAndPhoneNumber(mobileNumber)
                // Map keyed by uppercase ISO code; a missing key gives an empty prefix, which
                // leaves the number as it is.
                val codes = mPhoneUtil.getNanpCountryAreaCodes()
                if (mPhoneUtil.isNanpCountry("+$countryDialCode")) {
                    val strippedNumber = if (numberWithOutCode.startsWith(
                            codes[countryISO.uppercase(
                                Locale.ROOT
                            )] ?: ""
                        )
                    ) {
                        numberWithOutCode
                    } else {
                        "${codes[countryISO.uppercase(Locale.ROOT)] ?: ""}$numberWithOutCode"
                    }
                    phoneNumber =
                        mPhoneUtil.parse(strippedNumber, countryISO.uppercase(Locale.ROOT))
                }

                // The final answer is libphonenumber's validity check for the uppercased region.
                mPhoneUtil.isValidNumberForRegion(phoneNumber, countryISO.uppercase(Locale.ROOT))
            } catch (e: NumberParseException) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Contact creation - Check real phone number failed",
                    e
                )
                false
            }
        } else {
            return true
        }
    }

    /**
     * The create call and the status handling run on IO. Any exception is reported, loading is
     * cleared on Main, and a failure toast with an empty id is shown.
     */
    private fun createNewContact() = viewModelScope.launch {
        try {
            _loadingState.value = true
            //call repo to create contact
            withContext(Dispatchers.IO) {
                val response = repo.createContact(getNewContact())
                showCreateContactStatus(response)
            }

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact creation - Create customer failed",
                e,
                scenarioName = "Customer creation"
            )

            SentryLogcatAdapter.e(TAG, "createNewContact: Error - $e")
            withContext(Dispatchers.Main) {
                _loadingState.value = false
                val toastMsg =
                    terminologyStringProvider.getString(TerminologyString.Toast.UnableToCreateCustomer)
                onEvent(
                    EditProfileEvents.CreateCustomerToastMessageVisibilityChanged(
                        Triple(true, toastMsg, "")
                    )
                )

            }

        }
    }

    /**
     * On success the first contact with category "person" supplies the id. If there is none, first
     * throws, and createNewContact's catch turns that into the failure toast. On failure the
     * outcome is one of three: an exists toast, blocked methods marked on the inputs, or a generic
     * failure toast.
     */
    internal suspend fun showCreateContactStatus(response: CreateContactResponse?) {
        if (response != null && response.success) {

            val contact = response.contact.first {
                it.category == "person"
            }

            val id = contact.id
            // The created event is posted (this runs on IO) before the local save, picture upload and note. Those
            // three then run one after another on IO.
            _contactCreatedEvent.postValue(Event(id))
            withContext(Dispatchers.IO) {
                try {
                    // The local save and the picture upload share one try, so a failed save skips
                    // the upload; the note is still written afterwards.
                    repo.addContacts(response)
                    uploadProfilePicture(id)
                } catch (e: Exception) {
                    SentryHelper.captureMessageAsPerContactModule(
                        "Contact creation - Local save or picture upload failed",
                        e
                    )
                }
                createNote(id)
                withContext(Dispatchers.Main) {
                    _loadingState.value = false
                    // Loading is cleared and the runner gets the new id on Main, only after the
                    // note step has finished.
                    CreateContactStatusRunner(this@NewContactViewModel, id).run()
                }
            }
        } else {
            // postValue because this may run on IO.
            _loadingState.postValue(false)
            val message: String = if (response?.isContactExists == true) {
                terminologyStringProvider.getString(TerminologyString.Error.ContactExist)
            } else {
                terminologyStringProvider.getString(TerminologyString.Toast.UnableToCreateCustomer)
            }

            val blockedMethods = response?.blocked
            // An existing contact wins over blocked methods; when both are present, only the
            // exists toast is shown.
            if (response?.isContactExists == true) {
                onEvent(
                    EditProfileEvents.CreateCustomerToastMessageVisibilityChanged(
                        Triple(true, message, "")
                    )
                )
            } else if (blockedMethods != null) {
                val phones = blockedMethods.phones
                val emails = blockedMethods.emails
                // Saving is disabled and tracked only when the server blocked at least one phone
                // or email.
                if (phones.isNotEmpty() || emails.isNotEmpty()) {
                    AnalyticsHelper.trackEvent(analyticsEvent = AnalyticsEvent(
                            component = "Profile_Fragment",
                            event = "cust_profile_harderrblockdmethod"
                        )
                    )
                    showSaveButton.value = false
                }

                val newBlockedPhoneNumberList =
                    contactErrorMatcher.getUpdatedBlockedPhoneNumbers(phones, _contactNumberList.toList())

                // clear and addAll keep the same SnapshotStateList instance that the UI holds,
                // while replacing its entries with the matcher's output.
                _contactNumberList.apply {
                    clear()
                    addAll(newBlockedPhoneNumberList)
                }

                val newBlockedEmailList = contactErrorMatcher.getUpdatedBlockedEmails(
                    emails,
                    _emailList.toList()
                )


                _emailList.apply {
                    clear()
                    addAll(newBlockedEmailList)
                }
            } else {
                val toastMsg =
                    terminologyStringProvider.getString(TerminologyString.Toast.UnableToCreateCustomer)
                onEvent(
                    EditProfileEvents.CreateCustomerToastMessageVisibilityChanged(
                        Triple(true, toastMsg, "")
                    )
                )
            }
        }
    }

    private suspend fun createNote(contactId: String) {
        try {
            // The note text is converted to HTML first; an empty result skips the request.
            val noteObject = Note(getUpdatedNoteWithLineBreaks())
            Log.d(TAG, "createNote - note: $noteObject")
            if (noteObject.comments.isNotEmpty()) repo.updateNote(contactId, noteObject)
        } catch (e: Throwable) {
            errorLog(TAG, "createNote failed: $e")
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Update note failed",
                e as java.lang.Exception
            )
        }
    }

    /**
     * Sends the image data with operation "add"; nothing is uploaded when profileUrl is empty.
     */
    private suspend fun uploadProfilePicture(contactId: String) {
        val imageString = profileUrl.value
        if (imageString.isNotEmpty()) {
            val imageVerb = "ADD".lowercase(Locale.ROOT)
            repo.uploadProfilePicture(contactId, imageString, operation = imageVerb)
        } else {
            return
        }
    }

    private fun getUpdatedNoteWithLineBreaks(): String {
        // Optional http or https scheme, dot-separated labels, a TLD of two or more letters, an
        // optional second TLD and an optional path; "example.com," fails because of the trailing
        // comma.
        val urlPattern =
            Regex("^((http|https)://)?([a-z0-9]+[.])*[a-z0-9]+\\.[a-z]{2,}(\\.[a-z]{2,})?(/.*)?\$", RegexOption.IGNORE_CASE)

        val sbNote = StringBuilder()
        val linesOfNote = notes.value.value.split("\n")
        linesOfNote.forEachIndexed { lineIndex, line ->
            val wordsOfLine = line.split(" ")

            wordsOfLine.forEachIndexed { wordIndex, word ->

                when {
                    textUrlHashMap.containsKey(word) -> {
                        val url =
                            "<a href=\"" + textUrlHashMap[word] + "\" rel=\"noopener noreferrer\" target=\"_blank\">" + word + "</a>"
                        sbNote.append(url)
                        textUrlHashMap.remove(word)
                    }

                    urlPattern.matches(word) -> {
                        val href = if (word.startsWith("http://", ignoreCase = true) || word.startsWith("https://", ignoreCase = true)) word else "https://$word"
                        sbNote.append("<a href=\"" + href + "\" rel=\"noopener noreferrer\" target=\"_blank\">" + word + "</a>")
                    }

                    else -> {
                        sbNote.append(word)
                    }
                }


                if (wordIndex < wordsOfLine.size - 1) {
                    sbNote.append(" ")
                }
            }

            if (lineIndex < linesOfNote.size - 1) sbNote.append("<br>")
        }

        // Entries not matched as single words, such as phrases containing spaces, are linked at
        // their first occurrence in the built HTML and then removed.
        val urlIterator = textUrlHashMap.iterator()
        while (urlIterator.hasNext()) {
            val entry = urlIterator.next()
            if (sbNote.indexOf(entry.key) != -1) {
                val url =
                    "<a href=\"" + entry.value + "\" rel=\"noopener noreferrer\" target=\"_blank\">" + entry.key + "</a>"
                sbNote.replace(sbNote.indexOf(entry.key), sbNote.indexOf(entry.key) + entry.key.length, url)
                urlIterator.remove()
            }

        }
        val updatedNote = sbNote.toString()
        return updatedNote
    }

    /**
     * Custom fields are left out for internal users. The trimmed name is split at the first space:
     * "Mary Ann Lee" gives first "Mary", last "Ann Lee"; an empty name gives first "#unknown" and
     * last "". The constructor is called positionally, so the argument order must follow
     * NewContact.
     */
    internal fun getNewContact(): NewContact {
        val linkedContactMethod = getLinkedContactMethods()
        val linkedCustomField = if (isInternalUser()) mutableListOf() else getLinkedCustomFields()
        val linkedLocationMethod = getLinkedLocation()
        val linkedCompanyName = getCompanyName()

        val fullName = name.value.value.trim()
        val splitName = fullName.split(" ", limit = 2)
        val firstName = splitName.first().ifBlank {
            //set constant default first name if blank
            "#unknown"
        }
        val lastName = if (splitName.size > 1) splitName.last() else ""

        val brand = ContactAppPreferences.brand.orEmpty()
        val id = ""
        val isBlocked = false
        val merchantId = ContactAppPreferences.userId.orEmpty()
        val optedOut = false
        val webProfile = ContactAppPreferences.userId

        val newContact = NewContact(
            id,
            isBlocked,
            brand,
            "",
            firstName,
            lastName,
            optedOut,
            merchantId,
            linkedContactMethod,
            linkedLocationMethod,
            linkedCompanyName,
            linkedCustomField,
            webProfile
        )

        return newContact
    }

    /**
     * Only custom fields with a value and a field info id are sent.
     */
    private fun getLinkedCustomFields(): List<NewContact.LinkedCustomFields> {
        val linkedFields = mutableListOf<NewContact.LinkedCustomFields>()
        _customFieldsList.filter {
            it.value.isNotEmpty()
        }.forEach {
            if (!it.fieldInfoID.isNullOrEmpty()) {
                linkedFields.add(
                    createCustomField(
                        value = it.value,
                        dataType = it.dataType.orEmpty(),
                        deleted = it.deleted,
                        fieldInfoId = it.fieldInfoID
                    )
                )
            }
        }
        return linkedFields
    }

    /**
     * Non-empty, undeleted emails and phones are added with their primary flag. A phone with dial
     * code "1" and number "5551234" becomes value "+1 5551234", countryCode "1" and nationalNumber
     * "5551234". Filled website and social fields are then added positionally and set their
     * matching is-flag.
     */
    private fun getLinkedContactMethods(): List<NewContact.LinkedContactMethod> {
        val linkedContactMethodList = mutableListOf<NewContact.LinkedContactMethod>()

        //email
        if (_emailList.isNotEmpty()) {
            _emailList.forEach {
                if (it.value.isNotEmpty() && !it.isDeleted) {
                    linkedContactMethodList.add(
                        NewContact.LinkedContactMethod(
                            type = "email",
                            subType = "",
                            deleted = false,
                            value = it.value,
                            countryCode = "",
                            nationalNumber = "",
                            primary = it.isPrimary
                        )
                    )
                }
            }
        }

        //mobileNumber
        if (_contactNumberList.isNotEmpty()) {
            _contactNumberList.forEach {
                if (it.value.isNotEmpty() && !it.isDeleted) {
                    val formatted =
                        "${(if (!it.countryDialCode.contains("+")) "+${it.countryDialCode}" else it.countryDialCode)} ${it.value}"
                    val countryCode = it.countryDialCode.replace("+", "")

                    linkedContactMethodList.add(
                        NewContact.LinkedContactMethod(
                            type = "phone",
                            subType = "",
                            deleted = false,
                            value = formatted,
                            countryCode = countryCode,
                            nationalNumber = it.value,
                            primary = it.isPrimary
                        )
                    )
                }
            }
        }

        if (website.value.value.isNotEmpty()) {
            isWebsite.value = true
            linkedContactMethodList.add(
                NewContact.LinkedContactMethod(
                    "website",
                    "web",
                    "",
                    false,
                    website.value.value,
                    "",
                    "",
                    false,
                )
            )
        }

        if (facebook.value.value.isNotEmpty()) {
            isFacebook.value = true
            linkedContactMethodList.add(
                NewContact.LinkedContactMethod(
                    "",
                    "social",
                    "Facebook",
                    false,
                    facebook.value.value,
                    "",
                    "",
                    false,
                )
            )
        }

        if (twitter.value.value.isNotEmpty()) {
            isTwitter.value = true
            linkedContactMethodList.add(
                NewContact.LinkedContactMethod(
                    "",
                    "social",
                    "Twitter",
                    false,
                    twitter.value.value,
                    "",
                    "",
                    false,
                )
            )
        }

        if (instagram.value.value.isNotEmpty()) {
            isInstagram.value = true
            linkedContactMethodList.add(
                NewContact.LinkedContactMethod(
                    "",
                    "social",
                    "Instagram",
                    false,
                    instagram.value.value,
                    "",
                    "",
                    false,
                )
            )
        }

        if (youtube.value.value.isNotEmpty()) {
            isYoutube.value = true
            linkedContactMethodList.add(
                NewContact.LinkedContactMethod(
                    "",
                    "social",
                    "YouTube",
                    false,
                    youtube.value.value,
                    "",
                    "",
                    false,
                )
            )
        }

        if (linkedIn.value.value.isNotEmpty()) {
            isLinkedIn.value = true
            linkedContactMethodList.add(
                NewContact.LinkedContactMethod(
                    "",
                    "social",
                    "LinkedIn",
                    false,
                    linkedIn.value.value,
                    "",
                    "",
                    false,
                )
            )
        }

        return linkedContactMethodList

    }

    /**
     * One location is always sent, even with every field empty, and it carries the country code
     * rather than the display name.
     */
    private fun getLinkedLocation(): List<NewContact.LinkedLocationMethod> {
        val linkLocation = mutableListOf<NewContact.LinkedLocationMethod>()

        linkLocation.add(
            NewContact.LinkedLocationMethod(
                address = address.value.value,
                city = city.value.value,
                state = state.value.value,
                country = country.value.countryCode,
                zip = zip.value.value
            )
        )

        return linkLocation
    }

    /**
     * Returns null for a blank company name. A company picked from the list is linked by its id;
     * typed text becomes a new company contact created by its trimmed name.
     */
    private fun getCompanyName(): NewContact.LinkedContacts? {
        if (companyName.value.value.trim().isEmpty()) {
            return null
        } else {
            val linkedContacts =   companyName.value.id?.takeIf { it.isNotEmpty() }?.let{
                NewContact.LinkedContacts(
                    linkContacts = listOf(it)
                )
            } ?: run {
                NewContact.LinkedContacts(
                    type = "contact",
                    category = "company",
                    fullName = companyName.value.value.trim()
                )
            }
            return linkedContacts
        }
    }

    private fun createCustomField(
        value: String, dataType: String,
        deleted: Boolean,
        fieldInfoId: String,
    ): NewContact.LinkedCustomFields {
        return NewContact.LinkedCustomFields(
            dataType = dataType,
            fieldInfoID = fieldInfoId,
            value = value,
            deleted = deleted
        )
    }

    /**
     * Builds the ReadStateUseCase from the app's assets and passes it as the last constructor
     * argument. Any other class requested throws IllegalArgumentException.
     */
    class Factory(
        val app: Application,
        private val contactInput: String,
        private val stringRepository: StringRepository,
        private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
        private val contactErrorMatcher: ContactErrorMatcher,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(NewContactViewModel::class.java)) {
                val context =
                    ReadStateUseCase(app.assets)
                return NewContactViewModel(
                    app,
                    contactInput,
                    stringRepository,
                    terminologyStringProvider,
                    contactErrorMatcher,
                    context
                ) as T
            }
            throw IllegalArgumentException("Unable to construct ContactViewModel")
        }
    }

}
