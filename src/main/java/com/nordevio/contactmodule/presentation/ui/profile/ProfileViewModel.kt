/*
 * Backs a contact profile screen by loading one contact, plus its custom fields, working hours,
 * time zone, invite role and linked company, from several repositories into Compose State,
 * StateFlow, LiveData and SharedFlow holders that the UI observes. User actions (delete, block,
 * unblock, resend or cancel an invite, verify, save a note, phone and mail intents) launch
 * coroutines in viewModelScope, call a repository and report back through string status codes in
 * showDialog and handleInvitation, or through the toast, loader, modal and snackbar fields of
 * profileState. Visibility and edit rules combine ContactAppPreferences access type and ids,
 * ContactSdk configuration flags and the loaded contact, and getProfileScreenOptions bundles them.
 * Most rules read _contact, _isUserStaff and _isBusinessProfile at call time. While no contact is
 * loaded they take their null or default branches.
 */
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
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.presentation.model.fieldInfo.toUi
import com.nordevio.contactmodule.presentation.ui.profile.model.BlockOptionsContent
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import android.util.Log
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.delay
import android.content.Context
import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import com.nordevio.contactmodule.domain.utils.ContactUtil
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber
import android.text.TextUtils
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.utils.isNetworkAvailable
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.nordevio.contactmodule.presentation.ui.profile.enums.ResponsiveModalType
import com.nordevio.contactmodule.presentation.ui.profile.enums.UserType
import com.nordevio.workinghours_module.data.jdo.WeekDay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileSnackBarData
import com.nordevio.contactmodule.presentation.ui.profile.model.ResponsiveModalState
import com.nordevio.contactmodule.unified.R as UnifiedR

/**
 * Three IContactRepository instances are injected. In this class contactSyncRepository is used
 * only for the local deleteContact after a server delete succeeds, and
 * customerContactVerificationRepo only for updateContactVerificationStatusToServer. Every other
 * contact call goes through contactRepository.
 */
