package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.model.countries.FlexModel
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Timer
import kotlin.Pair

// View model backing the edit-profile screen: holds its form state, flows,
// live data and the repositories it talks to.
class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private var countryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var countryLinkedCustomFiledForCompany: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForCompany: LinkedCustomField? = null
    private var currencyModel: CountryContactDto? = null
    private var industryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var industryLinkedCustomFieldForCompany: LinkedCustomField? = null
    private val contactId: String = ""
    private val industries: List<Industry> = emptyList()
    private val contactErrorMatcher: ContactErrorMatcher = ContactErrorMatcher()
    private var selectedIndustryId: String = ""
    private var selectedCurrency: String = ""
    private var selectedCountry: String = ""
    private var timer: Timer? = null
    /**
     * This is half a second when read as milliseconds, the unit java.util.Timer scheduling takes.
     */
    private val DELAY: Long = 500L
    /**
     * These messages are plain literals, so they do not pass through stringRepository or
     * terminologyStringProvider.
     */
    private val customerAlreadyExists: String = "Customer already exists"
    private val staffAlreadyExists: String = "Staff already exists"

    private val TAG = this::class.java.simpleName
    private val readStateUseCase = ReadStateUseCase()
    private val sessionManager: SessionManager =
        SessionManager.getInstance(Commons.getInstance())

    /**
     * The application is passed here rather than an activity, so a reference kept for the view
     * model's whole life ties up no screen context.
     */
    private val contactSdkConfig: ContactSdkConfig =
        ContactSdkConfig.getInstance(getApplication<Application>())

    val repo: IContactRepository =
        AppModuleDependenciesProvider.getInstance().contactRepository
    private var workingHoursRepo: IWorkingHoursRepository =
        AppModuleDependenciesProvider.getInstance().workingHoursRepository
    private val timezoneRepo: ITimeZoneRepository =
        AppModuleDependenciesProvider.getInstance().timezoneRepository

    private val commonDataSource: CommonsDatastore =
        AppModuleDependenciesProvider.getInstance().commonsDatastore
    /**
     * PhoneNumberUtil.getInstance returns a shared instance, so holding it per view model adds no
     * parsing metadata load.
     */
    private val mPhoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    private val inputValidator: InputValidator = InputValidator
    private val stringRepository: StringRepository =
        AppModuleDependenciesProvider.getInstance().stringRepository
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider =
        AppModuleDependenciesProvider.getInstance().terminologyStringProvider

    /**
     * contact is the same MutableState object as _contact. A write through either name is seen
     * through both.
     */
    private val _contact: MutableState<Contact> = mutableStateOf(Contact.new())
    private val contact = _contact

    private val _showDeleteAccountOption: MutableState<Boolean> = mutableStateOf(false)
    private val showDeleteAccountOption: State<Boolean> = _showDeleteAccountOption

    private val _isSquareActivated: MutableState<Boolean> = mutableStateOf(false)
    private val isSquareActivated: State<Boolean> = _isSquareActivated

    private val _account: MutableState<Account> = mutableStateOf(Account())
    private val account: State<Account> = _account

    /**
     * The state starts as (false, ""), and a new Pair must be assigned for readers to be notified.
     */
    private val _showToastState: MutableState<Pair<Boolean, String>> =
        mutableStateOf(Pair(false, ""))
    private val showToastState: State<Pair<Boolean, String>> = _showToastState

    /**
     * This flag starts true, unlike the other Boolean flags here, which start false.
     */
    private val _isPremium = mutableStateOf(true)
    private val isPremium = _isPremium

    private val _isStaff = mutableStateOf(false)
    private val isStaff = _isStaff

    private val _loggedInEmail = mutableStateOf("")
    private val loggedInEmail = _loggedInEmail

    private val _getCountryCode: MutableState<String> = mutableStateOf("")

    private val _shouldShowPrimaryOption = mutableStateOf(false)
    private val shouldShowPrimaryOption = _shouldShowPrimaryOption

    private val _isStateFound: MutableState<Boolean> = mutableStateOf(false)
    private val isStateFound: MutableState<Boolean> = _isStateFound

    private val _nameNotInContactDb: MutableState<Boolean> = mutableStateOf(false)
    private val nameNotInContactDb: MutableState<Boolean> = _nameNotInContactDb

    /**
     * A MutableSharedFlow with the default settings has no replay and no buffer. emit suspends
     * until every current collector takes the value, and a message sent while nobody collects is
     * dropped.
     */
    private val _toastMessage = MutableSharedFlow<String>()
    private val toastMessage: SharedFlow<String> = _toastMessage.asSharedFlow()

    /**
     * StateFlow compares by equals. Setting a BusinessProfileState equal to the current one emits
     * nothing, so changes must produce an unequal copy.
     */
    private val businessProfileFlow = MutableStateFlow(BusinessProfileState())
    private val businessProfileState: StateFlow<BusinessProfileState> = businessProfileFlow.asStateFlow()

    private var fullNameValid: String = ""
    private var isWebsite: MutableState<Boolean> = mutableStateOf(false)
    private var isFacebook: MutableState<Boolean> = mutableStateOf(false)
    private var isTwitter: MutableState<Boolean> = mutableStateOf(false)
    private var isInstagram: MutableState<Boolean> = mutableStateOf(false)
    private var isYoutube: MutableState<Boolean> = mutableStateOf(false)
    private var isSkype: MutableState<Boolean> = mutableStateOf(false)
    private var isLinkedIn: MutableState<Boolean> = mutableStateOf(false)
    private var businessProfileCountry: MutableState<String> = mutableStateOf("")
    private var businessProfileCountryCode: MutableState<String> = mutableStateOf("")
    private var countryFlag: MutableState<String> = mutableStateOf("")
    private var countryCodeName: MutableState<String> = mutableStateOf("")
    private var countryDialCode: MutableState<String> = mutableStateOf("")

    /**
     * The dial code is kept with its leading plus sign. countryDialCode starts empty instead.
     */
    private var countryCode: MutableState<String> = mutableStateOf("+91")
    private val showSaveButton: MutableState<Boolean> = mutableStateOf(false)
    private val showSaveButtonForIndustryCustomField: MutableState<Boolean> = mutableStateOf(false)
    private val showSaveButtonForCurrencyCustomField: MutableState<Boolean> = mutableStateOf(false)

    /**
     * MutableLiveData() with no argument starts without a value. Observers receive nothing until
     * the first setValue or postValue.
     */
    private val _loadingState: MutableLiveData<Boolean> = MutableLiveData()
    private val _showWorkingHours: MutableLiveData<Event<BusinessProfileState>> = MutableLiveData()
    private val _showBreaks: MutableLiveData<Event<BusinessProfileState>> = MutableLiveData()

    private var isEmailAvailable: MutableState<Boolean> = mutableStateOf(false)
    /**
     * emailList is the same SnapshotStateList as _emailList. Adding, removing or replacing items
     * recomposes readers, but changing fields inside an InputWrapper does not.
     */
    private val _emailList: SnapshotStateList<InputWrapper> = mutableStateListOf()
    private val emailList: SnapshotStateList<InputWrapper> = _emailList
    private val _contactNumberList: SnapshotStateList<InputWrapper> = mutableStateListOf()
    private val _customFieldsList: SnapshotStateList<CustomFieldInputWrapper> = mutableStateListOf()
    /**
     * This is a plain HashMap, not snapshot state, so changing it never triggers recomposition. It
     * is not synchronized, so it is only safe from one thread.
     */
    private val textUrlHashMap: HashMap<String, String> = HashMap()

    /**
     * The LiveData fields below are read-only views of these same MutableLiveData objects.
     */
    private val _numberlistObserver: MutableLiveData<List<InputWrapper>> = MutableLiveData()
    private val numberlistObserver: LiveData<List<InputWrapper>> = _numberlistObserver
    private val _emaillistObserver: MutableLiveData<List<InputWrapper>> = MutableLiveData()
    private val emaillistObserver: LiveData<List<InputWrapper>> = _emaillistObserver

    private val mobileNumber: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val selectedItemHeading = mutableStateOf("")
    private val isSelectedItemPrimary = mutableStateOf(false)
    /**
     * -1 means no phone row is selected, since valid list indices start at 0.
     */
    private val selectedPhoneItemIndex = mutableStateOf(-1)
    /**
     * -1 means no email row is selected, matching selectedPhoneItemIndex.
     */
    private val selectedEmailItemIndex = mutableStateOf(-1)

    /**
     * mutableStateOf uses structural equality. Readers are notified only when a new, unequal
     * FieldVisibilityState is assigned. Changing fields inside the held object is not observed.
     */
    private val _fieldVisibilityState: MutableState<FieldVisibilityState> =
        mutableStateOf(FieldVisibilityState())
    private val fieldVisibilityState: State<FieldVisibilityState> = _fieldVisibilityState

    private val website: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val facebook: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val twitter: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val instagram: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val youtube: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val skype: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val linkedIn: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val email: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val name: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val designation: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val aboutMe: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val notes: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val companyName: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val address: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val city: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val state: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val zip: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val country: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val industry: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val currency: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private val profileUrl: MutableState<String> = mutableStateOf("")
    private val photoUrl: MutableState<String> = mutableStateOf("")
    private val isNotBusinessProfile: MutableState<Boolean> = mutableStateOf(false)
    /**
     * null means no bitmap is set.
     */
    private var showPlaceHolderImage: MutableState<Bitmap?> = mutableStateOf(null)
    private val openDialog: MutableState<Boolean> = mutableStateOf(false)
    private val changesMade: MutableState<Boolean> = mutableStateOf(false)
    private val isImageDeleted: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The list starts empty and is replaced whole. Assigning an equal list does not notify
     * readers.
     */
    private val _companyList: MutableState<List<CompanyWrapper>> = mutableStateOf(emptyList())
    private val companyList: State<List<CompanyWrapper>> = _companyList

    private var countryCodeDetails: CountryDtoList? = null
    private var flexCodeList: FlexModel? = null
    private val isEditingLoggedInUser: Boolean = false

 }
