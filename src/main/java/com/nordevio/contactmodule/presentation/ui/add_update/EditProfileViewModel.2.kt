package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.countries.FlexModel
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.google.gson.Gson
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.Timer
import com.nordevio.contactmodule.unified.R as UnifiedR

/**
 * View model behind the add/update profile screen. Each editable field is its own Compose state,
 * and the collectors started in init fill them from _contact.
 */
class EditProfileViewModel(
    application: Application,
    private val contactId: String,
    val stringRepository: StringRepository,
    private val industries: List<Industry>,
    private val contactErrorMatcher: ContactErrorMatcher,
    private val sessionManager: SessionManager,
    private val contactSdkConfig: ContactSdkConfig?,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val readStateUseCase: ReadStateUseCase,
    gson: Gson
) :
    AndroidViewModel(application) {

    private var selectedIndustryId: String = ""
    private var selectedCurrency: String = ""
    private var selectedCountry: String = ""
    private var timer: Timer = Timer()
    /**
     * Wait in milliseconds that the industry and currency collectors apply before writing their
     * field.
     */
    private val DELAY: Long = 300
    private val TAG = "EditProfileViewModel"
    /**
     * Resolved once when the view model is built, like staffAlreadyExists below.
     */
    private val customerAlreadyExists =
        terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.ContactExist)
    private val staffAlreadyExists = stringRepository
        .getString(R.string.contact_input_error_message_staff_already_exists)

    private val mPhoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    private val repo = ContactServiceLocator.provideContactRepository(application.applicationContext)

    private var workingHoursRepo =
        WorkingHoursServiceLocator.provideWorkingHoursRepository(application.applicationContext)

    private val commonDataSource = CommonsDatastore(application.applicationContext)
    private val inputValidator: InputValidator = InputValidator(application.applicationContext)
    /**
     * The contact every input field is derived from. It is internal so other code in the module
     * can replace it, and that replacement re-runs the collectors' mapping.
     */
    internal val _contact = mutableStateOf<Contact?>(null)
    private val contact: MutableState<Contact?> = _contact

    private val _showDeleteAccountOption = mutableStateOf(false)
    private val showDeleteAccountOption: State<Boolean> = _showDeleteAccountOption

    private val _isSquareActivated = mutableStateOf(false)
    private val isSquareActivated: State<Boolean> = _isSquareActivated

    internal val _account = mutableStateOf<Account?>(null)
    private val account: State<Account?> = _account

    /**
     * First is whether to show the toast, second is its text. It starts hidden with empty text.
     */
    private val _showToastState = mutableStateOf(Pair<Boolean, String>(false, ""))
    private val showToastState: State<Pair<Boolean, String>> = _showToastState

    internal val _isStaff = mutableStateOf(false)
    private val isStaff: MutableState<Boolean> = _isStaff

    private val _loggedInEmail = mutableStateOf("")
    private val loggedInEmail: MutableState<String> = _loggedInEmail

    private val _getCountryCode = mutableStateOf("")

    private val _shouldShowPrimaryOption = mutableStateOf(false)
    private val shouldShowPrimaryOption: MutableState<Boolean> = _shouldShowPrimaryOption

    private val _isStateFound = mutableStateOf(false)
    private val isStateFound: MutableState<Boolean> = _isStateFound

    internal val _nameNotInContactDb = mutableStateOf(false)
    private val nameNotInContactDb: MutableState<Boolean> = _nameNotInContactDb

    private val _isPremium = mutableStateOf(false)
    private val isPremium: MutableState<Boolean> = _isPremium

    private val _toastMessage = MutableSharedFlow<String>()
    private val toastMessage = _toastMessage.asSharedFlow()

    private val businessProfileFlow = MutableStateFlow(BusinessProfileState())
    val businessProfileState = businessProfileFlow.asStateFlow()

    private var fullNameValid = ""

    private var isWebsite = mutableStateOf(false)

    private var isFacebook = mutableStateOf(false)
    private var isTwitter = mutableStateOf(false)
    private var isInstagram = mutableStateOf(false)
    private var isYoutube = mutableStateOf(false)
    private var isSkype = mutableStateOf(false)
    private var isLinkedIn = mutableStateOf(false)

    private var businessProfileCountry = mutableStateOf<String?>(null)
    private var businessProfileCountryCode = mutableStateOf<String?>(null)

    private val timezoneRepo = WorkingHoursServiceLocator.provideTimeZoneRepository(application.applicationContext)

    private var countryFlag = mutableStateOf("")
    private var countryCodeName = mutableStateOf("")
    private var countryDialCode = mutableStateOf("")
    private var countryCode = mutableStateOf("")

    private val _loadingState = MutableLiveData<Boolean>()

    private val _showWorkingHours = MutableLiveData<Event<BusinessProfileState>>()

    private val _showBreaks = MutableLiveData<Event<BusinessProfileState>>()

    private var isEmailAvailable = mutableStateOf(false)

    internal val _emailList = mutableStateListOf<InputWrapper>()
    private val emailList = _emailList

    internal val _contactNumberList = mutableStateListOf<InputWrapper>()

    /**
     * Starts with one empty custom field entry rather than an empty list.
     */
    private val _customFieldsList = mutableStateListOf(
        CustomFieldInputWrapper()
    )

    private val textUrlHashMap = HashMap<String, String>()

    private val _numberlistObserver = MutableLiveData<List<InputWrapper>>(null)
    private val numberlistObserver: LiveData<List<InputWrapper>> = _numberlistObserver

    private val _emaillistObserver = MutableLiveData<List<InputWrapper>>(null)
    private val emaillistObserver: LiveData<List<InputWrapper>> = _emaillistObserver

    private val selectedItemHeading = mutableStateOf("")

    private val isSelectedItemPrimary = mutableStateOf(false)

    /**
     * Starts at -1, which is not a valid list index, until an item is chosen.
     */
    private val selectedPhoneItemIndex = mutableStateOf(-1)

    private val selectedEmailItemIndex = mutableStateOf(-1)

    // mutable state to hold the values of field visibility
    private val _fieldVisibilityState = mutableStateOf(
        FieldVisibilityState()
    )
    val fieldVisibilityState: State<FieldVisibilityState> = _fieldVisibilityState

    /**
     * Headings come from string resources at construction. Values stay empty until the collectors
     * fill them from the contact.
     */
    private val website = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(UnifiedR.string.contact_profile_common_social_website_item))
    )

    private val facebook = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(UnifiedR.string.contact_profile_common_social_facebook_item))
    )
    private val twitter = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(UnifiedR.string.contact_profile_common_social_twitter_item))
    )
    private val instagram = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(UnifiedR.string.contact_profile_common_social_instagram_item))
    )
    private val youtube = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(UnifiedR.string.contact_profile_common_social_youtube_item))
    )
    private val skype = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(UnifiedR.string.contact_profile_common_social_skype_item))
    )
    private val linkedIn = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(UnifiedR.string.contact_profile_common_social_linked_in_item))
    )
    private val email = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(R.string.contact_common_email_text))
    )
    private val name = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(R.string.contact_common_full_name_text))
    )
    private val designation = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(R.string.contact_user_detail_designation_label))
    )
    private val aboutMe = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(R.string.contact_user_detail_about_me_label))
    )
    private val notes = mutableStateOf(
        InputWrapper(heading = stringRepository.getString(R.string.contact_common_notes_text))
    )
    internal val mobileNumber = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(UnifiedR.string.contact_profile_add_field_bottom_sheet_phone_number_item))
    )
    private val companyName = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(UnifiedR.string.contact_company_company_name_text))
    )
    private val address = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_address_label))
    )
    private val city = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_city_label))
    )
    private val state = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_state_label))
    )
    private val zip = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_zip_or_postal_label))
    )
    private val country = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_country_label))
    )
    private val industry = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_industry_label))
    )
    private val currency = mutableStateOf(
        InputWrapper(heading = stringRepository
            .getString(R.string.contact_user_detail_currency_label))
    )
    /**
     * Both URLs start empty and are not filled by any collector in this class.
     */
    private var profileUrl = mutableStateOf("")
    private var photoUrl = mutableStateOf("")

    private val isNotBusinessProfile = mutableStateOf(false)

    /**
     * Stays null until collectSection6 first emits, so a null here means no photo URL has been
     * checked yet. True and false come from a loaded contact.
     */
    private val showPlaceHolderImage = mutableStateOf<Boolean?>(null)
    private val showSaveButton = mutableStateOf(false)
    private val showSaveButtonForIndustryCustomField = mutableStateOf(false)
    private val showSaveButtonForCurrencyCustomField = mutableStateOf(false)
    private val openDialog = mutableStateOf(false)
    private var changesMade = mutableStateOf(false)

    private var isImageDeleted = mutableStateOf(false)

    private val _companyList = mutableStateOf<List<CompanyWrapper>>(ArrayList())
    val companyList: State<List<CompanyWrapper>> = _companyList

    /**
     * Read once from the bundled country/currency data when the view model is built.
     */
    private var countryCodeDetails: CountryDtoList = CountryHelper.readCountryCurrencyJson(application)
    /**
     * Parsed once with the injected Gson into a FlexModel.
     */
    private var flexCodeList: FlexModel = gson.fromJson(readJson("flex"), FlexModel::class.java)
    /**
     * Runs after every property declared above it is initialised, so countryCodeDetails and
     * flexCodeList are already loaded when this block starts.
     */
    init {
        // Load the contact first, then start the collectors that mirror it into the input fields
        viewModelScope.launch {
            // The collectors are launched only after this call returns, so their first emission
            // reflects the contact it loaded.
            getBusinessContact()
            launch { collectSection1() }
            launch { collectSection2() }
            launch { collectSection3() }
            launch { collectSection4() }
            launch { collectSection5(application) }
            launch { collectSection6() }
        }
    }

    /**
     * Compared once at construction. If the stored user id changes later, this value is not
     * updated.
     */
    private val isEditingLoggedInUser: Boolean = ContactAppPreferences.userId == contactId

    private suspend fun collectSection1() {
        // A null contact or field maps to "", so resetting the contact to null empties the field.
        // distinctUntilChanged skips the write when the contact changes but this field does not.
        contact.snapshotFlow()
            .map { it?.website ?: "" }
            .distinctUntilChanged()
            .collectInputState(website)

        contact.snapshotFlow()
            .map { it?.facebook ?: "" }
            .distinctUntilChanged()
            .collectInputState(facebook)

        contact.snapshotFlow()
            .map { it?.twitter ?: "" }
            .distinctUntilChanged()
            .collectInputState(twitter)

        contact.snapshotFlow()
            .map { it?.instagram ?: "" }
            .distinctUntilChanged()
            .collectInputState(instagram)

        contact.snapshotFlow()
            .map { it?.youtube ?: "" }
            .distinctUntilChanged()
            .collectInputState(youtube)

        contact.snapshotFlow()
            .map { it?.skype?.skypeName ?: "" }
            .distinctUntilChanged()
            .collectInputState(skype)

        contact.snapshotFlow()
            .map { it?.linkedin ?: "" }
            .distinctUntilChanged()
            .collectInputState(linkedIn)

        // A contact with no email list yields an empty list, which replaces every entry in
        // _emailList.
        contact.snapshotFlow()
            .map { it?.email?.mapToInputList() ?: emptyList() }
            .distinctUntilChanged()
            .collect { emailList -> _emailList.clearAndSwapList(list = emailList) }
    }

    private suspend fun collectSection2() {
        contact.snapshotFlow()
            .map { it?.fullName ?: "" }
            .distinctUntilChanged()
            .collectInputState(name)

        contact.snapshotFlow()
            .map { it?.company?.name ?: "" }
            .distinctUntilChanged()
            .collectInputState(companyName)

        contact.snapshotFlow()
            .map { it?.jobTitle ?: "" }
            .distinctUntilChanged()
            .collectInputState(designation)

        contact.snapshotFlow()
            .map { it?.aboutMe ?: "" }
            .distinctUntilChanged()
            .collectInputState(aboutMe)

        contact.snapshotFlow()
            .map { it?.comment ?: "" }
            .distinctUntilChanged()
            .collectInputState(notes)

        contact.snapshotFlow()
            .map { it?.industry ?: "" }
            .distinctUntilChanged()
            .collectInputState(industry)

        contact.snapshotFlow()
            .map { it?.currency ?: "" }
            .distinctUntilChanged()
            .collectInputState(currency)

        contact.snapshotFlow()
            .map { it?.address ?: "" }
            .distinctUntilChanged()
            .collectInputState(address)

        // City is written after a 200 ms wait, with cleared set to true, instead of going through
        // collectInputState.
        contact.snapshotFlow()
            .map { it?.city ?: "" }
            .distinctUntilChanged()
            .collect { code ->
                delay(200)
                city.value = city.value.copy(
                    value = code,
                    cleared = true,
                )
            }

        // Same pattern as city: a 200 ms wait, then value and cleared are replaced on a copy of
        // the current state.
        contact.snapshotFlow()
            .map { it?.state ?: "" }
            .distinctUntilChanged()
            .collect { code ->
                delay(200)
                state.value = state.value.copy(
                    value = code,
                    cleared = true,
                )
            }

        contact.snapshotFlow()
            .map { it?.zip ?: "" }
            .distinctUntilChanged()
            .collectInputState(zip)

        // The field gets its value only after a 200 ms wait. The copy keeps whatever drop-down
        // state collectSection5 has written, and sets cleared to true.
        contact.snapshotFlow()
            .map { it?.country ?: "" }
            .distinctUntilChanged()
            .collect { code ->
                delay(200)
                country.value = country.value.copy(
                    value = code,
                    cleared = true,
                )
            }

        // Phone entries are rebuilt from the contact the same way emails are, and a null phone
        // list gives an empty one.
        contact.snapshotFlow()
            .map { it?.phone?.mapToInputList() ?: emptyList() }
            .distinctUntilChanged()
            .collect { phoneList -> _contactNumberList.clearAndSwapList(list = phoneList) }
    }

    private suspend fun collectSection3() {
        // A stored industryId of 5 becomes "id_5", the form compared against Industry.id. A null
        // industryId stays null here.
        contact.snapshotFlow()
            .map { it?.industryId?.let { inId -> "id_$inId" } }
            .distinctUntilChanged()
            .collect { selectedId ->
                selectedIndustryId = selectedId ?: ""
                delay(DELAY)
                // A null id gives an empty value. "id_0" is the only id that marks the drop-down
                // as unselected.
                industry.value = industry.value.copy(
                    value = if (selectedId != null) selectedId else "",
                    isDropDownSelected = "id_0" != selectedId,
                    originalValue = industries.find {
                        // originalValue is the matching industry's name, or null when no industry
                        // has this id.
                        it.id == selectedId
                    }?.name,
                )
            }

    }

    private suspend fun collectSection4() {
        contact.snapshotFlow()
            .map { it?.currencyId ?: "" }
            .distinctUntilChanged()
            .collect { selectedId ->
                selectedCurrency = selectedId
                delay(DELAY)
                // Value and originalValue are both the resolved code, or "" when the id is empty
                // or not found.
                currency.value = currency.value.copy(
                    value = CommonStringHelper.getCurrencyInfoForContactUpdate(
                        getApplication<Application>(),
                        selectedId
                    )?.code ?: "",
                    isDropDownSelected = CommonStringHelper.isSelectedCurrencyValid(
                        getApplication<Application>(),
                        selectedId
                    ),
                    originalValue = CommonStringHelper.getCurrencyInfoForContactUpdate(
                        getApplication<Application>(),
                        selectedId
                    )?.code ?: "",
                )
            }
    }

    /**
     * The application is passed in, rather than fetched with getApplication, because the country
     * lookups need it.
     */
    private suspend fun collectSection5(application: Application) {
        // The country field is also written by collectSection2. Both writers use copy() on the
        // current value, so each keeps the fields the other set and replaces only the ones it
        // names.
        contact.snapshotFlow()
            .map { it?.country ?: "" }
            .distinctUntilChanged()
            .collect { selectedId ->
                selectedCountry =
                    StringHelperUtils.getStringCountryNameCode(application, selectedId)?.code ?: ""
                country.value = country.value.copy(
                    value = selectedId,
                    isDropDownSelected = StringHelperUtils.isSelectedStringCountryValid(
                        application,
                        selectedId
                    ),
                    originalValue = StringHelperUtils.getStringCountryNameCode(
                        application,
                        selectedId
                    )?.code,
                )
            }
    }

    private suspend fun collectSection6(){
        contact.snapshotFlow()
            .map { it?.profilePhotoUrl ?: "" }
            .distinctUntilChanged()
            .collect {
                // True when the contact has a non-empty profile photo URL. False when the URL is
                // missing or the contact is null.
                showPlaceHolderImage.value = it.isNotEmpty()
            }
    }
}
