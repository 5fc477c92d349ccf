package com.nordevio.contactmodule.presentation.ui.profile

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IEventRepository
import com.nordevio.contactmodule.domain.repository.IInviteRepository
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionHelper
import com.nordevio.contactmodule.presentation.compose.components.profile.PermissionOption
import com.nordevio.contactmodule.presentation.compose.components.profile.getPermissionOptions
import com.nordevio.contactmodule.presentation.model.fieldInfo.FieldInfoUiModel
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileState
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileUiEvent
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ProfileViewModel(
    private val application: Application,
    private val contactId: String,
    private val originFrom: String?,
    private val stringRepository: StringRepository,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val industries: List<Industry>,
    private val contactRepository: IContactRepository,
    private val contactSyncRepository: IContactRepository,
    private val customerContactVerificationRepo: IContactRepository,
    private val inviteRepository: IInviteRepository,
    private val workingHoursRepository: IWorkingHoursRepository,
    private val iEventRepository: IEventRepository,
    private val iTimeZoneRepository: ITimeZoneRepository,
    private val currencyAndCountryCodeList: CountryDtoList,
    private val profileActionHelper: ProfileActionHelper,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val commonsDatastore: CommonsDatastore,
    private val isBillingEnabled: Boolean
) : ViewModel() {

    /**
     * Both stay null until assigned.
     */
    private var countryLinkedCustomFiled: LinkedCustomField? = null
    private var currencyLinkedCustomField: LinkedCustomField? = null

    private val Tag = "ProfileViewModel"

    /**
     * Collection starts as soon as the ViewModel is built (Eagerly), so the value is ready before
     * the screen subscribes. Until the datastore emits, readers see the default GetProState(). The
     * isBillingEnabled constructor flag is merged into every emission.
     */
    val getProState: StateFlow<GetProState> = commonsDatastore.getDatastoreInstance().map { datastore: CommonsProtoDatastore ->
        GetProState(
            canAccessPro = datastore.canAccessPro,
            isUxUpdateNeed = datastore.isUxUpdateNeed,
            isBillingEnabled = isBillingEnabled,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, GetProState())



    private val profileState = MutableStateFlow(ProfileState())

    /**
     * Read-only StateFlow view of profileState; updates go through profileState.
     */
    internal val profileUIState: StateFlow<ProfileState> = profileState

    /**
     * With no replay, an event emitted while nobody collects is dropped. The single extra buffer
     * slot lets one event wait for a slow collector without suspending the emitter.
     */
    private val _profileUiEvent = MutableSharedFlow<ProfileUiEvent>(extraBufferCapacity = 1)
    internal val profileUiEvent: SharedFlow<ProfileUiEvent> = _profileUiEvent

    private val _contact: MutableState<Contact?> = mutableStateOf(null)
    val contact : State<Contact?> = _contact

    private val _account: MutableState<Account?> = mutableStateOf(null)
    val account : State<Account?> = _account

    private val _workingHours: MutableState<WeekDayConfig?> = mutableStateOf(null)
    val workingHours : State<WeekDayConfig?> = _workingHours

    /**
     * Starts as an empty string rather than null, so the two are separate states for readers.
     */
    private val _timeZone : MutableState<String?> = mutableStateOf("")
    val timezone : State<String?> = _timeZone

    val currentBottomSheet: MutableState<BottomSheetType?> = mutableStateOf(null)

    val email: MutableState<String> = mutableStateOf("")


    /**
     * Defaults to true until the profile data replaces it.
     */
    private val _isUserStaff: MutableState<Boolean> = mutableStateOf(true)
    val isUserStaff: State<Boolean> = _isUserStaff

    /**
     * Defaults to true, so aboutMeTextString resolves to the about-us text before any profile is
     * loaded.
     */
    private val _isBusinessProfile : MutableState<Boolean> = mutableStateOf(true)
    val isBusinessProfile: State<Boolean> = _isBusinessProfile

    val isSmsOpen: MutableState<String> = mutableStateOf("")

    private val _note : MutableState<String> = mutableStateOf("")
    val note: MutableState<String> = _note

    private val _mainNoteText : MutableState<String> = mutableStateOf("")

    private val textUrlHashMap = HashMap<String,String>()

    private val _unSaveNote : MutableState<String> = mutableStateOf("")
    val unSaveNote: MutableState<String> = _unSaveNote

    private val _onPhoneClickedEvent = MutableLiveData<Event<String>>()
    val onPhoneClickedEvent: LiveData<Event<String>>
        get() = _onPhoneClickedEvent

    private val _onPhoneNumberClickedEvent = MutableLiveData<Event<String>>()
    val onPhoneNumberClickedEvent: LiveData<Event<String>>
        get() = _onPhoneNumberClickedEvent

    private val _companyName : MutableState<String> = mutableStateOf("")
    val companyName: MutableState<String> = _companyName

    private val _isPending : MutableState<Boolean> = mutableStateOf(false)
    val isPending: MutableState<Boolean> = _isPending


    private val _showContactVerificationProgress: MutableState<Boolean> = mutableStateOf(false)
    val showContactVerificationProgress: MutableState<Boolean> = _showContactVerificationProgress

    private val _invitationStatus: MutableState<String> = mutableStateOf("")
    val invitationStatus: MutableState<String>  =  _invitationStatus

    private var _refreshToEnable : MutableState<Boolean> = mutableStateOf(true)
    var refreshToEnable: MutableState<Boolean> = _refreshToEnable

    private val _permission : MutableState<String> = mutableStateOf("")
    val permission: MutableState<String> = _permission

    /**
     * Starts as "START" until changed elsewhere in this class.
     */
    private val _handleInvitation: MutableState<String> = mutableStateOf("START")
    val handleInvitation: State<String> =_handleInvitation

    private val _deletedContactsList: SnapshotStateList<String> = mutableStateListOf()
    /**
     * Exposed as a plain List, but backed by a SnapshotStateList, so Compose readers recompose
     * when entries are added or removed.
     */
    val deletedContactsList: List<String> = _deletedContactsList


    /**
     * Built on first access and then reused. Kotlin's default lazy is synchronized, so
     * getPermissionOptions runs once even with concurrent readers.
     */
    val listPermissionTriple: List<PermissionOption> by lazy {
        getPermissionOptions(stringRepository)
    }

    private val _industryName: MutableState<String> = mutableStateOf("")
    val industryName: State<String>
        get() = _industryName

    /**
     * Starts with an empty CountryContactDto rather than null, although the type allows null.
     */
    private var _currency: MutableState<CountryContactDto?> = mutableStateOf(
        CountryContactDto()
    )
    val currency: MutableState<CountryContactDto?> = _currency

    private val _urlClickedEvent = MutableLiveData<Event<String>>()
    val urlClickedEvent: LiveData<Event<String>>
        get() = _urlClickedEvent

    private val _onEditClickedEvent = MutableLiveData<Event<Unit>>()
    val onEditClickedEvent: LiveData<Event<Unit>>
        get() = _onEditClickedEvent

    private val _onCalendarClickedEvent = MutableLiveData<Event<Unit>>()
    val onCalendarClickedEvent: LiveData<Event<Unit>>
        get() = _onCalendarClickedEvent

    private val _onUpdatePasswordClickedEvent = MutableLiveData<Event<Unit>>()
    val onUpdatePasswordClickEvent: LiveData<Event<Unit>>
        get() = _onUpdatePasswordClickedEvent

    private val _getAllFieldInfo : MutableState<List<FieldInfoUiModel>> = mutableStateOf(emptyList())
    val getAllFieldInfo: MutableState<List<FieldInfoUiModel>> = _getAllFieldInfo

    private val _getCustomFields : MutableState<List<LinkedCustomField>> = mutableStateOf(emptyList())
    val getCustomFields: MutableState<List<LinkedCustomField>> = _getCustomFields

    /**
     * Holds the contact id for the last network fetch of custom fields, or null if none has been
     * recorded.
     */
    private var customFieldsNetworkFetchContactId:String? = null

    private val _profileScreenOptions = MutableStateFlow(
        ProfileScreenOptions()
    )
    val profileScreenOptions = _profileScreenOptions.asStateFlow()

    /**
     * Recomputed on every read, so it follows isBusinessProfile. With the default true, this gives
     * the about-us string resource id.
     */
    val aboutMeTextString
        get() =
            if (isBusinessProfile.value) R.string.contact_profile_about_us_text
            else R.string.contact_user_detail_about_me_label

    /**
     * Stays null until a number is set; exposed read-only through asStateFlow.
     */
    private val _outBoundCallNoticeNumber = MutableStateFlow<String?>(null)
    val outBoundCallNoticeNumber = _outBoundCallNoticeNumber.asStateFlow()

    // ── Lifecycle ──────────────────────────────────────────────────────────────
    init {
        // Only exceptions thrown synchronously by getAllCustomFields() are caught here. A failure
        // is reported and the ViewModel is still constructed with its default state.
        try {
            getAllCustomFields()
        } catch (e:Exception) {
            SentryHelper.captureMessageAsPerContactModule("Profile overview - Fetch country list failed",e)
            e.printStackTrace()
        }
    }

    fun getProfileBottomSheetCustomerTextRes(title: String): String =
        terminologyStringProvider.getString(
            ContactModuleTerminologyStringProvider.TerminologyString.Profile
                .ProfileBottomSheetCustomerText(title)
        )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this flow is
     * created only after the init block above has run. Code reached from init must not read it.
     */
    private val _showDialog = MutableStateFlow<String>("START")
    val showDialog = _showDialog.asStateFlow()

}