class ProfileViewModel(
    private val application: Application,
    internal val contactId: String,
    private val originFrom: String?,
    internal val stringRepository: StringRepository,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val industries: List<Industry>,
    private val contactRepository: IContactRepository,
    private val contactSyncRepository: IContactRepository,
    private val customerContactVerificationRepo: IContactRepository,
    private val inviteRepository: IInviteRepository,
    private val workingHoursRepository: IWorkingHoursRepository,
    private val iEventRepository: IEventRepository,
    internal val iTimeZoneRepository: ITimeZoneRepository,
    private val currencyAndCountryCodeList: CountryDtoList,
    private val profileActionHelper: ProfileActionHelper,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val commonsDatastore: CommonsDatastore,
    internal val isBillingEnabled: Boolean,
) : ViewModel() {
    /**
     * Holds the latest country linked field found by fetchLinkedCustomFieldsForCompany or
     * addOrUpdateContactForCustomFieldForCompany. setCurrencyValue needs it and
     * currencyLinkedCustomField to match the same list entry.
     */
    private var countryLinkedCustomFiled: LinkedCustomField? = null

    /**
     * Holds the latest currency linked field. It is only replaced, never cleared, so a later pass
     * that finds no currency field keeps the earlier one.
     */
    private var currencyLinkedCustomField: LinkedCustomField? = null

    internal val Tag = "ProfileViewModel"

    /**
     * SharingStarted.Eagerly starts collecting the datastore as soon as the view model exists.
     * Until the first datastore value arrives, readers such as blockOrShowProSheet see a default
     * GetProState().
     */
    val getProState: StateFlow<GetProState> = commonsDatastore.getDatastoreInstance().map { datastore: CommonsProtoDatastore ->
        datastore.mapToGetProState(isBillingEnabled)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, GetProState())

    private val profileState = MutableStateFlow(ProfileState())

    /**
     * Exposes the same MutableStateFlow as profileState, typed as read-only for the UI. Every
     * update goes through profileState.update.
     */
    internal val profileUIState: StateFlow<ProfileState> = profileState

    /**
     * Has no replay. With no collector, emitted events are dropped. The single buffer slot lets
     * tryEmit in showSnackBar queue one event while a collector is busy, and a second tryEmit at
     * that moment returns false and is lost.
     */
    private val _profileUiEvent = MutableSharedFlow<ProfileUiEvent>(extraBufferCapacity = 1)

    internal val profileUiEvent: SharedFlow<ProfileUiEvent> = _profileUiEvent

    /**
     * Internal and writable, unlike most backing fields here, so that code elsewhere in the module
     * can set the loaded contact. The collector classes below receive this view model as an
     * argument.
     */
    internal val _contact: MutableState<Contact?> = mutableStateOf(null)

    val contact : State<Contact?> = _contact

    internal val _account: MutableState<Account?> = mutableStateOf(null)

    val account : State<Account?> = _account

    internal val _workingHours: MutableState<WeekDayConfig?> = mutableStateOf(null)

    val workingHours : State<WeekDayConfig?> = _workingHours

    /**
     * Starts as an empty string rather than null, so the UI can show an empty time zone before
     * TimeZoneIdCollector runs.
     */
    internal val _timeZone : MutableState<String?> = mutableStateOf("")

    val timezone : State<String?> = _timeZone

    /**
     * Null means no bottom sheet is open. changeBottomSheet sets it and clearBottomSheet resets
     * it.
     */
    val currentBottomSheet: MutableState<BottomSheetType?> = mutableStateOf(null)

    val email: MutableState<String> = mutableStateOf("")

    /**
     * Defaults to true, so before anything sets it, getUserType, the edit and delete rules and the
     * analytics helpers treat a non-current contact as staff.
     */
    internal val _isUserStaff: MutableState<Boolean> = mutableStateOf(true)

    val isUserStaff: State<Boolean> = _isUserStaff

    /**
     * Defaults to true, so getWorkingHours and getTimeZone look up ContactAppPreferences.accountId
     * until this is set to false.
     */
    internal val _isBusinessProfile : MutableState<Boolean> = mutableStateOf(true)

    val isBusinessProfile: State<Boolean> = _isBusinessProfile

    /**
     * onPhoneClickAction reads this as a mode string: "call" dials and "sms" opens messaging. Any
     * other value, including the initial empty string, makes a phone tap do nothing.
     */
    val isSmsOpen: MutableState<String> = mutableStateOf("")

    internal val _note : MutableState<String> = mutableStateOf("")

    val note: MutableState<String> = _note

    /**
     * The HTML note that parseNoteText scans for anchors. getUpdatedNote uses the links collected
     * from it when rebuilding HTML from _unSaveNote.
     */
    internal val _mainNoteText : MutableState<String> = mutableStateOf("")

    /**
     * Maps anchor text to href. parseNoteText adds entries and never clears the map.
     * getUpdatedNote removes each entry once it has written that link back, so entries that never
     * match any text remain for the next save.
     */
    private val textUrlHashMap = HashMap<String,String>()

    /**
     * Plain-text note being edited. getUpdatedNote converts it to HTML when updateNote runs.
     */
    internal val _unSaveNote : MutableState<String> = mutableStateOf("")

    val unSaveNote: MutableState<String> = _unSaveNote

    /**
     * Each click posts a fresh Event object, so the same phone number tapped twice still produces
     * two distinct values for observers.
     */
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

    /**
     * Starts true and is set false only after a resendInvitation call returns ok. Nothing in this
     * class sets it back.
     */
    private var _refreshToEnable : MutableState<Boolean> = mutableStateOf(true)

    var refreshToEnable: MutableState<Boolean> = _refreshToEnable

    private val _permission : MutableState<String> = mutableStateOf("")

    val permission: MutableState<String> = _permission

    /**
     * Invitation action status. The values written here are START, CALL_API, RESEND_SUCCESS,
     * RESEND_FAIL, CANCEL_SUCCESS, CANCEL_FAIL and ERROR_API, and handleInvitation can also set
     * any status the UI passes in.
     */
    private val _handleInvitation: MutableState<String> = mutableStateOf("START")

    val handleInvitation: State<String> =_handleInvitation

    /**
     * Only ever appended to by updateDeletedContactList, so duplicates are kept and order follows
     * the calls.
     */
    private val _deletedContactsList: SnapshotStateList<String> = mutableStateListOf()

    val deletedContactsList: List<String> = _deletedContactsList

    /**
     * Built once on first access. fetchRoleAndInviteById uses element 0's type as the fallback
     * permission, for example after an HTTP 404, a cancelled invite or missing login permission.
     */
    val listPermissionTriple: List<PermissionOption> by lazy {
        getPermissionOptions(stringRepository)
    }

    private val _industryName: MutableState<String> = mutableStateOf("")

    val industryName: State<String>
        get() = _industryName

    /**
     * Starts as a default CountryContactDto. setCurrencyValue copies only the name, currency code
     * and symbol into it, so other fields keep their defaults.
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

    /**
     * Filled once from getAllCustomFields at construction. getOrderedCustomField reuses it when it
     * is non-empty and otherwise fetches the field info itself.
     */
    private val _getAllFieldInfo : MutableState<List<FieldInfoUiModel>> = mutableStateOf(emptyList())

    val getAllFieldInfo: MutableState<List<FieldInfoUiModel>> = _getAllFieldInfo

    private val _getCustomFields : MutableState<List<LinkedCustomField>> = mutableStateOf(emptyList())

    val getCustomFields: MutableState<List<LinkedCustomField>> = _getCustomFields

    /**
     * Guard for getCustomFields. It records the contact id already fetched from the network after
     * an empty custom-field list, so repeated empty lists trigger at most one fetch until
     * getContact resets it to null.
     */
    private var customFieldsNetworkFetchContactId:String? = null

    internal val _profileScreenOptions = MutableStateFlow(
        ProfileScreenOptions()
    )

    val profileScreenOptions = _profileScreenOptions.asStateFlow()

    /**
     * Picks the label resource from isBusinessProfile each time it is read, so it follows later
     * changes to that flag.
     */
    val aboutMeTextString
        get() =
            if (isBusinessProfile.value) R.string.contact_profile_about_us_text
            else R.string.contact_user_detail_about_me_label

    /**
     * Null means no outbound-call notice. showOutBoundNotice stores the number to call and
     * onCarrierSelected clears it.
     */
    private val _outBoundCallNoticeNumber = MutableStateFlow<String?>(null)

    val outBoundCallNoticeNumber = _outBoundCallNoticeNumber.asStateFlow()

    // ── Lifecycle ──────────────────────────────────────────────────────────────
    init {
        // Starts the field-info load at construction so the first getOrderedCustomField call can
        // usually use _getAllFieldInfo instead of fetching again.
        try {
            getAllCustomFields()
        } catch (e:Exception) {
            SentryHelper.captureMessageAsPerContactModule("Profile overview - Fetch country list failed",e)
            e.printStackTrace()
        }
    }

    /**
     * Returns the already-resolved text from the terminology provider, with title inserted into
     * the ProfileBottomSheetCustomerText entry, rather than a resource id.
     */
    fun getProfileBottomSheetCustomerTextRes(title: String): String =
        terminologyStringProvider.getString(
            ContactModuleTerminologyStringProvider.TerminologyString.Profile
                .ProfileBottomSheetCustomerText(title)
        )

    /**
     * Dialog status for the delete flows: START, EVENTS_API_CALL, EVENTS_ZERO, EVENTS_ZERO_STAFF,
     * EVENTS_NOT_ZERO, EVENTS_API_ERROR, DELETE_CONFORM, DELETE_API_CALLED, DELETE_SUCCESS,
     * DELETE_FAIL, DELETE_API_ERROR and DISMISS, plus anything updateShowStatus passes. Being a
     * StateFlow, setting the value it already holds emits nothing new.
     */
    private val _showDialog = MutableStateFlow<String>("START")

    val showDialog = _showDialog.asStateFlow()

    /**
     * Resets the network-fetch guard, then collects the contact flow, skipping nulls, for as long
     * as the returned Job lives. Each call starts another collector, so a caller that reloads
     * should cancel the previous Job.
     */
    fun getContact(): Job = viewModelScope.launch {
        customFieldsNetworkFetchContactId = null
        contactRepository.getContactByIdFlow(contactId).filterNotNull().collect(ContactCollector(this@ProfileViewModel))
    }

    /**
     * A contact with blocked == true gets the UnblockCustomer label paired with "block_customer".
     * A false or null blocked flag gets the BlockCustomer label paired with "unblock_customer".
     */
    internal fun setBlockOptionsContent(contact: Contact) {
        val (label, optionValue) =
            if (contact.blocked == true) {
                terminologyStringProvider.getString(TerminologyString.Profile.UnblockCustomer) to "block_customer"
            } else {
                terminologyStringProvider.getString(TerminologyString.Profile.BlockCustomer) to "unblock_customer"
            }
        profileState.update {
            it.copy(
                blockOptionsContent = BlockOptionsContent(label, optionValue),
            )
        }
    }

    /**
     * Each anchor's text is stored against its trimmed href. A later anchor with the same text
     * overwrites the earlier one. If parsing throws, the error goes to Sentry and any entries
     * already added stay in the map.
     */
    internal fun parseNoteText() {
        try {
            val doc = Jsoup.parse(_mainNoteText.value)
            val links = doc.select("a")
            for (link in links) {
                val url = link.attr("href").trim()
                val text = link.text() ?: url
                textUrlHashMap[text] = url
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Profile overview - note text failed while parsing", e)
        }
    }

    /**
     * With a null or empty list, fetches this contact from the network at most once per getContact
     * cycle. For example, a first empty call sets the guard and fetches, and a second empty call
     * returns at once. A non-empty list is ordered and published instead.
     */
    internal suspend fun getCustomFields(customField: List<LinkedCustomField>?): Unit {

        if (customField.isNullOrEmpty()) {
            if (customFieldsNetworkFetchContactId == contactId) return
            customFieldsNetworkFetchContactId = contactId
            SentryHelper.addBreadcrumbWithCategory(
                ContactSentry.ProfileViewModel.value + "Profile overview - custom field fetched from network" + "contactId - $contactId",
                category = ContactSentry.Contact.value
            )
            contactRepository.fetchContactsByIdFromNetwork(
                contactId = ContactId(listOf(contactId))
            )
        } else {
            SentryHelper.addBreadcrumbWithCategory(
                ContactSentry.ProfileViewModel.value + "Profile overview - custom field fetched from DB" + "contactId - $contactId",
                category = ContactSentry.Contact.value
            )
            getBookingPageCustomFields(customField)
        }
    }

    /**
     * Publishes only a non-empty ordered list. If no custom field matches any field info,
     * getCustomFields keeps its previous value.
     */
    private suspend fun getBookingPageCustomFields(customField: List<LinkedCustomField>?) {
        val orderedLinkedCustomFields = getOrderedCustomField(customField)
        if (orderedLinkedCustomFields.isNotEmpty()) {
            _getCustomFields.value = orderedLinkedCustomFields
        }
    }

    // Keeps the contact's custom fields in the order of the field info list.
    private suspend fun getOrderedCustomField(customField: List<LinkedCustomField>?): List<LinkedCustomField> {
        // Walks the field info list in order and, for each entry, takes the first custom field
        // whose fieldInfoID equals that id ignoring case. For example, info ids [A, B, C] with
        // fields for C, A and X give [A-field, C-field]. A field with no field info is dropped,
        // and only the first of two fields with the same id is kept.
        val allFieldsInfo =
            if (!_getAllFieldInfo.value.isNullOrEmpty()) _getAllFieldInfo.value else contactRepository.getOrFetchFieldInfo()
                .map { it.toUi() }

        return allFieldsInfo?.mapNotNull { fieldsInfo ->
            customField?.find { it?.fieldInfoID.equals(fieldsInfo.id, ignoreCase = true) }
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Maps the repository's field info to UI models before storing it. The launch returns
     * immediately, so the value arrives later.
     */
    private fun getAllCustomFields() {
        viewModelScope.launch {
            _getAllFieldInfo.value = contactRepository.getOrFetchFieldInfo().map { it.toUi() }
        }
    }

    // Fetch invite for contact
    fun fetchRoleAndInviteById() = viewModelScope.launch {
        // The current user's permission comes from the local access type with no network call. Any
        // other contact's role and invite are fetched, and the outer catch reports failures that
        // happen outside the fetch itself.
        try {
            // For Current User.
            if (isCurrentUser(contactId)) {
                _permission.value = convertAccessTypeToPermissionType()
                return@launch
            }

            // For Other Users
            val roleAndInviteResponse = try {
                inviteRepository.fetchRoleAndInviteById(
                    userId = contactId
                )
            } catch (e: Exception) {
                SentryLogcatAdapter.e(Tag, "fetchRoleAndInviteById: ${e.localizedMessage}")
                e.localizedMessage?.let { errorString ->
                    // Check if the error string contains "HTTP 404"
                    if (errorString.contains("HTTP 404")) {
                        _permission.value = listPermissionTriple[0].type
                        SentryHelper.addBreadcrumbWithCategory(
                            message = "${
                                ContactSentry.ProfileViewModel.value
                            } fetchRoleAndInviteById - NO_ACCESS role hence not found : HTTP 404",
                            icon = SentryHelper.IconEnum.ERROR,
                            category = ContactSentry.Contact.value
                        )
                    } else {
                        // Log other errors
                        SentryHelper.captureMessageAsPerContactModule(
                            message = "Profile overview - Fetch role and invite by ID failed",
                            throwable = e,
                            additionalContext = mapOf("isStaff" to _isUserStaff.value.toString())
                        )
                    }
                } ?: SentryHelper.captureMessageAsPerContactModule(
                    message = "Profile overview - Fetch role and invite by ID failed",
                    throwable = e,
                    additionalContext = mapOf("isStaff" to _isUserStaff.value.toString())
                )
                null
            }
            Log.d(Tag, "fetchRoleAndInviteById: $roleAndInviteResponse")
            roleAndInviteResponse?.let {
                if (it.ok) {
                    Log.d(Tag, "fetchRoleAndInviteById  $it")
                    val data = it.data

                    // updating invitation status
                    _invitationStatus.value = data?.invitationStatus.orEmpty()

                    // updating permission
                    var permissionHandled = false
                    // COMPLETED grants the returned role only when permissions include
                    // "identity.login", otherwise the fallback. PENDING marks the invite pending
                    // and takes the role as is. CANCELLED uses the fallback and clears the pending
                    // flag.
                    data?.invitationStatus?.let { invitationStatus ->
                        when (invitationStatus) {
                            "COMPLETED" -> {
                                permissionHandled = true
                                if (data.permissions?.contains("identity.login") == true) {
                                    _permission.value = data.role.orEmpty()
                                } else {
                                    _permission.value = listPermissionTriple[0].type
                                }
                            }
                            "PENDING" -> {
                                permissionHandled = true
                                _isPending.value = true
                                _permission.value = data.role.orEmpty()
                            }
                            "CANCELLED" -> {
                                permissionHandled = true
                                _permission.value = listPermissionTriple[0].type
                                _isPending.value = false
                            }
                        }
                    }
                    // A missing status or any other status uses the same login-permission check as
                    // COMPLETED but leaves isPending untouched.
                    if (!permissionHandled) {
                        if (data?.permissions?.contains("identity.login") == true) {
                            _permission.value = data.role.orEmpty()
                        } else {
                            _permission.value = listPermissionTriple[0].type
                        }
                    }

                    // updating contact in database
                    val contactId = data?.contactId
                    // This local contactId shadows the constructor value and holds the id the
                    // server returned.
                    val invitationStatus = data?.invitationStatus
                    if (contactId != null && invitationStatus != null) {
                        // Writes to the database only when the loaded contact is the one the
                        // server answered for and its stored invitation status differs. This
                        // avoids a write when nothing changed.
                        _contact.value?.let { contact ->
                            if (contact.id == contactId && contact.invitationStatus != invitationStatus) {
                                contactRepository.updateContactInDB(
                                    contact.copy(
                                        invitationStatus = invitationStatus
                                    )
                                )
                            }
                        }
                    }
                } else {
                    Log.d(Tag, "fetchRoleAndInviteById $it")
                }
            } ?: run {
                errorLog(Tag, "fetchRoleAndInviteById: $roleAndInviteResponse")
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "Profile overview - Fetch role and invite by ID failed",
                throwable = e,
                additionalContext = mapOf("isStaff" to _isUserStaff.value.toString())
            )
            errorLog(Tag, "fetchRoleAndInviteById: ${e.message}")
        }
    }

    /**
     * Compares the local user id with the constructor contactId. The no-argument isCurrentUser
     * below compares with the loaded contact's id instead, so the two can disagree while no
     * contact is loaded.
     */
    private fun isCurrentUser(contactId: String): Boolean {
        return ContactAppPreferences.userId == contactId
    }

    // Resend invitation for contact
    fun resendInvitation(
    ) = viewModelScope.launch {
        // CALL_API is set before the request so the UI can show progress. An ok response gives
        // RESEND_SUCCESS and disables refresh, a not-ok response gives RESEND_FAIL, and a null
        // response or an exception gives ERROR_API.
        _handleInvitation.value = "CALL_API"
        try {
            val resendInviteResponse = inviteRepository.resendInvite(
                userId = contactId,
            )
            Log.d(Tag, "resendInvitation: $resendInviteResponse")
            resendInviteResponse?.let {
                if (it.ok) {
                    _refreshToEnable.value = false
                    Log.d(Tag, "resendInvitation  $it")
                    _handleInvitation.value = "RESEND_SUCCESS"
                } else {
                    Log.d(Tag, "resendInvitation $it")
                    _handleInvitation.value = "RESEND_FAIL"
                }
            } ?: run {
                errorLog(Tag, "resendInvitation: $resendInviteResponse")
                _handleInvitation.value = "ERROR_API"
            }
        } catch (e: Exception) {
            _handleInvitation.value = "ERROR_API"
            SentryHelper.captureMessageAsPerContactModule(
                message = "Profile overview - Resend invitation failed",
                throwable = e
            )
            errorLog(Tag, "resendInvitation: ${e.message}")
        }
    }

    // Cancel invitation for contact
    fun cancelInvitation(
    ) = viewModelScope.launch {
        // Same status sequence as resendInvitation, with CANCEL_SUCCESS and CANCEL_FAIL.
        // refreshToEnable is not changed here.
        _handleInvitation.value = "CALL_API"
        try {
            val cancelInviteResponse = inviteRepository.cancelInvite(
                userId = contactId,
            )
            Log.d(Tag, "cancelInvitation: $cancelInviteResponse")
            cancelInviteResponse?.let {
                if (it.ok) {
                    Log.d(Tag, "cancelInvitation  $it")
                    // After an ok response the status stays at CALL_API for 2000 ms before
                    // CANCEL_SUCCESS is set.
                    delay(2000)
                    _handleInvitation.value = "CANCEL_SUCCESS"
                } else {
                    Log.d(Tag, "cancelInvitation $it")
                    _handleInvitation.value = "CANCEL_FAIL"
                }
            } ?: run {
                _handleInvitation.value = "ERROR_API"
                errorLog(Tag, "cancelInvitation: $cancelInviteResponse")
            }
        } catch (e: Exception) {
            _handleInvitation.value = "ERROR_API"
            SentryHelper.captureMessageAsPerContactModule(
                message = "Profile overview - Cancel invitation failed",
                throwable = e
            )
            errorLog(Tag, "cancelInvitation: ${e.message}")
        }
    }

    /**
     * Maps the local access type name to a permission string. STAFF becomes "MEMBER", the other
     * three known names map to themselves, and any other access type gives an empty string.
     */
    private fun convertAccessTypeToPermissionType(): String {
        return when (ContactAppPreferences.accessType.name) {
            "RECEPTIONIST" -> "RECEPTIONIST"
            "ADMIN" -> "ADMIN"
            "OWNER" -> "OWNER"
            "STAFF" -> "MEMBER"
            else -> ""
        }
    }

    /**
     * On a successful response, an empty events list gives EVENTS_ZERO and a non-empty one gives
     * EVENTS_NOT_ZERO. A missing body or list, an unsuccessful response or an exception gives
     * EVENTS_API_ERROR.
     */
    fun getEvents() = viewModelScope.launch {
        try {
            val response = iEventRepository.fetchFutureEvents(listOf(contactId))
            Log.d(Tag, "getEvents :$response")
            if (response?.isSuccessful == true) {
                val eventsList = response.body()
                if (eventsList?.data?.events != null) {
                    if (eventsList.data?.events!!.isEmpty()) {
                        _showDialog.value = "EVENTS_ZERO"
                    } else {
                        _showDialog.value = "EVENTS_NOT_ZERO"
                    }
                } else {
                    _showDialog.value = "EVENTS_API_ERROR"
                }
            } else {
                _showDialog.value = "EVENTS_API_ERROR"
            }
        } catch (e: Exception) {
            _showDialog.value = "EVENTS_API_ERROR"
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Fetch event failed",
                e
            )
            errorLog(Tag, "getEvents: ${e.message}")
        }
    }

    /**
     * A body whose response is true gives EVENTS_ZERO_STAFF, while false or a missing body gives
     * EVENTS_NOT_ZERO. A failed response or an exception gives EVENTS_API_ERROR.
     */
    fun hasFutureAppointments() = viewModelScope.launch {
        try {
            val response = iEventRepository.hasFutureAppointments(contactId)
            Log.d(Tag, "hasFutureAppointments :$response")
            if (response?.isSuccessful == true) {
                val hasAppointment = response.body()
                if (hasAppointment?.response == true) {
                    _showDialog.value = "EVENTS_ZERO_STAFF"
                } else {
                    _showDialog.value = "EVENTS_NOT_ZERO"
                }
            } else {
                _showDialog.value = "EVENTS_API_ERROR"
            }
        } catch (e: Exception) {
            _showDialog.value = "EVENTS_API_ERROR"
            SentryHelper.captureMessageAsPerContactModule("Profile overview - Future appointment check failed", e)
            errorLog(Tag, "hasFutureAppointments: ${e.message}")
        }
    }

    /**
     * Runs on Dispatchers.IO. The local copy is deleted only after the server reports success, and
     * only if a contact is loaded. A null response or an exception gives DELETE_API_ERROR, and an
     * unsuccessful response gives DELETE_FAIL.
     */
    private fun deleteCustomerContact() = viewModelScope.launch(Dispatchers.IO) {
        try {
            _showDialog.value = "DELETE_API_CALLED"
            val response = contactRepository.deleteCustomerContact(contactId)
            Log.d(Tag, "deleteCustomerContact : $response")
            if (response == null) {
                _showDialog.value = "DELETE_API_ERROR"
                return@launch
            }
            if (response.success) {
                contact.value?.let {
                    contactSyncRepository.deleteContact(it)
                }
                _showDialog.value = "DELETE_SUCCESS"
            } else {
                _showDialog.value = "DELETE_FAIL"
            }
        } catch (e: Exception) {
            _showDialog.value = "DELETE_API_ERROR"
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Delete customer contact failed",
                e
            )
            errorLog(Tag, "deleteCustomerContact: ${e.message}")
        }
    }

    /**
     * Same flow as deleteCustomerContact, but calls the invite repository with a DeletedContact
     * payload built from contactId and checks response.ok.
     */
    private fun deleteStaffContact() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _showDialog.value = "DELETE_API_CALLED"
                val response =
                    inviteRepository.deleteStaffContact(contactId, DeletedContact(true, contactId))
                Log.d(Tag, "deleteStaffContact : $response")
                if (response == null) {
                    _showDialog.value = "DELETE_API_ERROR"
                    return@launch
                }
                if (response.ok) {
                    contact.value?.let {
                        contactSyncRepository.deleteContact(it)
                    }
                    _showDialog.value = "DELETE_SUCCESS"
                } else {
                    _showDialog.value = "DELETE_FAIL"
                }
            } catch (e: Exception) {
                _showDialog.value = "DELETE_API_ERROR"
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Delete staff contact failed",
                    e
                )
                errorLog(Tag, "deleteStaffContact: ${e.message}")
            }
        }
    }

    /**
     * Chooses call or message from isSmsOpen. The ProfileActionData carries only the tapped
     * number.
     */
    fun onPhoneClickAction(context: Context, phoneNumber: String) {
        val profileActionData = ProfileActionData(
            selectedPhoneNumber = phoneNumber
        )
        when (isSmsOpen.value) {
            "call" -> {
                profileActionHelper.phoneAction(context, profileActionData)
            }

            "sms" -> {
                profileActionHelper.messageAction(context, profileActionData)
            }
        }
    }

    fun onEmailClicked(context: Context, email: String) {
        val profileActionData = ProfileActionData(
            selectedEmail = email
        )
        profileActionHelper.mailAction(context, profileActionData)
    }

    fun onSinglePhoneClicked(context: Context, number: String) {
        val profileActionData = ProfileActionData(
            selectedPhoneNumber = number
        )
        profileActionHelper.phoneAction(context, profileActionData)
    }

    /**
     * Errors in the account flow are handed to FetchLinkedAccountErrorHandler. The catch operator
     * then completes the flow, so no further account values are collected.
     */
    internal fun fetchLinkedCustomFieldsForAccount() {
        viewModelScope.launch {
            contactRepository.getAccount()
                .catch { FetchLinkedAccountErrorHandler(this@ProfileViewModel).handle(it) }
                .collect(LinkedAccountCollector(this@ProfileViewModel))
        }
    }

    /**
     * A contact with no custom-field values asks the repository for its linkedCustomFields ids
     * tagged "company". Otherwise the values are sorted, the latest value for three fixed field
     * ids is picked, and the result fills the industry name and the currency and country fields
     * before setCurrencyValue runs.
     */
    internal fun fetchLinkedCustomFieldsForCompany() {
        if (_contact.value?.customField.isNullOrEmpty()) {
            val linkedCustomFieldsList =
                _contact.value?.linkedCustomFields?.toMutableList() ?: mutableListOf()
            fetchCustomLinked(linkedCustomFieldsList, "company")
        } else {
            _contact.value?.customField?.let {
                val sortedList = ContactUtil.sortLinkedCustomFields(it)
                val accountIndustry = ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    "f191a45f-63b6-4779-a147-32b55694a1c7"
                )
                // A matched industry field with a null value sets the name to an empty string. No
                // match at all leaves the current name.
                accountIndustry?.let { field ->
                    _industryName.value = field.value?.let { value ->
                        getIndustryNameById(industryId = value)
                    }.orEmpty()
                }
                val currencyCode = ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    "904b0309-0435-4df3-a3d3-ae90707b6573"
                )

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

            setCurrencyValue()
        }
    }

    /**
     * Finds the first list entry whose currency code and name both equal the stored linked values,
     * ignoring case. For example, stored "eur" and "france" match an entry with code "EUR" and
     * name "France". If either stored field is null or nothing matches, _currency stays unchanged.
     */
    private fun setCurrencyValue() {
        currencyAndCountryCodeList.find {
            it.currencyCode.lowercase() == currencyLinkedCustomField?.value?.lowercase() &&
            it.name.lowercase() ==  countryLinkedCustomFiled?.value?.lowercase()
        }.also {
            it?.let { selectedCountry ->
                _currency.value = _currency.value?.copy(
                    name = selectedCountry.name, currencyCode = selectedCountry.currencyCode,
                    currencySymbol = selectedCountry.currencySymbol
                )
            }
        }
    }

    /**
     * Business profiles look up hours by the account id and others by the loaded contact's id. A
     * null id is passed as an empty string. Collection lasts for the returned Job, and each
     * emission goes to WorkingHoursCollector.
     */
    internal fun getWorkingHours(): Job {
        return viewModelScope.launch {
            try {
                val contactId = if (isBusinessProfile.value) {
                    ContactAppPreferences.accountId
                } else _contact?.value?.id
                workingHoursRepository.getBusinessHoursFromDb(
                    contactId.orEmpty(),
                    isBusinessProfile.value
                ).collect(WorkingHoursCollector(this@ProfileViewModel))
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Fetch working hours from DB failed",
                    e
                )
                e.printStackTrace()
            }

        }
    }

    /**
     * Chooses the id the same way as getWorkingHours but always passes false as the second
     * argument. It runs on Dispatchers.IO and sends each emission to TimeZoneIdCollector.
     */
    fun getTimeZone() {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val contactId = if (isBusinessProfile.value) {
                    ContactAppPreferences.accountId
                } else _contact?.value?.id
                workingHoursRepository.getTimeZoneIdFromDB(contactId.orEmpty(), false)
                    .collect(TimeZoneIdCollector(this@ProfileViewModel))
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Fetch timezone from DB failed",
                e
            )
            e.printStackTrace()
        }
    }

    /**
     * Uses only the first linked contact id and only the first emission of its flow. No link, no
     * contact or no name all leave the company name as an empty string.
     */
    internal fun getLinkedContacts() {
        viewModelScope.launch {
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

    /**
     * Closing the sheet also sets the dialog status to DISMISS, so a dialog opened from the sheet
     * closes with it.
     */
    fun clearBottomSheet() {
        currentBottomSheet.value = null
        _showDialog.value = "DISMISS"
    }

    fun onEditClicked() {
        // The sheet and dialog are closed before the edit event is posted, so the edit screen does
        // not open over them.
        clearBottomSheet()
        _onEditClickedEvent.value = Event(Unit)
    }

    fun onCalendarClicked(){
        _onCalendarClickedEvent.value = Event(Unit)
    }

    fun onUpdatePasswordClicked() {
        _onUpdatePasswordClickedEvent.value = Event(Unit)
    }

    /**
     * Returns without a toast when no contact is loaded. Otherwise it saves the HTML form of
     * _unSaveNote and shows a success or failure toast. An HTTP 409 exception shows the
     * duplicate-contact message, and any other exception shows the save-failed message.
     */
    fun updateNote() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val contact = _contact.value
                if (contact == null) {
                    return@launch
                }

                val updatedNote = getUpdatedNote()

                val contactResponse = contactRepository.updateNote(contactId, updatedNote)

                if (contactResponse != null && contactResponse.success) {
                    showToast(
                        stringRepository.getString(
                            R.string.contact_toast_message_notes_saved_successfully,
                        ),
                    )
                } else {
                    showToast(
                        stringRepository.getString(R.string.contact_toast_message_notes_save_failed),
                    )
                }
            } catch (e: Exception) {
                val errorMessage = if (e is HttpException && e.code() == 409) {
                    stringRepository.getString(R.string.contact_toast_message_duplicate_contact)
                } else {
                    stringRepository.getString(R.string.contact_toast_message_notes_save_failed)
                }
                SentryHelper.addBreadcrumbWithCategory(
                    message = ContactSentry.ProfileViewModel.value + " updateNote - Exception thrown during update note",
                    icon = SentryHelper.IconEnum.ERROR,
                    category = ContactSentry.Contact.value,
                )
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Update note failed",
                    e,
                )
                showToast(errorMessage)
            }
        }
    }

    private fun getUpdatedNote(): Note {
        // Only letters, digits and dots may precede the final dot-plus-letters part, so a host
        // name containing a hyphen does not match and stays plain text. An optional path after a
        // slash is allowed.
        val ipOrDomainRegex =
            Regex(
                "^((http|https)://)?([a-z0-9]+[.])*[a-z0-9]+\\.[a-z]{2,}(\\.[a-z]{2,})?(/.*)?$",
                RegexOption.IGNORE_CASE,
            )

        val htmlNote = StringBuilder()
        // Traced example: "a\n\nb" gives "a</p><br><p>b". Every line but the first opens with <p>,
        // every line but the last closes with </p>, and a blank line that is not last becomes
        // <br>. A blank last line goes through the word loop, so "a\n" gives "a</p><p>".
        _unSaveNote.value.split("\n").forEachIndexed { otuerIndex, line ->
            val words = line.split(" ")
            if (line.isBlank() && otuerIndex != _unSaveNote.value.split("\n").lastIndex) {
                htmlNote.append("<br>")
            } else {
                if (otuerIndex != 0) htmlNote.append("<p>")
                words.forEachIndexed { innerIndex, word ->
                    val encodedWord = TextUtils.htmlEncode(word)
                    if (textUrlHashMap.containsKey(word)) {
                        htmlNote.append(
                            "<a href=\"${TextUtils.htmlEncode(textUrlHashMap.getValue(word))}\" rel=\"noopener noreferrer\" target=\"_blank\">${encodedWord}</a>",
                        )
                        textUrlHashMap.remove(word)
                    } else if (word.matches(ipOrDomainRegex)) {
                        htmlNote.append("<a href=\"${if (word.startsWith("http://", true) || word.startsWith("https://", true)) "" else "https://"}$encodedWord\" rel=\"noopener noreferrer\" target=\"_blank\">$encodedWord</a>")
                    } else {
                        htmlNote.append(encodedWord)
                    }
                    if (innerIndex != words.lastIndex) htmlNote.append(" ")
                }
                if (otuerIndex != _unSaveNote.value.split("\n").lastIndex) htmlNote.append("</p>")
            }
        }

        // Handles link texts left over from the word pass, such as multi-word texts that
        // single-space splitting cannot match. The first occurrence of each escaped text in the
        // built HTML is wrapped in an anchor and its entry removed. Texts not found stay in the
        // map.
        val iterator = textUrlHashMap.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            val encodedKey = TextUtils.htmlEncode(element.key)
            if (htmlNote.indexOf(encodedKey) != -1) {
                htmlNote.replace(
                    htmlNote.indexOf(encodedKey),
                    htmlNote.indexOf(encodedKey) + encodedKey.length,
                    "<a href=\"${TextUtils.htmlEncode(element.value)}\" rel=\"noopener noreferrer\" target=\"_blank\">${encodedKey}</a>",
                )
                iterator.remove()
            }
        }

        return Note(htmlNote.toString())
    }

    /**
     * Runs on Dispatchers.IO. The tag string is passed to CustomLinkedFieldsCollector unchanged,
     * and errors go to FetchCustomLinkedErrorHandler, which ends the flow.
     */
    internal fun fetchCustomLinked(customFields: List<String>, isForAccountOrCompany: String) {
        viewModelScope.launch(Dispatchers.IO) {
            contactRepository.fetchCustomLinked(customFields)
                .catch { FetchCustomLinkedErrorHandler(this@ProfileViewModel).handle(it) }
                .collect(CustomLinkedFieldsCollector(isForAccountOrCompany, this@ProfileViewModel))
        }
    }

    /**
     * The trailing lambda is handed to the repository together with the new list. When it runs, it
     * recomputes the industry name and the currency and country fields from that same list and
     * re-runs setCurrencyValue.
     */
    internal fun addOrUpdateContactForCustomFieldForCompany(linkedCustomFieldList: List<LinkedCustomField>) {
        viewModelScope.launch {
            contactRepository.addCustomFieldToContactForCompany(
                contactId,
                linkedCustomFieldList,
            ) {
                linkedCustomFieldList?.let { linkedCustomFields ->
                    val sortedLinkedFields = ContactUtil.sortLinkedCustomFields(linkedCustomFields)
                    
                    // Update industry name from custom fields
                    val industryField = ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedLinkedFields,
                        "f191a45f-63b6-4779-a147-32b55694a1c7",
                    )
                    // An industry field whose value is null resolves to an empty name through
                    // getIndustryNameById.
                    industryField?.let { 
                        _industryName.value = getIndustryNameById(it.value)
                    }
                    
                    // Update currency and country fields
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedLinkedFields,
                        "904b0309-0435-4df3-a3d3-ae90707b6573",
                    )?.let { currencyLinkedCustomField = it }
                    
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedLinkedFields,
                        "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                    )?.let { countryLinkedCustomFiled = it }
                }
                setCurrencyValue()
            }
        }
    }

    /**
     * Uses the loaded account's id, or an empty string when no account is loaded. The callback
     * does nothing.
     */
    internal fun addOrUpdateContactForCustomFieldForAccount(linkedCustomFieldList: List<LinkedCustomField>) {
        viewModelScope.launch {
            contactRepository.addCustomFieldToContactForAccount(
                _account.value?.id.orEmpty(),
                linkedCustomFieldList,
            ) {
                // No special callback needed for account
            }
        }
    }

    /**
     * Checks connectivity on the calling thread first and only shows a toast when offline.
     * Otherwise it sends the opposite of the current verified flag, treating a missing contact as
     * unverified, and shows progress during the call.
     */
    fun doUpdateVerificationStatus() {
        val context = application.applicationContext

        if (!context.isNetworkAvailable()) {
            showToast(
                stringRepository.getString(R.string.contact_toast_message_please_check_internet_connection),
            )
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val isVerified = _contact.value?.isVerified ?: false
            _showContactVerificationProgress.value = true
            val contactUpdateResponse: Boolean =
                customerContactVerificationRepo.updateContactVerificationStatusToServer(
                    ContactAppPreferences.accountId.orEmpty(),
                    contactId,
                    !isVerified,
                )
            _showContactVerificationProgress.value = false
            withContext(Dispatchers.Main) {
                // The toast depends on the previous state and the result. For example, a verified
                // contact with a true result shows "marked as unverified", and the same contact
                // with a false result shows the unmark-failed message.
                val message = if (contactUpdateResponse) {
                    if (isVerified) {
                        stringRepository.getString(R.string.contact_toast_message_contact_marked_as_unverified)
                    } else {
                        stringRepository.getString(R.string.contact_toast_message_contact_marked_as_verified)
                    }
                } else {
                    if (isVerified) {
                        stringRepository.getString(R.string.contact_toast_message_contact_unmarked_as_verified_failed)
                    } else {
                        stringRepository.getString(R.string.contact_toast_message_contact_marked_verified_failed)
                    }
                }
                showToast(message)
            }
        }
    }

    /**
     * Computes a fresh snapshot from the current contact, preferences and configuration at call
     * time. It does not write _profileScreenOptions, so callers must publish it themselves.
     */
    fun getProfileScreenOptions() = ProfileScreenOptions(
        shouldShowEditDelete = shouldShowEditDelete(),
        isEditConfigured = isEditConfigured(),
        isEditAllowed = isEditAllowed(),
        isCurrentUser = isCurrentUser(),
        hasPermission = hasPermission(),
        hasProperAddress = hasProperAddress(),
        shouldShowContactCard = shouldShowContactCard(),
        isBlockConfigured = isBlockConfigured(),
        isUnsavedContact = isUnsavedContact()
    )

    /**
     * Only STAFF users who arrived with originFrom exactly "Event" (case-sensitive here) are
     * limited to their own card. Every other combination shows it.
     */
    private fun shouldShowContactCard(): Boolean {
        return if (ContactAppPreferences.accessType == AccessType.STAFF) {
            if (originFrom == "Event") {
                isCurrentUser()
            } else {
                true
            }
        } else {
            true
        }
    }

    fun isCurrentUser(): Boolean {
        return ContactAppPreferences.userId == contact.value?.id
    }

    private fun isOwnerAccount(): Boolean {
        return ContactAppPreferences.ownerAccountId == contact.value?.id
    }

    /**
     * A null configuration or a false isBrandingApp takes isEditAllowedForSetmore.
     */
    fun isEditAllowed(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.isBrandingApp == true)
            isEditAllowedForBc()
        else
            isEditAllowedForSetmore()
    }

    /**
     * "Connect" never allows edit. "Event" lets STAFF edit themselves, or others when accountId is
     * not "SEN42", and lets other roles edit through hasSufficientAccess. "Updates" allows
     * self-edit or non-receptionist, non-staff roles. Any other or null origin allows edit, and
     * all origin matches ignore case.
     */
    private fun isEditAllowedForSetmore(): Boolean {
        return when {
            originFrom.equals("Connect", ignoreCase = true) -> {
                false
            }

            originFrom.equals("Event", ignoreCase = true) -> {
                if (ContactAppPreferences.accessType == AccessType.STAFF) {
                    if (isCurrentUser()) true else ContactAppPreferences.accountId != "SEN42"
                } else {
                    hasSufficientAccess()
                }
            }

            originFrom.equals("Updates", ignoreCase = true) -> {
                if (isCurrentUser()) true
                else ContactAppPreferences.accessType != AccessType.RECEPTIONIST && ContactAppPreferences.accessType != AccessType.STAFF
            }

            else -> {
                true
            }
        }
    }

    /**
     * The order of checks matters. A business profile needs OWNER, plus ADMIN unless accountId is
     * "SEN42". A guest can never be edited. A staff contact needs self or OWNER/ADMIN. A customer
     * can be edited by OWNER, ADMIN or STAFF.
     */
    private fun isEditAllowedForBc(): Boolean {
        return if (_isBusinessProfile.value) {
            if (ContactAppPreferences.accountId == "SEN42")
                ContactAppPreferences.accessType == AccessType.OWNER
            else
                ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN
        } else if (isGuest()) {
            false
        } else if (_isUserStaff.value) {
            if (isCurrentUser()) {
                true
            } else {
                ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN
            }
        } else {
            ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.STAFF
        }
    }

    /**
     * A contact is a guest when its contactType string equals ContactType.GUEST.value. A missing
     * contact is not a guest.
     */
    private fun isGuest() = contact.value?.contactType == ContactType.GUEST.value

    fun shouldShowEditDelete(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.isBrandingApp == true)
            shouldShowEditDeleteBc()
        else
            shouldShowEditDeleteSetmore()
    }

    /**
     * Shown only to ADMIN or OWNER viewing someone who is not themselves, not a business profile
     * and not the account owner.
     */
    private fun shouldShowEditDeleteSetmore(): Boolean {
        return (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) && !isCurrentUser() && !isBusinessProfile.value && !isOwnerAccount()
    }

    /**
     * Business profiles and guests never show these options. Staff contacts use the same rule as
     * shouldShowEditDeleteSetmore, and customers only need OWNER or ADMIN.
     */
    private fun shouldShowEditDeleteBc(): Boolean {
        return if (_isBusinessProfile.value) {
            false
        } else if (isGuest()) {
            false
        } else if (_isUserStaff.value) {
            (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) && !isCurrentUser() && !isBusinessProfile.value && !isOwnerAccount()
        } else {
            ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN
        }
    }

    /**
     * OWNER and ADMIN always pass, and any other role passes only for its own profile.
     */
    private fun hasSufficientAccess(): Boolean {
        return ContactAppPreferences.accessType == AccessType.OWNER ||
            ContactAppPreferences.accessType == AccessType.ADMIN ||
            isCurrentUser()
    }

    private fun isBlockConfigured(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.isBrandingApp == true)
            isBlockConfiguredBc()
        else
            isBlockConfiguredSetmore()
    }

    /**
     * Requires the remote config state to be a FirebaseRemoteConfigState with showBlockCustomer
     * on, and the product flag not false (a null configuration counts as enabled). The contact
     * must be a customer and the viewer ADMIN, OWNER or RECEPTIONIST.
     */
    private fun isBlockConfiguredSetmore(): Boolean {
        return if ((remoteConfigManager.state.value as FirebaseRemoteConfigState).showBlockCustomer &&
            ContactSdk.getContactConfiguration()?.isBlockCustomerEnabledForProduct != false &&
            getUserType() == UserType.CUSTOMER && (ContactAppPreferences.accessType == AccessType.ADMIN ||
                ContactAppPreferences.accessType == AccessType.OWNER ||
                ContactAppPreferences.accessType == AccessType.RECEPTIONIST)
        ) {
            true
        } else {
            false
        }
    }

    /**
     * A deleted contact, a whitespace-only fullName, or a name equal to "Unknown" or "#Unknown" in
     * any case counts as unsaved. A null fullName alone does not, and no contact gives false.
     */
    private fun isUnsavedContact(): Boolean {
        return contact.value?.let {
            it.deleted || (it.fullName?.trim()?.isEmpty() ?: false) || it.fullName?.equals("Unknown", true) == true || it.fullName?.equals("#Unknown", true) == true
        } ?: false
    }

    /**
     * Customers are always editable by configuration. Staff and the current user are editable
     * unless showEditStaff is explicitly false, and a null configuration allows it.
     */
    fun isEditConfigured(): Boolean {
        return getUserType() == UserType.CUSTOMER ||
            ContactSdk.getContactConfiguration()?.showEditStaff != false
    }

    /**
     * The current user wins over the staff flag, so someone viewing their own staff profile is
     * USER, not STAFF.
     */
    fun getUserType(): UserType {
        return if (isCurrentUser()) {
            UserType.USER
        } else if (isUserStaff.value) {
            UserType.STAFF
        } else {
            UserType.CUSTOMER
        }
    }

    /**
     * Self gives the settings event. Otherwise the staff flag picks between the team and customer
     * event names.
     */
    fun editButtonGoogleAnalytics() {
        if (isCurrentUser()) {
            logAnalytics("sett_myprofile_edit")
        } else {
            logAnalytics(if (isUserStaff.value) "myteam_edit_open" else "cust_profile_edit")
        }
    }

    /**
     * Customers log nothing here, because only self and staff have a services tab event.
     */
    fun servicesTaBGoogleAnalytics() {
        if (isCurrentUser()) {
            logAnalytics("sett_myprofile_service")
        } else if (isUserStaff.value) {
            logAnalytics("myteam_service_open")
        }
    }

    fun updatesTaBGoogleAnalytics() {
        if (isCurrentUser()) {
            logAnalytics("sett_myprofile_updates")
        } else {
            logAnalytics(if (isUserStaff.value) "myteam_update_open" else "cust_profile_updatesection")
        }
    }

    fun updatePasswordTaBGoogleAnalytics() {
        if (isCurrentUser()) {
            logAnalytics("sett_myprofile_chngpaswrd")
        }
    }

    /**
     * Allowed only when the configuration enables permission editing, and then for any loaded
     * permission except "OWNER". The empty initial permission therefore counts as editable.
     */
    fun hasPermission(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.allowPermissionEdit == true)
             permission.value != "OWNER"
        else
            false
    }

    private fun getLinkedLocation(): LinkedLocations? {
        return if (contact.value?.linkedLocations == null) null else contact.value?.linkedLocations?.firstOrNull()
    }

    /**
     * True when the first linked location has at least one of address, city, state, zip or country
     * non-empty. No location gives false.
     */
    fun hasProperAddress(): Boolean {
        return (!(getLinkedLocation()?.address.isNullOrEmpty() && getLinkedLocation()?.city.isNullOrEmpty() && getLinkedLocation()?.state.isNullOrEmpty() && getLinkedLocation()?.zip.isNullOrEmpty() && getLinkedLocation()?.country.isNullOrEmpty()))
    }

    /**
     * Builds "address, city, state, country - zip" from the first linked location. City and state
     * are skipped when the address already contains them (case-sensitive). The country code is
     * replaced by the matching list entry's full name, and the country is left out when nothing
     * matches.
     */
    fun getAddress(): StringBuilder {

        val location = getLinkedLocation()
        val addressBuilder = StringBuffer()

        val address = getLinkedLocation()?.address
        val city = location?.city
        val state = location?.state
        val zipCode = location?.zip
        val country = location?.countryNameOrCode
        val countryFullName = currencyAndCountryCodeList.firstOrNull {
            it.hasCountryCode(country ?: "")
        }?.name

        // Append address if it's not null or empty
        if (!address.isNullOrEmpty()) {
            addressBuilder.append(address.trimEnd())
            addressBuilder.append(", ")
        }
        // Append city if it's not already in the address
        if (!city.isNullOrEmpty() && address?.contains(city) != true) {
            addressBuilder.append(city.trimEnd())
            addressBuilder.append(", ")
        }
        // Append state if it's not already in the address
        if (!state.isNullOrEmpty() && address?.contains(state) != true) {
            addressBuilder.append(state.trimEnd())
            addressBuilder.append(", ")
        }

        // Append country if it's not null
        if (!countryFullName.isNullOrEmpty()) {
            addressBuilder.append(countryFullName.trimEnd())
            addressBuilder.append(", ")
        }
        // Traced example: address "A, C", city "C", state "S", country name "N" and zip "Z" first
        // give "A, C, S, N, ". Trimming and removing the trailing comma leave "A, C, S, N", and
        // the zip step makes "A, C, S, N - Z".
        val localeAddressBuilder = StringBuilder()
        localeAddressBuilder.append(addressBuilder.trim())
        val trimmedAddress = localeAddressBuilder.trim().removeSuffix(",")
        localeAddressBuilder.clear()
        localeAddressBuilder.append(trimmedAddress)

        // When only the zip exists it is returned alone, without the " - " separator.
        if (localeAddressBuilder.isEmpty()) {
            if (!zipCode.isNullOrEmpty()) {
                localeAddressBuilder.append(zipCode.trimEnd())
            }
        } else {
            if (!zipCode.isNullOrEmpty()) {
                localeAddressBuilder.append(" - " + zipCode.trimEnd())
            }
        }


        return if (localeAddressBuilder.isEmpty()) {
            localeAddressBuilder /* Return the builder even if its empty*/
        } else {
            val fullAddress = localeAddressBuilder.toString()
            fullAddress.trim().replaceBeforeLast(",", ".")
            localeAddressBuilder
        }
    }

    /**
     * Formats today's date with the device's default time zone as an English day name, so the
     * lookup does not depend on the device language. Returns null while no working hours are
     * loaded.
     */
    fun getWorkingDays(): WeekDay? {
        return when (SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date())) {
            "Monday" -> _workingHours.value?.MO
            "Tuesday" -> _workingHours.value?.TU
            "Wednesday" -> _workingHours.value?.WE
            "Thursday" -> _workingHours.value?.TH
            "Friday" -> _workingHours.value?.FR
            "Saturday" -> _workingHours.value?.SA
            "Sunday" -> _workingHours.value?.SU
            else -> null
        }
    }

    fun logAnalyticsForBlockUnblock() {
        if (contact.value?.blocked == true) {
            logAnalytics("cust_profile_unblock")
        } else {
            logAnalytics("cust_profile_block")
        }
    }

    /**
     * Shows the Pro sheet only when the Pro label is shown, the contact is not blocked and the
     * configuration does not turn the sheet off. A blocked contact always gets the UNBLOCK
     * confirmation, even for non-Pro users.
     */
    fun blockOrShowProSheet() {

        if (getProState.value.showGetProLabel && (contact.value?.blocked != true) &&
            (ContactSdk.getContactConfiguration()?.showBlockCustomerProSheet != false)
        ) {
            setProSheetVisibility(true)
        } else {
            showCommonConfirmationPopup(
                if (contact.value?.blocked == true)
                    ResponsiveModalType.UNBLOCK
                else
                    ResponsiveModalType.BLOCK
            )
        }
    }

    /**
     * The loader is shown before the coroutine starts. Both outcomes hide it through
     * showSnackBarAndHideLoader, and a failure is also reported to Sentry.
     */
    fun blockCustomer() {
        logAnalytics("cust_profile_blockcnfrm")
        showLoader()
        viewModelScope.launch {
            contactRepository.blockCustomer(contactId).onSuccess {
                showSnackBarAndHideLoader(
                    terminologyStringProvider.getString(TerminologyString.Toast.BlockCustomerSuccess),
                    false
                )
            }.onFailure {
                SentryHelper.captureMessageAsPerContactModule(
                    "BlockCustomerAction - Block customer failed.",
                    Exception(it)
                )
                showSnackBarAndHideLoader(
                    terminologyStringProvider.getString(TerminologyString.Toast.BlockCustomerFailure),
                    true
                )
            }
        }
    }

    /**
     * On failure this hides the loader and shows an error snackbar itself. On success hiding the
     * loader is left to onSuccess, which both callers below do.
     */
    private fun unBlockContact(onSuccess: () -> Unit) {
        showLoader()
        viewModelScope.launch {
            contactRepository.unBlockCustomer(contactId).onSuccess {
                onSuccess()
            }.onFailure {
                SentryHelper.captureMessageAsPerContactModule(
                    "BlockCustomerAction - Unblock customer failed.",
                    Exception(it)
                )
                showSnackBarAndHideLoader(
                    terminologyStringProvider.getString(TerminologyString.Toast.UnblockCustomerFailure),
                    true
                )
            }
        }
    }

    /**
     * After unblocking, onEditClicked closes the sheet and dialog and posts the edit event.
     */
    fun unBlockCustomerAndNavigateToEdit() {
        logAnalytics("cust_blockedprofile_editcnfrm")
        unBlockContact {
            hideLoader()
            onEditClicked()
        }
    }

    fun unBlockCustomer() {
        logAnalytics("cust_profile_unblockcnfrm")
        unBlockContact {
            showSnackBarAndHideLoader(
                terminologyStringProvider.getString(TerminologyString.Toast.UnblockCustomerSuccess),
                false
            )
        }
    }

    fun setProSheetVisibility(isVisible: Boolean) {
        profileState.update { state ->
            state.copy(showProSheet = isVisible)
        }
    }

    /**
     * Blocked customers get their own delete confirmation type. Every other contact gets
     * DELETE_CUSTOMER.
     */
    fun showDeletePopup() {
        if (contact.value?.blocked == true) {
            showCommonConfirmationPopup(ResponsiveModalType.DELETE_BLOCKED_CUSTOMER)
            return
        }
        showCommonConfirmationPopup(ResponsiveModalType.DELETE_CUSTOMER)
    }

    fun showCommonConfirmationPopup(responsiveModalType: ResponsiveModalType) {
        // Replaces the whole modal state, so the new type always becomes visible.
        profileState.update { state ->
            state.copy(responsiveModalState = ResponsiveModalState(true, responsiveModalType))
        }
    }

    fun hideCommonConfirmationPopup() {
        // Keeps the last modal type and only flips visibility, so the type is still readable after
        // hiding.
        profileState.update { state ->
            state.copy(responsiveModalState = state.responsiveModalState.copy(isVisible = false))
        }
    }

    fun showToast(message: String) {
        profileState.update { state ->
            state.copy(toastVisibility = DisplayInfo(true, message))
        }
    }

    fun hideToast() {
        // Resets to a default DisplayInfo, dropping the previous message as well as the visible
        // flag.
        profileState.update { state ->
            state.copy(toastVisibility = DisplayInfo())
        }
    }

    fun showLoader() {
        profileState.update { state ->
            state.copy(loaderVisibility = true)
        }
    }

    private fun hideLoader() {
        profileState.update { state ->
            state.copy(loaderVisibility = false)
        }
    }

    fun showSnackBar(message: String, isError: Boolean) {
        // Error snackbars use the unified error drawable and others the module's success drawable.
        // The tryEmit result is ignored, so an event that does not fit the buffer is dropped
        // silently.
        _profileUiEvent.tryEmit(
            ProfileUiEvent.ShowSnackBar(
                ProfileSnackBarData(
                    message,
                    icon = if (isError) UnifiedR.drawable.ic_error else R.drawable.ic_snackbar_success
                )
            )
        )
    }

    // The industry's name for a stored industry id; an unknown id gives an empty name.
    internal fun getIndustryNameById(industryId: String?): String =
        industries.firstOrNull { it.id == industryId }?.name.orEmpty()

    /**
     * Stores the number to call, and the notice is pending for as long as the value is non-null.
     */
    fun showOutBoundNotice(toNumber: String) {
        _outBoundCallNoticeNumber.update { toNumber }
    }

    // A carrier picked from the outbound-call notice ends that notice.
    fun onCarrierSelected(carrier: String) {
        _outBoundCallNoticeNumber.update { null }
    }

    /**
     * The loader is hidden before the snackbar event is emitted.
     */
    private fun showSnackBarAndHideLoader(message: String, isError: Boolean) {
        profileState.update { state ->
            state.copy(loaderVisibility = false)
        }
        showSnackBar(message, isError)
    }

    /**
     * A non-blank fullName is returned unchanged. Otherwise the trimmed first and last names are
     * joined with a space, for example " Ann " and "Lee " give "Ann Lee". No contact gives an
     * empty string.
     */
    fun constructFullName(): String {
        contact.value?.let {
            val fullName = it.fullName
            if (!fullName.isNullOrBlank()) {
                return fullName
            }

            return listOfNotNull(it.firstName?.trim(), it.lastName?.trim()).joinToString(
                    separator = " "
                ).ifBlank { "" }
        }
        return ""
    }

    fun updateDeletedContactList(deletedContact: String) {
        _deletedContactsList.add(deletedContact)
    }

    /**
     * Every event is tagged with the component "Profile_Fragment".
     */
    fun logAnalytics(event: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = event))
    }

    /**
     * A result of true or null shows the future-appointments alert, and only an explicit false
     * goes on to deleteCustomer. A failed check is reported to Sentry and shows a generic error
     * toast.
     */
    fun checkAndDeleteCustomer() {
        viewModelScope.launch {
            iEventRepository.hasFutureEventsForCustomer(contactId).onSuccess { isHavingFutureAppointment ->
                if (isHavingFutureAppointment != false) {
                    showCommonConfirmationPopup(ResponsiveModalType.FUTURE_APPOINTMENTS_ALERT)
                } else {
                    deleteCustomer()
                }
            }.onFailure {
                SentryHelper.captureMessageAsPerContactModule(
                    "Profile overview - Future appointment check failed",
                    Exception(it)
                )
                showToast(
                    stringRepository.getString(UnifiedR.string.contact_toast_message_something_went_wrong)
                )
            }
        }

    }

    /**
     * Runs inside checkAndDeleteCustomer's coroutine. The loader is shown, then the server delete
     * runs. Only after success is the local copy deleted, the success snackbar shown and
     * CustomerDeleted emitted. emit suspends while the one-slot buffer is full instead of dropping
     * the event.
     */
    private suspend fun deleteCustomer() {
        showLoader()
        val response = contactRepository.deleteCustomerContact(contactId)
        if (response == null || !response.success) {
            showSnackBarAndHideLoader(
                terminologyStringProvider.getString(TerminologyString.Toast.CustomerDeleteFailed),
                true
            )
            return
        }
        contact.value?.let { contact ->
            contactSyncRepository.deleteContact(contact)
        }
        showSnackBarAndHideLoader(
            terminologyStringProvider.getString(TerminologyString.Toast.CustomerDeletedSuccessfully),
            false
        )
        _profileUiEvent.emit(ProfileUiEvent.CustomerDeleted)
    }

    // Offer the Pro upgrade only to non-premium users when billing is available
    internal fun CommonsProtoDatastore.mapToGetProState(billingEnabled: Boolean): GetProState {
        // For example, isPremium false with billing enabled gives showGetPro true, while a premium
        // user or disabled billing gives false. showFreeTrial is passed through from the datastore
        // unchanged.
        val showGetPro = !isPremium && billingEnabled
        return GetProState(showGetPro, showFreeTrial)
    }

    /**
     * Every access type except RECEPTIONIST sees the delete option.
     */
    fun shouldShowDeleteOption() = ContactAppPreferences.accessType != AccessType.RECEPTIONIST

    /**
     * Always false, so isBlockConfigured is false whenever isBrandingApp is true.
     */
    private fun isBlockConfiguredBc(): Boolean = false
}
