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
import android.graphics.Bitmap
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.countries.CountryContactDto
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.Pair
import androidx.compose.runtime.derivedStateOf
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.contactmodule.ContactSdk
import kotlinx.coroutines.flow.collectLatest
import android.content.Context
import android.telephony.TelephonyManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import com.nordevio.contactmodule.domain.model.contact_helpper.getFirstCountryNameOrCode
import com.nordevio.contactmodule.domain.utils.getFormattedNationalNumber
import com.nordevio.contactmodule.domain.utils.getHandledHtmlString
import com.google.i18n.phonenumbers.NumberParseException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import android.annotation.SuppressLint
import android.content.res.Resources
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import com.nordevio.contactmodule.domain.utils.translateToAdministrativeAreaResource
import com.nordevio.contactmodule.domain.utils.translateToLocalityResource
import com.nordevio.contactmodule.domain.utils.translateToPostalCodeResource
import com.nordevio.contactmodule.domain.utils.getNanpCountryAreaCodes
import com.nordevio.contactmodule.domain.utils.isNanpCountry
import android.util.Log
import com.nordevio.contactmodule.domain.model.contact.Note
import kotlinx.coroutines.CoroutineScope
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import org.koin.java.KoinJavaComponent.inject
import android.text.TextUtils
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsReq
import com.nordevio.contactmodule.domain.utils.isInternalUser
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import io.sentry.android.core.SentryLogcatAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * contactId names the contact being edited and is compared with the signed-in user id; industries
 * is the lookup used to turn an industry id into its display name; gson is used once, at
 * construction, to parse the flex asset into flexCodeList.
 */
class EditProfileViewModel(
    application: Application,
    private val contactId: String,
    val stringRepository: StringRepository,
    private val industries: List<Industry>,
    private val contactErrorMatcher: ContactErrorMatcher,
    private val sessionManager: SessionManager,
    private val contactSdkConfig: ContactSdkConfig?,
    internal val terminologyStringProvider: ContactModuleTerminologyStringProvider,
    private val readStateUseCase: ReadStateUseCase,
    gson: Gson,
) :
    AndroidViewModel(application) {
    /**
     * Industry value sent on save: onIndustryChanged stores the picker's id as given, while
     * collectSection3 stores the contact's industryId with an "id_" prefix, or "" when the contact
     * has none. When empty, getLinkedCustomMethodsForAccount leaves the industry field out of the
     * account request.
     */
    internal var selectedIndustryId: String = ""

    /**
     * Currency code sent on save as the currency custom field: collectSection4 stores the
     * contact's currencyId and onCurrencyChanged the picked entry's currencyCode.
     */
    private var selectedCurrency: String = ""

    /**
     * Value sent on save as the country custom field; collectSection5 stores the code that
     * StringHelperUtils finds for the contact's country (or ""), and onCurrencyChanged stores the
     * picked entry's name. Whatever the last writer stored goes out unchanged.
     */
    private var selectedCountry: String = ""

    /**
     * One Timer shared by the name, email and phone debounces. A java.util.Timer cannot schedule
     * again once cancelled, so each handler cancels the old one and, when it needs a lookup,
     * creates a new Timer before scheduling.
     */
    private var timer: Timer = Timer()

    /**
     * Debounce in milliseconds: name and phone lookups wait DELAY (300 ms), the email lookup waits
     * DELAY * 2 (600 ms), and collectSection3 and collectSection4 wait DELAY before writing their
     * field.
     */
    private val DELAY: Long = 300

    internal val TAG = "EditProfileViewModel"

    /**
     * Message paired with false (save blocked) by checkEmailInContactDb and checkPhoneInContactDb
     * when another contact with the same trimmed full name holds the email or phone.
     */
    private val customerAlreadyExists =
        terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.ContactExist)

    /**
     * Blocking message for the staff branch of checkEmailInContactDb; the same string is also
     * fetched there again for the non-blocking warning.
     */
    private val staffAlreadyExists = stringRepository
        .getString(R.string.contact_input_error_message_staff_already_exists)

    /**
     * libphonenumber singleton used to parse, validate, detect regions and format national
     * numbers.
     */
    private val mPhoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     * Contact repository used for every load, lookup and update in this class, including the
     * debounced checks that run in NameEnteredTask and the helper jobs.
     */
    internal val repo = ContactServiceLocator.provideContactRepository(application.applicationContext)

    /**
     * Passed into repo.getWorkingHours together with the service account id.
     */
    private var workingHoursRepo =
        WorkingHoursServiceLocator.provideWorkingHoursRepository(application.applicationContext)

    /**
     * Datastore that saveToPref updates with the currency symbol and code.
     */
    private val commonDataSource = CommonsDatastore(application.applicationContext)

    /**
     * Returns an error message or null per kind of input (email, name, phone, website or social).
     */
    private val inputValidator: InputValidator = InputValidator(application.applicationContext)

    /**
     * The contact being edited; getContact sets it from the repository and
     * deletePlaceHolderProfilePic copies it with an empty photoID. The collectSection functions
     * map this state, so each assignment can rewrite the fields derived from it.
     */
    internal val _contact = mutableStateOf<Contact?>(null)

    internal val contact: MutableState<Contact?> = _contact

    /**
     * Set once in getContact from shouldShowDeleteAccountOption.
     */
    private val _showDeleteAccountOption = mutableStateOf(false)

    internal val showDeleteAccountOption: State<Boolean> = _showDeleteAccountOption

    /**
     * Mirrors isSquareActivated from the SDK's common datastore while getSquareActivationStatus
     * collects.
     */
    private val _isSquareActivated = mutableStateOf(false)

    private val isSquareActivated: State<Boolean> = _isSquareActivated

    /**
     * Set only by getAccount and only with non-null accounts; its id is the account id used by
     * addOrUpdateContactForCustomFieldForAccount, falling back to "" when null.
     */
    internal val _account = mutableStateOf<Account?>(null)

    private val account: State<Account?> = _account

    /**
     * Pair of (visible, message) for the toast; onEvent writes it, mostly from
     * showUpdateContactStatus after a save.
     */
    private val _showToastState = mutableStateOf(Pair<Boolean, String>(false, ""))

    internal val showToastState: State<Pair<Boolean, String>> = _showToastState

    /**
     * Copied from contact.isStaff in getContact. It selects the staff or business update in
     * updateContact, picks the success or failure toast, and forces primary to false on every
     * contact method sent on save.
     */
    internal val _isStaff = mutableStateOf(false)

    private val isStaff: MutableState<Boolean> = _isStaff

    /**
     * Holds contact.login as text; Kotlin's toString on a null String gives "null", so a contact
     * without login stores that word here.
     */
    private val _loggedInEmail = mutableStateOf("")

    private val loggedInEmail: MutableState<String> = _loggedInEmail

    /**
     * ISO country code of the country picked in onCountryChanged; getSelectedCountryCode falls
     * back to a lookup by the country field's name while this is empty.
     */
    private val _getCountryCode = mutableStateOf("")

    /**
     * True only for non-staff contacts whose source is not "Custom Booking Page", as computed in
     * getContact.
     */
    private val _shouldShowPrimaryOption = mutableStateOf(false)

    private val shouldShowPrimaryOption: MutableState<Boolean> = _shouldShowPrimaryOption

    /**
     * Set by updateState: true when the state list for the selected country code is not empty,
     * telling the form to offer a state list rather than free text.
     */
    private val _isStateFound = mutableStateOf(false)

    internal val isStateFound: MutableState<Boolean> = _isStateFound

    /**
     * Reset to false by onSaveClicked when the save is refused for an empty fullNameValid.
     */
    internal val _nameNotInContactDb = mutableStateOf(false)

    private val nameNotInContactDb: MutableState<Boolean> = _nameNotInContactDb

    /**
     * Mirrors isPremium from the common datastore while getPlanDetails collects.
     */
    private val _isPremium = mutableStateOf(false)

    private val isPremium: MutableState<Boolean> = _isPremium

    private val _toastMessage = MutableSharedFlow<String>()

    private val toastMessage = _toastMessage.asSharedFlow()

    /**
     * isBusinessProfile becomes true in getContact for contacts whose category is "company";
     * updateContact, showUpdateContactStatus and the analytics helpers read it, and the working
     * hours and breaks events carry a snapshot of it.
     */
    private val businessProfileFlow = MutableStateFlow(BusinessProfileState())

    val businessProfileState = businessProfileFlow.asStateFlow()

    /**
     * The name text last loaded or typed. onSaveClicked refuses to save while it is empty, and
     * NameEnteredTask drops its lookup result when this no longer equals the trimmed input it
     * checked.
     */
    private var fullNameValid = ""

    /**
     * isWebsite and the six flags below are set in getContact when the contact already has that
     * web or social method; getLinkedContactMethods sends a field only when its flag is set, and
     * allSocialFieldsAreAdded reads them.
     */
    private var isWebsite = mutableStateOf(false)

    private var isFacebook = mutableStateOf(false)

    private var isTwitter = mutableStateOf(false)

    private var isInstagram = mutableStateOf(false)

    private var isYoutube = mutableStateOf(false)

    private var isSkype = mutableStateOf(false)

    private var isLinkedIn = mutableStateOf(false)

    /**
     * Country of the business profile's first linked location, read by getBusinessContact; when
     * present it takes precedence in getCountryCode.
     */
    private var businessProfileCountry = mutableStateOf<String?>(null)

    /**
     * Country code of the business profile's time zone, used by getCountryCode only when
     * businessProfileCountry is null or empty.
     */
    private var businessProfileCountryCode = mutableStateOf<String?>(null)

    private val timezoneRepo = WorkingHoursServiceLocator.provideTimeZoneRepository(application.applicationContext)

    /**
     * countryFlag holds the ISO code used as default flag and countryDialCode the matching dialing
     * code; getCountryCode sets both, and getContact overwrites them with the first phone's
     * values. They seed the placeholder phone row.
     */
    private var countryFlag = mutableStateOf("")

    /**
     * Country name taken from the business profile; getCountryCode prefers it over countryCode
     * when looking up the country entry.
     */
    private var countryCodeName = mutableStateOf("")

    private var countryDialCode = mutableStateOf("")

    private var countryCode = mutableStateOf("")

    /**
     * True while updateContact or the custom-field update jobs run; each resets it to false when
     * done, including when updateContact catches an exception.
     */
    private val _loadingState = MutableLiveData<Boolean>()

    /**
     * One-shot events, wrapped in Event, fired by onWorkingHoursClicked and onBreaksClicked with
     * the current business profile state.
     */
    private val _showWorkingHours = MutableLiveData<Event<BusinessProfileState>>()

    private val _showBreaks = MutableLiveData<Event<BusinessProfileState>>()

    /**
     * Set in getContact to true when the first email entry's value is null or empty.
     */
    private var isEmailAvailable = mutableStateOf(false)

    /**
     * One wrapper per email shown. Entries with an id are existing contact methods that
     * getLinkedContactMethods updates or deletes; entries without one are sent as new. getContact
     * adds an empty editable row when the contact has no email.
     */
    internal val _emailList = mutableStateListOf<InputWrapper>()

    private val emailList = _emailList

    /**
     * Phone counterpart of _emailList, with the same id rule; each entry also carries countryCode
     * (ISO) and countryDialCode, which are combined into "+<dial code> <number>" on save.
     */
    internal val _contactNumberList = mutableStateListOf<InputWrapper>()

    /**
     * Starts with one blank wrapper; getAllCustomFields replaces it with one wrapper per field
     * definition, and getContact then fills value and id into the entries whose fieldInfoID
     * matches.
     */
    private val _customFieldsList = mutableStateListOf(
        CustomFieldInputWrapper()
    )

    /**
     * Maps a word or text in the notes to the URL it should link to; getUpdatedNote turns each key
     * it finds into a link and removes that entry from the map.
     */
    private val textUrlHashMap = HashMap<String, String>()

    /**
     * LiveData mirror of the phone list, reassigned after getContact, onFlagChanged and
     * updatePhoneList touch the list; starts as null.
     */
    private val _numberlistObserver = MutableLiveData<List<InputWrapper>>(null)

    private val numberlistObserver: LiveData<List<InputWrapper>> = _numberlistObserver

    /**
     * LiveData mirror of the email list, reassigned by getContact and updateEmailList; starts as
     * null.
     */
    private val _emaillistObserver = MutableLiveData<List<InputWrapper>>(null)

    private val emaillistObserver: LiveData<List<InputWrapper>> = _emaillistObserver

    private val selectedItemHeading = mutableStateOf("")

    /**
     * The index holders start at -1, meaning no phone or email row is selected.
     */
    internal val isSelectedItemPrimary = mutableStateOf(false)

    internal val selectedPhoneItemIndex = mutableStateOf(-1)

    internal val selectedEmailItemIndex = mutableStateOf(-1)

    // mutable state to hold the values of field visibility
    private val _fieldVisibilityState = mutableStateOf(
        FieldVisibilityState()
    )

    /**
     * Read-only view of which add-field controls are visible, written by updateFieldVisibility.
     */
    val fieldVisibilityState: State<FieldVisibilityState> = _fieldVisibilityState

    /**
     * Each field below starts with only its localized label; the collectors and getContact fill in
     * id and value, and the on...Entered handlers replace the wrapper with a copy holding the new
     * value and error.
     */
    internal val website = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(UnifiedR.string.contact_profile_common_social_website_item))
    )

    internal val facebook = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(UnifiedR.string.contact_profile_common_social_facebook_item))
    )

    internal val twitter = mutableStateOf(
        InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_twitter_item))
    )

    internal val instagram = mutableStateOf(
        InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_instagram_item))
    )

    internal val youtube = mutableStateOf(
        InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_youtube_item))
    )

    internal val skype = mutableStateOf(
        InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_skype_item))
    )

    internal val linkedIn = mutableStateOf(
        InputWrapper(label = stringRepository.getString(UnifiedR.string.contact_profile_common_social_linked_in_item))
    )

    internal val email = mutableStateOf(
        InputWrapper(label = stringRepository.getString(R.string.contact_common_email_text))
    )

    /**
     * getContact switches this label to the business name text for contacts whose category is
     * "company".
     */
    internal val name = mutableStateOf(
        InputWrapper(label = stringRepository.getString(R.string.contact_common_full_name_text))
    )

    internal val designation = mutableStateOf(
        InputWrapper(label = stringRepository.getString(R.string.contact_user_detail_designation_label))
    )

    /**
     * aboutMe holds contact.comments as stored and is sent for staff and business profiles, while
     * notes holds them through getHandledHtmlString and is converted back to HTML by
     * getUpdatedNote for regular contacts.
     */
    private val aboutMe = mutableStateOf(
        InputWrapper(label = stringRepository.getString(R.string.contact_user_detail_about_me_label))
    )

    private val notes = mutableStateOf(
        InputWrapper(label = stringRepository.getString(R.string.contact_common_notes_text))
    )

    /**
     * Mirrors the value and error of the phone row last edited in onMobileNumberEntered.
     */
    internal val mobileNumber = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(UnifiedR.string.contact_profile_add_field_bottom_sheet_phone_number_item))
    )

    /**
     * Holds the linked company's fullName and id; getLinkedCompanyContacts compares this id with
     * the contact's existing linked company to decide whether the link is kept, switched or
     * removed.
     */
    internal val companyName = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(UnifiedR.string.contact_company_company_name_text))
    )

    /**
     * address, city, state and zip come from the contact's first linked location and are sent back
     * through getLinkedLocations.
     */
    internal val address = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_address_label))
    )

    internal val city = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_city_label))
    )

    internal val state = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_state_label))
    )

    internal val zip = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_zip_or_postal_label))
    )

    /**
     * value holds the country name shown, while countryCode holds the ISO code that updateState
     * looks up and getLinkedLocations sends as the location's country.
     */
    internal val country = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_country_label))
    )

    /**
     * Shows the industry name resolved through getIndustryNameById; the id sent on save is kept in
     * selectedIndustryId.
     */
    internal val industry = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_industry_label))
    )

    /**
     * Besides value, carries currencyCode, countryName, currencySymbol and countryIcon, which
     * setCurrencyValue fills from the matching country entry.
     */
    private val currency = mutableStateOf(
        InputWrapper(label = stringRepository
            .getString(R.string.contact_user_detail_currency_label))
    )

    /**
     * profileUrl is the photo shown (the contact's photoID, or "" once removed); photoUrl is the
     * picked image to upload, and uploadProfilePicture does nothing while it is empty.
     */
    internal var profileUrl = mutableStateOf("")

    internal var photoUrl = mutableStateOf("")

    private val isNotBusinessProfile = mutableStateOf(false)

    /**
     * The picture picked on this screen, shown before it is uploaded; null when none is picked.
     */
    internal val showPlaceHolderImage = mutableStateOf<Bitmap?>(null)

    /**
     * Enables the save button; onSaveClicked calls updateContact only when it is true, and
     * getUpdatedBusinessContact fills its request only then.
     */
    internal val showSaveButton = mutableStateOf(false)

    /**
     * Set by onIndustryChanged and onCurrencyChanged; onSaveClicked sends the industry or currency
     * custom fields to the account and the company when set, without needing showSaveButton.
     */
    private val showSaveButtonForIndustryCustomField = mutableStateOf(false)

    private val showSaveButtonForCurrencyCustomField = mutableStateOf(false)

    private val openDialog = mutableStateOf(false)

    /**
     * Set by every edit handler and by deletePlaceHolderProfilePic; getContact resets it to false
     * at the end of a load.
     */
    internal var changesMade = mutableStateOf(false)

    /**
     * Chooses between deleteProfilePicture and uploadProfilePicture in updateImage; set by
     * deletePlaceHolderProfilePic.
     */
    private var isImageDeleted = mutableStateOf(false)

    /**
     * Companies offered for the company field, sorted by display name; getAllCompanyContacts
     * replaces the whole list on each emission.
     */
    private val _companyList = mutableStateOf<List<CompanyWrapper>>(ArrayList())

    val companyList: State<List<CompanyWrapper>> = _companyList

    /**
     * Country table from CountryHelper, searched by name, ISO3, ISO code, currency code and
     * dialing code throughout this class.
     */
    private var countryCodeDetails: CountryDtoList = CountryHelper.readCountryCurrencyJson(application)

    /**
     * Per-country address label data parsed from the flex.json asset at construction;
     * updatePostalLabel reads the field labels for the selected country.
     */
    private var flexCodeList: FlexModel = gson.fromJson(readJson("flex"), FlexModel::class.java)

    init {
        // Load the contact first, then start the collectors that mirror it into the input fields
        viewModelScope.launch {
            // getBusinessContact is awaited before any child coroutine starts, so the default flag
            // and dialing code exist when the contact's placeholder phone row is built.
            getBusinessContact()
            // The form's fields are known before the contact fills them.
            launch {
                loadCustomFields(this@EditProfileViewModel)
                loadContact(this@EditProfileViewModel)
            }
            // Each loader and collector gets its own child coroutine, so one that keeps collecting
            // does not hold up the others; all are cancelled with viewModelScope.
            launch { loadAccount(this@EditProfileViewModel) }
            launch { loadCompanyContacts(this@EditProfileViewModel) }
            launch { loadPlanDetails(this@EditProfileViewModel, application) }
            launch { loadSquareActivationStatus(this@EditProfileViewModel) }
            launch { collectSection1() }
            launch { collectSection2() }
            launch { collectSection3() }
            launch { collectSection4() }
            launch { collectSection5(application) }
            launch { collectSection6() }
        }
    }

    /**
     * Fixed at construction: true when the contact being edited is the signed-in user, which makes
     * the analytics helpers send their "myprofile_" events.
     */
    private val isEditingLoggedInUser: Boolean = ContactAppPreferences.userId == contactId

    /**
     * Copies the website, social and email values of the contact into their fields;
     * distinctUntilChanged lets a field be rewritten only when its own mapped value changes, so
     * other contact updates leave user edits alone.
     */
    private suspend fun collectSection1() {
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
            .map { it?.skype ?: "" }
            .distinctUntilChanged()
            .collectInputState(skype)

        contact.snapshotFlow()
            .map { it?.linkedin ?: "" }
            .distinctUntilChanged()
            .collectInputState(linkedIn)

        // Replaces the whole email list through clearAndSwapList whenever the contact's email
        // mapping changes; a null contact gives an empty list.
        contact.snapshotFlow()
            .map { it?.email?.mapToInputList() ?: emptyList() }
            .distinctUntilChanged()
            .collect { emailList -> _emailList.clearAndSwapList(list = emailList) }
    }

    /**
     * Copies the text fields, location fields and phone list of the contact in the same way, with
     * "" standing for a null contact or missing value.
     */
    private suspend fun collectSection2() {
        contact.snapshotFlow()
            .map { it?.fullName ?: "" }
            .distinctUntilChanged()
            .collectInputState(name)

        contact.snapshotFlow()
            .map { it?.companyName ?: "" }
            .distinctUntilChanged()
            .collectInputState(companyName)

        contact.snapshotFlow()
            .map { it?.title ?: "" }
            .distinctUntilChanged()
            .collectInputState(designation)

        contact.snapshotFlow()
            .map { it?.comments ?: "" }
            .distinctUntilChanged()
            .collectInputState(aboutMe)

        // notes receives the raw comments here, the same as aboutMe, while getContact stores them
        // after getHandledHtmlString.
        contact.snapshotFlow()
            .map { it?.comments ?: "" }
            .distinctUntilChanged()
            .collectInputState(notes)

        contact.snapshotFlow()
            .map { it?.industryId ?: "" }
            .distinctUntilChanged()
            .collectInputState(industry)

        contact.snapshotFlow()
            .map { it?.currencyId ?: "" }
            .distinctUntilChanged()
            .collectInputState(currency)

        contact.snapshotFlow()
            .map { it?.address ?: "" }
            .distinctUntilChanged()
            .collectInputState(address)

        // city, state and country are written after a 200 ms delay and marked cleared = true,
        // unlike the other fields.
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

        // Replaces the whole phone list through clearAndSwapList whenever the contact's phone
        // mapping changes.
        contact.snapshotFlow()
            .map { it?.phone?.mapToInputList() ?: emptyList() }
            .distinctUntilChanged()
            .collect { phoneList -> _contactNumberList.clearAndSwapList(list = phoneList) }
    }

    /**
     * Maps industryId to "id_<id>", for example "7" to "id_7", and null to null. After DELAY the
     * field shows that value; isDropDownSelected is false only for "id_0" (a null id gives true),
     * and originalValue is the name of the industry whose id equals the prefixed value, or null
     * when none does.
     */
    private suspend fun collectSection3() {
        contact.snapshotFlow()
            .map { it?.industryId?.let { inId -> "id_$inId" } }
            .distinctUntilChanged()
            .collect { selectedId ->
                selectedIndustryId = selectedId ?: ""
                delay(DELAY)
                industry.value = industry.value.copy(
                    value = if (selectedId != null) selectedId else "",
                    isDropDownSelected = "id_0" != selectedId,
                    originalValue = industries.find {
                        it.id == selectedId
                    }?.name,
                )
            }

    }

    /**
     * Stores the currency id, then after DELAY writes the code that CommonStringHelper finds for
     * it into both value and originalValue ("" when none) and lets isSelectedCurrencyValid decide
     * isDropDownSelected.
     */
    private suspend fun collectSection4() {
        contact.snapshotFlow()
            .map { it?.currencyId ?: "" }
            .distinctUntilChanged()
            .collect { selectedId ->
                selectedCurrency = selectedId
                delay(DELAY)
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
     * Stores the ISO code that StringHelperUtils resolves for the contact's country in
     * selectedCountry, and writes the country value, its validity as isDropDownSelected and the
     * resolved code as originalValue.
     */
    private suspend fun collectSection5(application: Application) {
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

    /**
     * Keeps profileUrl in step with the contact's photoID, including the empty photoID set by
     * deletePlaceHolderProfilePic.
     */
    private suspend fun collectSection6(){
        contact.snapshotFlow()
            .map { it?.photoID ?: "" }
            .distinctUntilChanged()
            .collect {
                // The contact's photo, or "" when it has none or the contact is null.
                profileUrl.value = it
            }
    }

    /**
     * Latest industry, currency and country custom fields of the account and of the company; their
     * ids make the save requests update the existing field instead of creating a new one.
     */
    private var countryLinkedCustomFieldForAccount: LinkedCustomField? = null

    private var countryLinkedCustomFiledForCompany: LinkedCustomField? = null

    private var currencyLinkedCustomFieldForAccount: LinkedCustomField? = null

    private var currencyLinkedCustomFieldForCompany: LinkedCustomField? = null

    /**
     * Last entry picked in onCurrencyChanged, stored even when its code or name is empty.
     */
    private var currencyModel: CountryContactDto? = null

    private var industryLinkedCustomFieldForAccount: LinkedCustomField? = null

    private var industryLinkedCustomFieldForCompany: LinkedCustomField? = null

    internal val showWorkingHours : LiveData<Event<BusinessProfileState>> get() = _showWorkingHours

    internal val showBreaks : LiveData<Event<BusinessProfileState>> get() = _showBreaks

    val loadingState : LiveData<Boolean> get() = _loadingState

    val contactNumberList : SnapshotStateList<InputWrapper> get() = _contactNumberList

    val customFieldsList : SnapshotStateList<CustomFieldInputWrapper> get() = _customFieldsList

    /**
     * Collects the SDK's common datastore for as long as the caller runs; when the SDK returns no
     * instance the safe calls skip collecting and the flag stays false.
     */
    internal suspend fun getSquareActivationStatus() {
        ContactSdk.getCommonsDatastoreInstance()?.getDatastoreInstance()?.collect{ value : CommonsProtoDatastore->
            _isSquareActivated.value = value.isSquareActivated
        }
    }

    /**
     * Opens its own CommonsDatastore and keeps _isPremium equal to the latest isPremium it emits.
     */
    internal suspend fun getPlanDetails(application: Application) {
        CommonsDatastore(application).getDatastoreInstance().collectLatest { datastore : CommonsProtoDatastore ->
            _isPremium.value = datastore.isPremium
        }
    }

    // Company contacts except the "SEN42" account, shown by display name in sorted order
    internal suspend fun getAllCompanyContacts(){
        // Each emission rebuilds the list: companies whose accountID equals the literal below are
        // dropped, the rest are named with getDisplayName and sorted by that name.
        repo.getAllCompanyContacts().collect{ list ->
            val filteredList =list.filter { it.accountID != "SEN42" }
            _companyList.value = filteredList.map{
                CompanyWrapper(
                    companyName = getDisplayName(it),
                    companyID = it.id
                )
            }.sortedBy { it.companyName }
        }
    }

    /**
     * First and last name joined by a space when both are set, else the first name, else the full
     * name, else ""; for example first "Ann" with an empty last name gives "Ann", and only a full
     * name "Acme Ltd" gives "Acme Ltd".
     */
    private fun getDisplayName(company: Contact): String {
        if (company.firstName.isNullOrEmpty().not() && company.lastName.isNullOrEmpty().not()) {
            return company.firstName + " " + company.lastName
        } else if (company.firstName.isNullOrEmpty().not()) {
            return company.firstName ?: ""
        } else if (company.fullName.isNullOrEmpty().not()) {
            return company.fullName ?: ""
        }
        return ""
    }

    /**
     * Failures of the account flow are reported and logged in catch, which ends the flow without
     * rethrowing; null accounts are ignored.
     */
    suspend fun getAccount() {
        repo.getAccount()
            .catch {
                SentryHelper.captureMessageAsPerContactModule("Edit Profile - Get account failed", Exception(it))
                errorLog(TAG, "getAccount: ${it.message}")
            }.collect { account ->
                if (account != null) {
                    _account.value = account
                    // Linked methods are fetched only when the account holds no country field
                    _account.value?.customField?.let { customField ->
                        val linkedCustomFields = ContactUtil.sortLinkedCustomFields(customField)

                        val industry = ContactUtil.getLatestLinkedCustomFieldValue(
                            linkedCustomFields,
                            "f191a45f-63b6-4779-a147-32b55694a1c7"
                        )
                        // Besides keeping the account's industry field for later saves, this shows
                        // its industry name, or "" when no industry has that id.
                        industry?.let {
                            industryLinkedCustomFieldForAccount = industry
                            this@EditProfileViewModel.industry.value = this@EditProfileViewModel.industry.value.copy(
                                value = getIndustryNameById(industry.value)

                            )
                        }

                        val currency = ContactUtil.getLatestLinkedCustomFieldValue(
                            linkedCustomFields,
                            "904b0309-0435-4df3-a3d3-ae90707b6573"
                        )
                        currency?.let {
                            currencyLinkedCustomFieldForAccount = currency
                        }

                        val country = ContactUtil.getLatestLinkedCustomFieldValue(
                            linkedCustomFields,
                            "a7817b12-d247-42b2-8f86-fb51fd5ec614"
                        )
                        country?.let {
                            countryLinkedCustomFieldForAccount = country
                        }
                    } ?: fetchLinkedCustomMethods(
                        _contact.value?.linkedCustomFields, "account"
                    )
                }
            }
    }

//    Get Working Hours

    fun getWorkingHours() {
        // Collects the working hours flow and ignores its values; when the repository returns null
        // nothing is collected, and a missing account id is sent as "".
        viewModelScope.launch {
            val serviceAccountId: String = ContactAppPreferences.accountId ?: ""
            repo.getWorkingHours(workingHoursRepo, true, serviceAccountId)
                ?.collect { }
        }
    }

    /**
     * Reads only the first business profile emission. The first location's country is used, else
     * the time zone's country code is looked up, and then getCountryCode picks the default flag;
     * when no business profile is emitted getCountryCode is not called here.
     */
    private suspend fun getBusinessContact() {
        repo.getBusinessProfileContact().firstOrNull()?.let {
            businessProfileCountry.value = it.linkedLocations?.firstOrNull()?.country


            if (businessProfileCountry.value.isNullOrEmpty()) {
                it.timeZone?.let { timeZone ->
                    getTimeZone(timeZone)
                }
            }
            getCountryCode()

        }
    }

    /**
     * Leaves businessProfileCountryCode unchanged when the repository finds no time zone for the
     * id.
     */
    private suspend fun getTimeZone(timezoneId: String) {
        timezoneRepo.getTimeZoneById(timezoneId)?.let {
            businessProfileCountryCode.value = it.countryCode
        }
    }

    /**
     * Precedence: business profile country name, then business time zone code, then the SIM
     * country (or the device locale when no SIM is present). The name or code is then looked up by
     * name or ISO3, ignoring case, and a match replaces the code with that entry's countryCode;
     * for example a profile country equal to an entry's name yields that entry's two-letter code.
     */
    fun getCountryCode() {
        var code: String
        if (!businessProfileCountry.value.isNullOrEmpty()) {
            countryCodeName.value = businessProfileCountry.value.toString()
            code = ""
        } else if (!businessProfileCountryCode.value.isNullOrEmpty()) {
            countryCode.value = businessProfileCountryCode.value.toString()
            code = ""
        } else {
            // Without a business profile country, fall back to the SIM or the device locale
            code = try {
                val telephonyManager =
                    getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                    getApplication<Application>().resources.configuration.locale.country.uppercase(Locale.ROOT)
                } else {
                    telephonyManager.simCountryIso.uppercase(Locale.getDefault())
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Edit Profile - Get country code failed", e)
                errorLog(TAG, "getCountryCode: ${e.localizedMessage}")
                ""
            }
        }

        // countryCodeName wins when both are set; in the SIM or locale case both are empty, so the
        // lookup uses "" and the code read from the device stays.
        val countryName = countryCodeName.value.ifEmpty { countryCode.value }
        countryCodeDetails.find {
            it.name.equals(countryName, true) || it.iso3.equals(countryName, true)
        }?.countryCode?.let {
            code = it
        }

        // An empty code falls back to "US"; the dialing code is taken from the first entry whose
        // countryCode contains the flag ignoring case, and a missing match turns into the text
        // "null" through toString.
        countryFlag.value = if (code == "") "US" else code.uppercase(Locale.ROOT)
        countryDialCode.value = countryCodeDetails.find {
            it.countryCode.lowercase(Locale.ROOT).contains(countryFlag.value.lowercase(Locale.ROOT))
        }?.dialingCode.toString()
    }

    /**
     * Returns the text of assets/<fileName>.json, or null after reporting and logging any failure
     * to open or read it.
     */
    private fun readJson(fileName: String): String? {
        var tContent: String? = null

        try {
            val mContext: Context = getApplication<Application>()
            val inputStream: InputStream = mContext.assets.open("$fileName.json")
            tContent = inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Edit Profile - State/flex json failed", e)
            errorLog("EditProfile", "readJson: ${e.message}")
        }
        return tContent
    }

    /**
     * Loads the contact once and spreads it over the form: category, staff flags, email and phone
     * lists, web and social fields, name, location, notes, photo and custom fields, ending with
     * save hidden and changesMade false.
     */
    internal suspend fun getContact() {
        // Email values already added; an exact duplicate value is skipped so it appears only once
        // in the list.
        val emailSet = HashSet<String>()
        _contact.value = repo.getContactByIdFlow(contactId).first()

        _showDeleteAccountOption.value = shouldShowDeleteAccountOption()

        // Launches its own coroutine, so the company name may arrive after this method returns.
        getLinkedContacts()

        _contact.value?.let { contact ->
            if (contact.category == "company") {
                businessProfileFlow.update { it.copy(isBusinessProfile = true) }
                name.value = name.value.copy(
                    label = stringRepository.getString(R.string.contact_common_business_name_text)
                )
            } else {
                isNotBusinessProfile.value = true
            }

            _isStaff.value = contact.isStaff
            _loggedInEmail.value = contact.login.toString()
            _shouldShowPrimaryOption.value = !_isStaff.value && contact.source != "Custom Booking Page"

            contact.linkedContactMethods?.let {
                // Primary methods first, then the contact's login
                val list = it.sortedByDescending { method -> method.primary == true }
                    .sortedByDescending { method -> method.value == contact.login }

                // Two stable sorts run in turn, so the last one decides first: the login value
                // comes first, then primary methods, then the rest; for example [x, p(primary),
                // l(login)] becomes [l, p, x].
                for (contactMethod in list) {
                    val value = contactMethod.value
                    // deleted must be exactly false, so methods whose deleted flag is null are
                    // skipped like deleted ones.
                    if (contactMethod.type == "email" && contactMethod.deleted == false) {
                        if (!value.isNullOrEmpty()) {
                            if (emailSet.add(value)) {
                                // Only non-staff primary emails are editable; isDeleted is false
                                // here because deleted methods were filtered out above.
                                _emailList.add(
                                    InputWrapper(
                                        id = contactMethod.id,
                                        value = value,
                                        label = stringRepository.getString(R.string.contact_common_email_text),
                                        isEditable = contact.isStaff.not() && contactMethod.primary == true,
                                        isDeleted = contactMethod.deleted == true
                                    )
                                )
                            }
                            _emaillistObserver.value = emailList.toMutableList()
                        }
                    } else if (contactMethod.type == "phone" && contactMethod.deleted == false) {
                        // Finds the candidate country whose dialing code followed by its national
                        // number equals the stored value exactly; when none does, the dial code
                        // below falls back to the default from getCountryCode.
                        var countryCodeObject: CountryContactDto? = null
                        if (!value.isNullOrEmpty()) {
                            try {
                                // Parsing without a region needs a leading "+", so a stored number
                                // without one throws NumberParseException, which is reported and
                                // leaves countryCodeObject null.
                                val numbersWithRegion = getPhoneNumberWithRegion(value)

                                for (region in numbersWithRegion) {
                                    if ("${region.dialingCode}${region.phoneNumber}" == value) {
                                        countryCodeObject = region
                                        break
                                    }
                                }
                            } catch (e: NumberParseException) {
                                SentryHelper.captureMessageAsPerContactModule(message = "Edit Profile - Get phone number with region failed", throwable = e)
                                errorLog(TAG, "getContact: NumberParseException was thrown: $e")
                            }
                        }

                        if (countryCodeObject != null) {
                            // Writes the matched dialing code back into the contact method itself,
                            // which the wrapper below then reads.
                            contactMethod.countryCode = countryCodeObject.dialingCode
                        }

                        if (!value.isNullOrEmpty()) {
                            // The stored value is split into country code and national number, and
                            // the national part is formatted for display.
                            val (counrtyCode, contactNumber) = PhoneUtils().separateCountryCodeAndPhoneNumber(value)
                            val formattedNumber = mPhoneUtil.getFormattedNationalNumber(counrtyCode, contactNumber)
                            _contactNumberList.add(
                                InputWrapper(
                                    id = contactMethod.id,
                                    value = formattedNumber,
                                    label = stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                                    isEditable = contact.isStaff.not() && contactMethod.primary == true,
                                    countryCode = countryCodeObject?.countryCode ?: "",
                                    countryDialCode = contactMethod.countryCode ?: countryDialCode.value,
                                    isDeleted = contactMethod.deleted == true
                                )
                            )

                            // After each added phone the default flag and dialing code follow the
                            // first phone in the list, so new rows start with that country.
                            countryFlag.value = _contactNumberList.firstOrNull()?.countryCode ?: ""
                            countryDialCode.value = _contactNumberList.firstOrNull()?.countryDialCode ?: ""
                            _numberlistObserver.value = _contactNumberList
                        }
                    } else if (contactMethod.type == "web" && contactMethod.deleted == false) {
                        if (contactMethod.title == "website") {
                            website.value = website.value.copy(id = contactMethod.id, value = value.orEmpty())
                            isWebsite.value = true
                        }
                    } else if (contactMethod.type == "social" && contactMethod.deleted == false) {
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

            // A contact without phones still gets one editable row with the default flag and
            // dialing code, so the form always has a phone entry.
            if (_contactNumberList.isEmpty()) {
                _contactNumberList.add(
                    InputWrapper(
                        label = stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                        countryDialCode = countryDialCode.value,
                        countryCode = countryFlag.value,
                        isEditable = true
                    )
                )
                _numberlistObserver.value = _contactNumberList
            }

            // Same for email: an empty editable row is added when the contact has none.
            if (_emailList.isEmpty()) {
                _emailList.add(
                    InputWrapper(
                        label = stringRepository.getString(R.string.contact_common_email_text),
                        isEditable = true
                    )
                )

                _emaillistObserver.value = _emailList
            }

            // The list has at least one entry at this point because of the block above.
            isEmailAvailable.value = _emailList.get(0).value.isNullOrEmpty()

            // Companies show fullName. For people, a null, empty or "null" first name falls back
            // to fullName, "#unknown" (the value getUpdatedContact writes for a blank first name)
            // shows as empty, and otherwise first and trimmed last name are joined: "Ann" with "
            // Lee " gives "Ann Lee".
            name.value = if (contact.category == "company") {
                name.value.copy(
                    value = contact.fullName.toString()
                )
            } else {
                contact.firstName.let {
                    if (it.isNullOrEmpty() || it == "null") {
                        // No usable first name, fall back to the full name
                        name.value.copy(value = contact.fullName.toString())
                    } else if (it == "#unknown") {
                        name.value.copy(value = "")
                    } else {
                        // Concatenate first name and last name with a space
                        val contactName = it
                        val lastName = contact.lastName.let { name ->
                            if (name.isNullOrBlank()) "" else " ${name.trim()}"
                        }
                        name.value.copy(value = "$contactName$lastName")
                    }
                }
            }

            // The first location's country may be a name or a code; hasCountryCode resolves it to
            // the country entry whose name is shown.
            val countryName = contact.linkedLocations.getFirstCountryNameOrCode() ?: ""

            val filteredCountryCodeDetails = countryCodeDetails.find {
                it.hasCountryCode(countryName)
            }

            val countryNameValue = filteredCountryCodeDetails?.name

            // Starts as the loaded name, so an unchanged, non-empty name does not block the save.
            fullNameValid = name.value.value

            address.value = address.value.copy(value = contact.linkedLocations?.firstOrNull()?.address ?: "")
            city.value = city.value.copy(value = contact.linkedLocations?.firstOrNull()?.city ?: "")
            state.value = state.value.copy(value = contact.linkedLocations?.firstOrNull()?.state ?: "")
            zip.value = zip.value.copy(value = contact.linkedLocations?.firstOrNull()?.zip ?: "")

            // Looks up the ISO code by exact, case-sensitive country name; null when no entry
            // matches, stored as "".
            val countryCodeValue = countryNameValue?.let { getCountryCodeByCountryName(it) }

            country.value = country.value.copy(value = countryNameValue ?: "", countryCode = countryCodeValue ?: "")

            // Address labels and the state list are refreshed only when a country name was found.
            if (country.value.value.isNullOrEmpty().not()) {
                updatePostalLabel()
                updateState()
            }

            designation.value = designation.value.copy(value = contact.title.orEmpty())
            aboutMe.value = aboutMe.value.copy(value = contact.comments ?: "")
            notes.value = notes.value.copy(value = contact.comments?.getHandledHtmlString() ?: "")

            profileUrl.value = contact.photoID ?: ""

            // Custom field values are matched to the list by fieldInfoID ignoring case; fields the
            // list does not contain are ignored and list entries without a value stay blank.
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

            // The company side keeps its own latest industry, currency and country fields, chosen
            // the same way as in getAccount.
            val linkedCustomFields = _contact.value?.customField
            if (linkedCustomFields != null) {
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
                    this.currency.value = this.currency.value.copy(currencyCode = currency.value ?: "")
                }
                val countryCheck = ContactUtil.getLatestLinkedCustomFieldValue(sortedLinkedCustomField, "a7817b12-d247-42b2-8f86-fb51fd5ec614")
                if (countryCheck != null) {
                    countryLinkedCustomFiledForCompany = countryCheck
                    // Sets countryName on the current currency wrapper directly instead of
                    // replacing it with a copy.
                    this.currency.value.countryName = countryCheck.value ?: ""
                }
                val currencyValue = currencyLinkedCustomFieldForCompany?.value
                val countryValue = countryLinkedCustomFiledForCompany?.value
                // The currency display is built only when both currency and country values are
                // present; otherwise the linked custom fields are fetched for the company instead.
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

        // Loading does not go through the edit handlers, but clearing both flags here makes the
        // form start without pending changes.
        showSaveButton.value = false
        changesMade.value = false
    }

    /**
     * Builds one empty wrapper per field definition from the repository, then swaps the list
     * contents so the UI sees the new set.
     */
    internal suspend fun getAllCustomFields() {
        val customFieldInfoList = ArrayList<CustomFieldInputWrapper>()
        repo.getOrFetchFieldInfo().forEach { field ->
            customFieldInfoList.add(
                CustomFieldInputWrapper(
                    value = "",
                    dataType = field.dataType,
                    fieldInfoID = field.id,
                    label = field.name.orEmpty()
                )
            )
        }
        _customFieldsList.clear()
        _customFieldsList.addAll(customFieldInfoList)
    }

    /**
     * True only when the user edits their own profile, the account id is not the literal shown,
     * the user is not a scheduling add-on user, has OWNER access, and the current account is the
     * primary one.
     */
    private fun shouldShowDeleteAccountOption(): Boolean =
        ContactAppPreferences.userId == contactId && ContactAppPreferences.accountId != "SEN42" && !SessionAppPreferences.isSchedulingAddonUser && ContactAppPreferences.accessType == AccessType.OWNER && sessionManager.isCurrentAccountPrimary()

    /**
     * Lists countries that could own the number: entries whose ISO code equals the region
     * libphonenumber reports, kept when the national part is possible and passes
     * getRealMobileNumber. Each result carries the dialing code split from the input and the
     * national number, which getContact compares with the stored value.
     */
    private fun getPhoneNumberWithRegion(phoneNumber: String): ArrayList<CountryContactDto> {
        val countries = ArrayList<CountryContactDto>()
        val phoneUtils = PhoneUtils()
        val separatedValues = phoneUtils.separateCountryCodeAndPhoneNumber(phoneNumber)
        val countryDialingCode = separatedValues.first
        val extractedPhoneNumber = separatedValues.second
        val numberProto = mPhoneUtil.parse(phoneNumber, "")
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
                            phoneNumber = extractedPhoneNumber
                        )
                    )
                }
            }
        }
        return countries
    }

    /**
     * Finds the entry whose currency code and country name both match ignoring case and fills the
     * currency field from it, with a flag drawable named from the country's code. Five names use
     * fixed drawable names; getIdentifier returns 0 when no drawable exists, which is stored as
     * "0".
     */
    private fun setCurrencyValue(currencyCode: String, countryName: String) {
        val currencyValue = countryCodeDetails.firstOrNull {
            it.currencyCode.equals(currencyCode, ignoreCase = true) && it.name.equals(
                countryName,
                ignoreCase = true
            )
        }
        currencyValue?.let {
            val resource: Resources = getApplication<Application>().resources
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

    /**
     * Takes the first linked contact id and shows that contact's full name and id as the company;
     * without linked contacts it returns and the field keeps its value.
     */
    private fun getLinkedContacts() {
        viewModelScope.launch {
            val mLinkedContactId =
                _contact.value?.linkedContacts?.firstOrNull() ?: return@launch

            val mContactFlow = repo.getContactByIdFlow(mLinkedContactId).firstOrNull()

            companyName.value = companyName.value.copy(
                id = mContactFlow?.id,
                value = mContactFlow?.fullName ?: ""
            )
        }
    }

    /**
     * The email is validated at once; on an error the save is hidden and no lookup is scheduled. A
     * valid email waits DELAY * 2 (600 ms) and is then looked up among staff or customer contacts,
     * and the result is written back on the main thread.
     */
    fun onEmailEntered(input: String, index: Int) {
        changesMade.value = true
        var errorMsg = inputValidator.getEmailErrorIdOrNull(input)
        email.value = email.value.copy(value = input, errorMsg = errorMsg)
        _emailList[index] = _emailList[index].copy(
            _emailList[index].id,
            input,
            errorMsg,
            false,
            stringRepository.getString(R.string.contact_common_email_text)
        )

        showSaveButton.value = errorMsg.isNullOrEmpty()
        // Any pending name, phone or email lookup on the shared timer is cancelled before the new
        // one, so only the last keystroke's lookup runs.
        timer.cancel()
        if (errorMsg.isNullOrEmpty().not()) return
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                viewModelScope.launch(Dispatchers.IO) {
                    // Whether to search staff or customers depends on the contact having a login,
                    // not on _isStaff.
                    val isStaff = !_contact.value?.login.isNullOrEmpty()
                    val contacts = if (isStaff) repo.getStaffContactsByEmailId(input.trim())
                    else repo.getCustomerContactsByEmailId(input.trim())
                    val (message, canSave) = checkEmailInContactDb(contacts, isStaff)
                    errorMsg = message
                    withContext(Dispatchers.Main) {
                        // A message that still lets the save through is kept as a warning, as the phone entries keep theirs.
                        _emailList[index] = _emailList[index].copy(errorMsg = errorMsg, isWarning = canSave)
                        showSaveButton.value = canSave
                    }
                }
            }
        }, DELAY * 2)
    }

    /**
     * Returns (message, canSave). No matches give (null, true). A match whose trimmed full name
     * equals the current name blocks saving when, for customers, none of the matches is the
     * contact being edited, for example another contact "Ann" holding the email while "Ann" is
     * being edited; any other case returns the message as a non-blocking warning, including a
     * match on the edited contact itself.
     */
    internal fun checkEmailInContactDb(
        mContacts: List<Contact>, isStaff: Boolean
    ): Pair<String?, Boolean> {
        var restrictSaving = true

        if (mContacts.isEmpty()) return Pair(null, restrictSaving)

        val matchName =
            mContacts.any { it.fullName?.trim() == name.value.value.trim() } // check name if present

        if (isStaff) {

            // Staff rule: with a matching name, the save is blocked when every match is another
            // contact or has a login, or when any match is the contact being edited.
            if (matchName and mContacts.all { it.id != contactId || !it.login.isNullOrEmpty() }) return Pair(
                staffAlreadyExists, false
            )

            if (matchName and mContacts.any { it.id == contactId }) return Pair(
                staffAlreadyExists, false
            )

            return Pair(
                stringRepository.getString(R.string.contact_input_error_message_staff_already_exists),
                restrictSaving
            )
        } else {
            if (matchName and mContacts.all { it.id != contactId }) return Pair(
                customerAlreadyExists, false
            )

            return Pair(
                terminologyStringProvider.getString(
                    ContactModuleTerminologyStringProvider.TerminologyString.Error.EmailExist
                ), restrictSaving
            )
        }
    }

    /**
     * The save stays hidden until NameEnteredTask decides; when the validator reports an error the
     * task runs but does nothing, so the save stays hidden with that error shown.
     */
    fun onNameEntered(input: String) {
        changesMade.value = true
        fullNameValid = input
        val errorMsg = inputValidator.getNameErrorIdOrNull(input)
        name.value = name.value.copy(value = input, errorMsg = errorMsg)
        showSaveButton.value = false
        timer.cancel()
        timer = Timer()
        timer.schedule(NameEnteredTask(this, input, errorMsg), DELAY)
    }

    /**
     * The free-text handlers below store the text and enable the save without validation.
     */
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

    /**
     * index must be a valid position in customFieldsList.
     */
    fun onCustomFieldInfoEntered(input: String, index: Int) {
        changesMade.value = true
        _customFieldsList[index] = _customFieldsList[index].copy(value = input)
        showSaveButton.value = true
    }

    /**
     * Runs on the Timer's thread and moves into viewModelScope; the name lookup runs on the IO
     * dispatcher and the result is applied on the main thread.
     */
    private class NameEnteredTask(
        val eViewModel: EditProfileViewModel, val input: String, val errorMsg: String?
    ) : TimerTask() {
        override fun run() {
            eViewModel.viewModelScope.launch {
                val inputName = input.trim()
                if (errorMsg.isNullOrEmpty()) {
                    val status = withContext(Dispatchers.IO) {
                        eViewModel.repo.checkNameInContactDb(
                            inputName, eViewModel.contactId
                        )
                    }
                    // A result is dropped when the name was changed after this lookup started.
                    if (eViewModel.fullNameValid != inputName) cancel() else {
                        withContext(Dispatchers.Main) {
                            // Not found in enrichment enables the save and keeps any error shown;
                            // not found in contacts, error and loading clear the error and enable
                            // it; an existing contact, a network error and a blacklisted name show
                            // their message and hide it; multiple matches clear the error but
                            // still hide the save.
                            when (status) {
                                NameSearchStatus.NOT_EXIST_IN_ENRICHMENT_MODULE -> {
                                    eViewModel.showSaveButton.value = true
                                    cancel()
                                }

                                NameSearchStatus.NOT_EXIST_IN_CONTACT_MODULE,
                                NameSearchStatus.ERROR,
                                NameSearchStatus.LOADING -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        errorMsg = null
                                    )
                                    eViewModel.showSaveButton.value = true
                                    cancel()
                                }

                                NameSearchStatus.EXIST_IN_CONTACT_MODULE -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        errorMsg = eViewModel.stringRepository.getString(R.string.contact_profile_staff_customer_error)
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }

                                NameSearchStatus.NET_ERROR -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        errorMsg = eViewModel.stringRepository.getString(R.string.contact_common_no_network_text)
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }

                                NameSearchStatus.MULTIPLE_EXIST -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        errorMsg = null
                                    )
                                    eViewModel.showSaveButton.value = false
                                    cancel()
                                }

                                NameSearchStatus.BLACK_LIST -> {
                                    eViewModel.name.value = eViewModel.name.value.copy(
                                        value = input,
                                        errorMsg = eViewModel.stringRepository.getString(R.string.contact_input_error_message_blacklist)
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

    /**
     * The typed number is filtered; when PhoneUtils recognizes a region while typing, the flag
     * switches and the number is reduced to the national part it returns. The validator's error is
     * then replaced by the invalid-number message when the number is not valid for the row's
     * country, and an errorMessage passed by the caller overrides both.
     */
    fun onMobileNumberEntered(input: String, index: Int, errorMessage: String?) {
        changesMade.value = true
        var mEnteredNumber = PhoneUtils().filterPhoneNumber(input)
        var phoneNumberWithRegionWhileType = PhoneUtils().getPhoneNumberWithRegionWhileType(
            mEnteredNumber, _contactNumberList[index].countryDialCode, countryCodeDetails
        )
        if (phoneNumberWithRegionWhileType != null) {
            mEnteredNumber = phoneNumberWithRegionWhileType.phoneNumber ?: mEnteredNumber
            onFlagChanged(phoneNumberWithRegionWhileType, index)
            _contactNumberList[index] = _contactNumberList[index].copy(countryCode = phoneNumberWithRegionWhileType.countryCode)
        }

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
        // Only the first row is marked required, and any earlier warning on this row is cleared.
        _contactNumberList[index] = _contactNumberList[index].copy(
            value = mEnteredNumber,
            errorMsg = err,
            isWarning = false,
            label = stringRepository.getString(com.nordevio.contactmodule.unified.R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
            isRequired = (index == 0)
        )
        showSaveButton.value = err.isNullOrEmpty()


        // With an error no lookup is scheduled; otherwise after DELAY the duplicate check runs on
        // the IO dispatcher, given the error and number in holder objects together with this view
        // model and the row index.
        timer.cancel()
        if (!err.isNullOrEmpty()) return

        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                viewModelScope.launch(Dispatchers.IO) {
                    EditProfileViewModelMobileNumberEnteredCheck(
                        Ref.ObjectRef<String?>().apply { element = err },
                        Ref.ObjectRef<String>().apply { element = mEnteredNumber },
                        this@EditProfileViewModel, index
                    ).run()
                }
            }
        }, DELAY)
    }

    /**
     * Only the first result whose trimmed full name equals the current name decides: when the
     * contact being edited is among the results the phone is only a warning, otherwise
     * (customerAlreadyExists, false) blocks the save. No match on the name also returns the
     * PhoneExist warning with true.
     */
    internal fun checkPhoneInContactDb(mContacts: List<Contact>): Pair<String?, Boolean> {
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

    /**
     * Re-checks the row's number under the new country: an invalid number gets the invalid-number
     * error and loses its warning state, while an existing PhoneExist message is carried over. The
     * save button and changesMade change only when the dialing code actually differs, but the new
     * codes and error are always written.
     */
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
            if(_contactNumberList[index].countryDialCode!=countryCodeModel.dialingCode){
                changesMade.value=true
                showSaveButton.value = (err.isNullOrEmpty()||isWarning)
            }
            _contactNumberList[index] = _contactNumberList[index].copy(errorMsg = err, countryCode = countryCodeModel.countryCode, isWarning = isWarning, countryDialCode = countryCodeModel.dialingCode)
            _numberlistObserver.value = _contactNumberList
        }
    }

    /**
     * A company with a null name is ignored.
     */
    fun onCompanyChanged(companyWrapper: CompanyWrapper) {

        if (companyWrapper.companyName != null) {
            changesMade.value = true
            companyName.value =
                companyName.value.copy(value = companyWrapper.companyName, id = companyWrapper.companyID)
            showSaveButton.value = true
        }

    }

    /** The industry that the industry picker hands back (its id), saved with the account's and the company's fields. */
    fun onIndustryChanged(industryId: String) {
        selectedIndustryId = industryId
        industry.value = industry.value.copy(value = getIndustryNameById(industryId))
        changesMade.value = true
        // Only the custom-field flag is set, so onSaveClicked sends the industry even when
        // showSaveButton is false.
        showSaveButtonForIndustryCustomField.value = true
    }

    /**
     * An empty country name is ignored; otherwise the ISO code is stored, then address labels and
     * the state list are refreshed for the new country.
     */
    fun onCountryChanged(countryContactDto: CountryContactDto) {

        if (countryContactDto.name.isNotEmpty()) {
            changesMade.value = true

            updateSelectedCountryCode(countryContactDto.name)
            this.country.value = this.country.value.copy(
                value = countryContactDto.name, countryCode = _getCountryCode.value
            )
            showSaveButton.value = true
            updatePostalLabel()
            updateState()
        }

    }

    /**
     * Exact, case-sensitive name match; null when no entry has that name.
     */
    private fun getCountryCodeByCountryName(countryname: String): String? {
        return countryCodeDetails.firstOrNull { it.name == countryname }?.countryCode
    }

    private fun updateSelectedCountryCode(countryName: String) {
        val countryCode = getCountryCodeByCountryName(countryName)
        _getCountryCode.value = countryCode ?: country.value.value
    }

    /**
     * Returns the code picked in onCountryChanged, else the code found for the country field's
     * name, else "".
     */
    fun getSelectedCountryCode(): String {
        return _getCountryCode.value.ifEmpty {
            getCountryCodeByCountryName(country.value.value) ?: ""
        }
    }

    fun onStateChanged(selectedState: String) {
        if (selectedState.isNotEmpty()) {
            changesMade.value = true
            state.value = state.value.copy(value = selectedState)
            showSaveButton.value = true
        }
    }

    /**
     * Loads the state list for the selected country code asynchronously. A current state that is
     * in the list is kept, a list that lacks it clears it, and without a list free text stays; for
     * example with a list that lacks "Bavaria", "Bavaria" becomes "".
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
     * Uses the flex entry whose name matches the country exactly; with no entry or no fields the
     * labels stay as they are. Each of city, state and zip gets its translated label, or the
     * default one when the entry gives none.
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
        showSaveButton.value = true

    }

    /**
     * The entry is stored in any case, but selections, currency display and save flags change only
     * when it has both a currency code and a country name.
     */
    fun onCurrencyChanged(countryContactDto: CountryContactDto) {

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

    private val appe get() = getApplication<Application>() as ContactSDKInterface

    /* ------------------- UI event handlers ---------------- */

    /**
     * this should be called when user enters a company name from UI
     */
    fun onCompanyNameEntered(input: String) {

        changesMade.value = true
        // The list's company names are trimmed before comparing, the input is not; an exact match
        // goes through onCompanyChanged so its id is kept.
        val company = companyList.value.find { it.companyName?.trim()?.equals(input) == true }

        if (company != null) {
            // reroute to company selection flow
            onCompanyChanged(company)
        } else {
            // Text without a match becomes a new company name, with "" passed as the first copy
            // argument.
            companyName.value = companyName.value.copy("", value = input)
            showSaveButton.value = true
        }
    }

    /**
     * The address handlers below store text without validation and enable the save.
     */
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
        // Each web and social handler validates its text at once and enables the save only when
        // there is no error; no lookup is scheduled.
        changesMade.value = true
        val errorMsgId = inputValidator.getWebsiteOrSocialErrorIdOrNull(input)
        website.value = website.value.copy(value = input, errorMsg = errorMsgId)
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

        // Analytics are sent on every click, including clicks that fail validation below.
        sendSaveAnalytics()

        val getNameFromUi = name.value.value.trim()

        // The first non-deleted email and phone count toward having at least one identifying
        // value.
        val getEmailFromUi = _emailList.firstOrNull { !it.isDeleted }?.value
        val getCompanyFromUI = companyName.value.value.trim()
        val getPhoneFromUI = _contactNumberList.firstOrNull { !it.isDeleted }?.value

        // Refuses to save while fullNameValid is empty, showing the invalid full name error.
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
            else -> {}
        }

        // validate contact numbers and emails
        val inputWrapperList = ArrayList<InputWrapper>()
        // Entries are classified by label: those whose label contains the email text are emails,
        // all others phones.
        inputWrapperList.addAll(_contactNumberList)
        inputWrapperList.addAll(_emailList)

        var invalidContactNumberCount = 0
        var invalidEmailCount = 0

        inputWrapperList.forEach {
            // check also for warning, so that warnings won't be validated
            if (it.label.contains(
                    stringRepository.getString(
                        com.nordevio.contactmodule.R.string.contact_common_email_text
                    )
                )
            ) {
                // Entries with a hard error (not a warning) are re-run through their handler to
                // show the error again; every other entry is counted, so the counters hold the
                // entries without a hard error. With two phones of which one has a hard error, the
                // count is 1, not 2, and nothing is saved.
                if (!it.errorMsg.isNullOrEmpty() && !it.isWarning) {
                    // Re-running the email handler also schedules its lookup again.
                    onEmailEntered(it.value, _emailList.indexOf(it))
                } else {
                    invalidEmailCount++
                }
            } else {
                if (!it.errorMsg.isNullOrEmpty() && !it.isWarning) {
                    // The phone handler is given the invalid-number message, so the row shows it
                    // regardless of the current value.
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
                    // Contacts with a login and staff members must keep a name; an empty name
                    // shows the invalid name error and stops the save.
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


                // Custom-field updates run on their own flags; when both industry and currency
                // changed, the account update is launched twice.
                if (showSaveButtonForIndustryCustomField.value) {
                    updateAccountForCustomLinkedFields()
                    updateCompanyForCustomLinkedFields("industry")
                }

                if (showSaveButtonForCurrencyCustomField.value) {
                    updateAccountForCustomLinkedFields()
                    updateCompanyForCustomLinkedFields("currency")
                }

                // The contact itself is only sent when showSaveButton is true, so custom-field
                // changes alone do not trigger updateContact.
                if (showSaveButton.value) {
                    updateContact()
                }
            }

            // show error message for an empty name
            getNameFromUi.isEmpty() -> {
                // Reached only when the checks above fail and the name is empty; other failures
                // leave the errors set by the re-run handlers.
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

    /**
     * Analytics go to the own-profile event, else the team event for staff; the navigation event
     * is always fired with a snapshot of the business profile state.
     */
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
     * Returns true when number or ISO code is missing, since there is nothing to check, and false
     * when parsing fails or the number is not valid for the region. For NANP dialing codes, such
     * as "1" normalized to "+1", the area code listed for the ISO code is prepended when the
     * national part does not already start with it, and that number is parsed again.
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

            val phoneNumber = mPhoneUtil.parse(value, countryCodeIso.uppercase(Locale.ROOT))

            // check for NANP countries, we may need to re format this number
            val numberWithoutCountryCode = PhoneUtils().separateCountryCodeAndPhoneNumber(value).component2()
            val nanpCountryAreaCode = mPhoneUtil.getNanpCountryAreaCodes()
            val idd = if (!countryCode.startsWith("+")) {
                "+$countryCode"
            } else {
                countryCode
            }
            val value1 = if (mPhoneUtil.isNanpCountry(idd)) {
                val areaCode = nanpCountryAreaCode[countryCodeIso.uppercase(Locale.ROOT)] ?: ""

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

            if (!mPhoneUtil.isValidNumberForRegion(
                    value1,
                    countryCodeIso.uppercase(Locale.ROOT)
                )
            ) {
                return false
            }
        } catch (ex: NumberParseException) {
            SentryHelper.captureMessageAsPerContactModule("Edit Profile - Check real phone number failed", ex)
            return false
        }

        return true
    }

    /**
     * The image is uploaded or deleted first, then the staff, business or regular update is chosen
     * from isStaff and isBusinessProfile. Exceptions are reported and logged and the loading flag
     * is cleared; the toast is only shown when no exception occurs.
     */
    private fun updateContact() = viewModelScope.launch {
        val isBusinessProfile = businessProfileFlow.value.isBusinessProfile
        try {
            _loadingState.value = true
            updateImage()

            val data = if (isStaff.value && !isBusinessProfile) {
                repo.updateStaffContact(getUpdatedStaffContact())
            } else if (isStaff.value && isBusinessProfile) {
                repo.updateBusinessContact(getUpdatedBusinessContact())
            } else {
                val response = repo.updateContact(getUpdatedContact())
                // The note is only stored on the person entry of a regular contact
                response?.contacts?.firstOrNull { it.category == "person" }?.id?.let {
                    updateNote(it)
                }
                response
            }
            showUpdateContactStatus(data)

            _loadingState.value = false
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Edit Profile - Update contact failed", e, scenarioName = "Update contact")
            errorLog("ContactRepository", "updateContact: ${e.message}")
            _loadingState.value = false
        }
    }

    /**
     * The job runs in its own IO scope, so it is joined here to hide the loading flag afterwards
     * but is not cancelled with viewModelScope.
     */
    private fun updateCompanyForCustomLinkedFields(type: String) =
        viewModelScope.launch(Dispatchers.Main) {
            _loadingState.value = true
            val job = CoroutineScope(Dispatchers.IO).launch {
                UpdateCompanyForCustomLinkedFieldsJob(this@EditProfileViewModel, type).run()
            }
            job.join()
            _loadingState.value = false
        }

    /**
     * Sends the notes converted by getUpdatedNote; failures are logged and reported instead of
     * being rethrown.
     */
    private suspend fun updateNote(contactId: String) {
        try {
            val note = Note(getUpdatedNote())
            Log.d(TAG, "updateNote - note: $note")
            repo.updateNote(contactId, note)
        } catch (it: Throwable) {
            errorLog(TAG, "updateNote failed: $it")
            SentryHelper.captureMessageAsPerContactModule("Profile overview - Update note failed", it as Exception)
        }
    }

    private fun updateAccountForCustomLinkedFields() =
        viewModelScope.launch(Dispatchers.Main) {
            _loadingState.value = true
            val job = CoroutineScope(Dispatchers.IO).launch {
                UpdateAccountForCustomLinkedFieldsJob(this@EditProfileViewModel).run()
            }
            job.join()
            _loadingState.value = false
        }

    /**
     * Field definition ids for industry, currency and country custom fields; the same literals are
     * also written out elsewhere in this class.
     */
    companion object {
        private const val INDUSTRY_ID = "f191a45f-63b6-4779-a147-32b55694a1c7"
        private const val CURRENCY_ID = "904b0309-0435-4df3-a3d3-ae90707b6573"
        private const val COUNTRY_ID = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
    }

    /**
     * Returns the name of the industry with that id, or "" for a null or unknown id.
     */
    private fun getIndustryNameById(industryId: String?): String {
        return industryId?.let { id ->
            industries.firstOrNull { it.id == id }?.name
        } ?: ""
    }

    /**
     * Only toast visibility changes are applied; the create-customer toast event has no effect
     * here.
     */
    fun onEvent(event: EditProfileEvents) {
        when (event) {
            is EditProfileEvents.ToastMessageVisibilityChanged -> {
                _showToastState.value = event.toastPair
            }

            is EditProfileEvents.CreateCustomerToastMessageVisibilityChanged -> {
                //ignored
            }
        }
    }

    /**
     * A deleted image is removed on the server; otherwise an upload is attempted, which does
     * nothing when no new image was picked.
     */
    private suspend fun updateImage() {
        if (isImageDeleted.value) {
            deleteProfilePicture()
        } else {
            uploadProfilePicture(contactId)
        }
    }

    /**
     * A null list returns at once; errors are reported and logged and end the flow, and each
     * result goes to FetchLinkedCustomFieldsCollector with the type, "" when null.
     */
    internal suspend fun fetchLinkedCustomMethods(
        linkedCustomFields: List<String>?,
        isForAccountOrCompany: String?
    ) {
        if (linkedCustomFields == null) return
        repo.fetchCustomLinked(linkedCustomFields.toMutableList())
            .catch { error ->
                SentryHelper.captureMessageAsPerContactModule(
                    "Edit Profile - Fetch linked custom field failed",
                    Exception(error)
                )
                errorLog(TAG, "fetchLinkedCustomMethods: ${error.message}")
            }
            .collect(
                FetchLinkedCustomFieldsCollector(
                    isForAccountOrCompany.orEmpty(),
                    this
                )
            )

    }

    /*
    This code is updating the linked custom field values for a contact.
     */
    internal suspend fun addOrUpdateContactForCustomFieldForCompany(linkedCustomFieldList: List<LinkedCustomField>?) {
        // After the repository call its callback refreshes the company's industry, currency and
        // country fields from the latest values, shows the industry name, and saves the currency
        // to preferences.
        repo.addCustomFieldToContactForCompany(
            contactId = contactId,
            linkedCustomFieldList = linkedCustomFieldList.orEmpty()
        ) {
            linkedCustomFieldList?.let {
                val sortedList = ContactUtil.sortLinkedCustomFields(it)
                ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    INDUSTRY_ID
                )?.let { latest ->
                    industryLinkedCustomFieldForCompany = latest
                    // Update industry name in UI state
                    val industryName = getIndustryNameById(latest.value)
                    industry.value = industry.value.copy(value = industryName)
                }
                ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    CURRENCY_ID
                )?.let { latest ->
                    currencyLinkedCustomFieldForCompany = latest
                    saveToPref(latest)
                    currency.value = currency.value.copy(currencyCode = latest.value ?: "")
                }
                ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    COUNTRY_ID
                )?.let { latest ->
                    countryLinkedCustomFiledForCompany = latest
                    currency.value.countryName = latest.value ?: ""
                }
            }
            // The currency display is rebuilt only when both the company's currency and country
            // values are known.
            if(currencyLinkedCustomFieldForCompany?.value!=null &&  countryLinkedCustomFiledForCompany?.value!=null){
                currencyLinkedCustomFieldForCompany?.value!!.let {
                    setCurrencyValue(it,countryLinkedCustomFiledForCompany?.value!!)
                }
            }
        }
    }

    /**
     * Maps the names "YEN", "EURO" and "POUND" to "JPY", "EUR" and "GBP" before looking up the
     * symbol. Preferences are written even when the symbol or code is null; the datastore is
     * updated only when both are non-null.
     */
    private fun saveToPref(latest: LinkedCustomField) {
        var updatedObjectForSending = latest.value
        when (latest.value) {
            "YEN" -> {
                updatedObjectForSending = "JPY"
            }

            "EURO" -> {
                updatedObjectForSending = "EUR"
            }

            "POUND" -> {
                updatedObjectForSending = "GBP"
            }
        }

        val currencyCode = updatedObjectForSending
        val currenceSymbol = countryCodeDetails.find { it.currencyCode == currencyCode }?.currencySymbol
        ContactAppPreferences.currencyCode = currencyCode
        ContactAppPreferences.currencySymbol = currenceSymbol
        if (currenceSymbol != null && currencyCode != null) {
            viewModelScope.launch(Dispatchers.IO) {
                commonDataSource.updateCurrency(currenceSymbol, currencyCode)
            }
        }
    }

    /**
     * Launched without waiting; the account id is "" when no account was loaded. The callback only
     * refreshes the account's latest industry, currency and country fields.
     */
    internal fun addOrUpdateContactForCustomFieldForAccount(
        linkedCustomFieldList: List<LinkedCustomField>?
    ) {
        viewModelScope.launch {
            repo.addCustomFieldToContactForAccount(
                accountId = _account.value?.id ?: "",
                linkedCustomFieldList = linkedCustomFieldList.orEmpty()
            ) {
                linkedCustomFieldList?.let {
                    val sortedList = ContactUtil.sortLinkedCustomFields(it)
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedList,
                        INDUSTRY_ID
                    )?.also { industryLinkedCustomFieldForAccount = it }
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedList,
                        CURRENCY_ID
                    )?.also { currencyLinkedCustomFieldForAccount = it }
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedList,
                        COUNTRY_ID
                    )?.also { countryLinkedCustomFieldForAccount = it }
                }
            }
        }
    }

    /**
     * Success shows the staff, business or contact message. On failure, staff get the staff
     * failure message, duplicates the duplicate message, and responses without blocked details the
     * generic failure; otherwise the phone and email lists are replaced with versions marked by
     * contactErrorMatcher.
     */
    private fun showUpdateContactStatus(response: ContactByIdResponse?) {
        val isBusinessProfile = businessProfileFlow.value.isBusinessProfile

        if (response?.success == true) {
            when {
                isStaff.value && !isBusinessProfile -> onEvent(
                    EditProfileEvents.ToastMessageVisibilityChanged(
                        Pair(
                            true,
                            stringRepository.getString(R.string.contact_toast_message_staff_updated_successfully)
                        )
                    )
                )

                isStaff.value && isBusinessProfile -> onEvent(
                    EditProfileEvents.ToastMessageVisibilityChanged(
                        Pair(
                            true,
                            stringRepository.getString(R.string.contact_toast_message_business_updated_successfully)
                        )
                    )
                )

                else -> onEvent(
                    EditProfileEvents.ToastMessageVisibilityChanged(
                        Pair(
                            true,
                            stringRepository.getString(R.string.contact_toast_message_contact_updated_successfully)
                        )
                    )
                )
            }

            return
        }

        val blocked = response?.blocked


        if (_isStaff.value) {
            return onEvent(
                EditProfileEvents.ToastMessageVisibilityChanged(
                    Pair(
                        true,
                        stringRepository.getString(R.string.contact_toast_message_staff_update_failed)
                    )
                )
            )

        }

        if (response?.isContactExists == true) {
            return onEvent(
                EditProfileEvents.ToastMessageVisibilityChanged(
                    Pair(
                        true,
                        stringRepository.getString(R.string.contact_toast_message_duplicate_contact)
                    )
                )
            )

        }

        if (blocked == null) {
            return onEvent(
                EditProfileEvents.ToastMessageVisibilityChanged(
                    Pair(
                        true,
                        stringRepository.getString(R.string.contact_toast_message_contact_update_failed)
                    )
                )
            )

        }

        // Any blocked phone or email is tracked and hides the save button until the user edits
        // again.
        if (blocked.phones.isNotEmpty() || blocked.emails.isNotEmpty()) {
            AnalyticsHelper.trackEvent(AnalyticsEvent(
                component = "Profile_Fragment", event = "cust_profile_harderrblockdmethod"))
            showSaveButton.value = false
        }

        val modifiedPhones =
            contactErrorMatcher.getUpdatedBlockedPhoneNumbers(blocked.phones, _contactNumberList.toList())
        _contactNumberList.clear()
        _contactNumberList.addAll(modifiedPhones)

        val modifiedEmails =
            contactErrorMatcher.getUpdatedBlockedEmails(blocked.emails, _emailList.toList())
        _emailList.clear()
        _emailList.addAll(modifiedEmails)

    }

    /**
     * Converts the notes to HTML: every line but the last is wrapped in <p>, blank inner lines
     * become <br>, words are encoded, and words that look like URLs become links. For example "see
     * example.com\n\nbye" gives a <p> with an https link for example.com, then <br>, then "bye".
     */
    private fun getUpdatedNote(): String {
        val comment = notes.value.value
        if (comment.isBlank()) return StringBuilder().toString()

        val sb = StringBuilder()
        // Regex to match valid URLs
        val urlRegex = Regex(
            "^((http|https)://)?([a-z0-9]+[.])*[a-z0-9]+\\.[a-z]{2,}(\\.[a-z]{2,})?(/.*)?$",
            RegexOption.IGNORE_CASE
        )

        val lines = comment.split("\n")

        // The last line is never wrapped in <p>, even when blank.
        lines.forEachIndexed { index, line ->
            if (line.isBlank() && index != lines.lastIndex) {
                sb.append("<br>")
            } else {
                val words = line.split(" ")
                if (index != lines.lastIndex) sb.append("<p>")
                words.forEachIndexed { i, word ->
                    when {
                        // Append saved URL if present in textUrlHashMap
                        textUrlHashMap.containsKey(word) -> {
                            // A word saved in textUrlHashMap links to its stored URL; the entry is
                            // removed, so only its first occurrence uses the stored URL.
                            val url = TextUtils.htmlEncode(textUrlHashMap[word].toString())
                            val text = TextUtils.htmlEncode(word)
                            sb.append("<a href=\"$url\" rel=\"noopener noreferrer\" target=\"_blank\">$text</a>")
                            textUrlHashMap.remove(word)
                        }
                        // Append new HTML link if regex matches
                        word.matches(urlRegex) -> {
                            val text = TextUtils.htmlEncode(word)
                            sb.append("<a href=\"https://$text\" rel=\"noopener noreferrer\" target=\"_blank\">$text</a>")
                        }
                        // Append plain word otherwise
                        else -> sb.append(TextUtils.htmlEncode(word))
                    }
                    // Add a space between words except after the last word
                    if (i + 1 < words.size) sb.append(" ")
                }
                if (index != lines.lastIndex) sb.append("</p>")
            }
        }

        // Link saved texts that were not matched word by word
        val hashMapIterator = textUrlHashMap.iterator()
        // Keys still left, such as texts spanning several words, are searched in the encoded HTML
        // and only their first occurrence is replaced with a link.
        while (hashMapIterator.hasNext()) {
            val entry = hashMapIterator.next()
            val encodedKey = TextUtils.htmlEncode(entry.key)
            val startIndex = sb.indexOf(encodedKey)
            if (startIndex != -1) {
                val encodedUrl = TextUtils.htmlEncode(entry.value)
                val newLink = "<a href=\"$encodedUrl\" rel=\"noopener noreferrer\" target=\"_blank\">$encodedKey</a>"
                val endIndex = startIndex + encodedKey.length
                sb.replace(startIndex, endIndex, newLink)
                hashMapIterator.remove()
            }
        }

        val note = sb.toString()
        return note

    }

    /**
     * The trimmed name splits at the first space: "Ann Marie Lee" gives first "Ann" and last
     * "Marie Lee"; a blank name sends "#unknown" as first name. Internal users send no custom
     * fields, and fields with neither id nor value are dropped.
     */
    private fun getUpdatedContact(): EditContact {

        val nameSplits = name.value.value.trim().split(" ", limit = 2)
        val firstName = nameSplits.firstOrNull()?.ifBlank { "#unknown" }
        val lastName = if (nameSplits.size <= 1) "" else (nameSplits.lastOrNull() ?: "")

        val linkedCustomFields = if (isInternalUser()) {
            ArrayList<LinkedCustomField>()
        } else {
            getCustomFields()
        }

        val comment =
            if (this.contact.value?.isStaff == true) aboutMe.value.value.trim() else getUpdatedNote()

        return EditContact(
            id = _contact.value?.id ?: "",
            firstName = firstName,
            lastName = lastName,
            comments = comment,
            title = designation.value.value.trim(),
            linkedContactMethods = getLinkedContactMethods(),
            linkedCustomFields = linkedCustomFields.filter { !it.id.isNullOrEmpty() || !it.value.isNullOrEmpty() },
            linkedLocations = listOf(getLinkedLocations()),
            linkedContacts = getLinkedCompanyContacts(),
            initiatorID = ContactAppPreferences.userId
        )
    }

    /**
     * Staff updates send full name, about me and contact methods but an empty location list and no
     * custom fields.
     */
    private fun getUpdatedStaffContact(): EditContact {
        val nameSplits = name.value.value.trim().split(" ", limit = 2)
        val firstName = nameSplits.firstOrNull()?.ifBlank { "#unknown" }
        val lastName = if (nameSplits.size <= 1) "" else (nameSplits.lastOrNull() ?: "")

        return EditContact(
            id = _contact.value?.id ?: "",
            firstName = firstName,
            lastName = lastName,
            fullName = name.value.value.trim(),
            comments = aboutMe.value.value.trim(),
            title = designation.value.value.trim(),
            linkedContactMethods = getLinkedContactMethods(),
            linkedLocations = listOf(),
            initiatorID = ContactAppPreferences.userId
        )
    }

    /**
     * Fields are only filled when showSaveButton is true; otherwise an empty EditContact is sent.
     */
    private fun getUpdatedBusinessContact(): EditContact {
        val business = EditContact()
        if (showSaveButton.value) {
            business.id = _contact.value?.id ?: ""
            business.firstName = _contact.value?.firstName ?: ""
            business.lastName = _contact.value?.lastName ?: ""
            business.fullName = name.value.value.trim()
            business.comments = aboutMe.value.value.trim()
            business.title = designation.value.value.trim()
            business.linkedContactMethods = getLinkedContactMethods()
            business.linkedLocations = listOf(getLinkedLocations())
        }
        return business
    }

    /**
     * Uploads photoUrl with the "update" operation; an empty photoUrl skips the call.
     */
    private suspend fun uploadProfilePicture(contactId: String) {
        if (photoUrl.value.isEmpty()) return

        repo.uploadProfilePicture(contactId, photoUrl.value, _isStaff.value, "UPDATE".lowercase())
    }

    /**
     * Counts as a deletion when the contact had a photo or a new image was picked; otherwise all
     * image state is cleared without marking changes. Clearing the contact's photoID also clears
     * profileUrl through collectSection6.
     */
    fun deletePlaceHolderProfilePic() {
        val isPlaceHolderImageDeleted = (!_contact.value?.photoID.isNullOrEmpty() ||
                (showPlaceHolderImage.value != null || photoUrl.value.isNotEmpty()))

        showPlaceHolderImage.value = null
        profileUrl.value = ""
        photoUrl.value = ""
        isImageDeleted.value = isPlaceHolderImageDeleted

        if (isPlaceHolderImageDeleted) {
            _contact.value = _contact.value?.copy(photoID = "")
            changesMade.value = true
            showSaveButton.value = true
        }

    }

    /**
     * Sends the "delete" operation without an image.
     */
    private suspend fun deleteProfilePicture() {
        repo.uploadProfilePicture(contactId = contactId, isStaff = isStaff.value, operation = "DELETE".lowercase())
    }

    /**
     * "industry" yields one field and "currency" yields currency plus country; any other type
     * yields an empty request.
     */
    internal fun getLinkedCustomMethods(type: String) : LinkedCustomFieldsReq {
        val linkedCustomFields = mutableListOf<LinkedCustomField>()
        if (type == "industry") {
            getIndustryLinkedCustomField(linkedCustomFields)
        } else if (type == "currency") {
            getCurrencyLinkedCustomField(linkedCustomFields)
            getCountryLinkedCustomFiled(linkedCustomFields)
        }
        return LinkedCustomFieldsReq(linkedCustomFields)
    }

    /**
     * With the company's existing field id the request updates that field, otherwise it creates
     * one; the value is selectedCountry even when empty.
     */
    private fun getCountryLinkedCustomFiled(linkedCustomFields: MutableList<LinkedCustomField>) {
        var countryLinkedCustomField: LinkedCustomField? = null
        if (countryLinkedCustomFiledForCompany?.id?.isNotEmpty() == true) {
            countryLinkedCustomField = LinkedCustomField(
                id = countryLinkedCustomFiledForCompany?.id,
                dataType = "dropdown",
                fieldInfoID = "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                value = selectedCountry,
                fromRoles = false
            )
        } else {
            countryLinkedCustomField = LinkedCustomField(
                dataType = "dropdown",
                fieldInfoID = "a7817b12-d247-42b2-8f86-fb51fd5ec614",
                value = selectedCountry,
                fromRoles = false
            )
        }
        countryLinkedCustomField.let { linkedCustomFields.add(it) }
    }

    private  fun getCurrencyLinkedCustomField(linkedCustomFields: MutableList<LinkedCustomField>) {
        var currencyLinkedCustomField: LinkedCustomField? = null
        if (currencyLinkedCustomFieldForCompany?.id?.isNotEmpty() == true) {
            currencyLinkedCustomField = LinkedCustomField(
                id = currencyLinkedCustomFieldForCompany?.id,
                dataType = "dropdown",
                fieldInfoID = "904b0309-0435-4df3-a3d3-ae90707b6573",
                value = selectedCurrency,
                fromRoles = false
            )
        } else {
            currencyLinkedCustomField = LinkedCustomField(
                dataType = "dropdown",
                fieldInfoID = "904b0309-0435-4df3-a3d3-ae90707b6573",
                value = selectedCurrency,
                fromRoles = false
            )
        }
        currencyLinkedCustomField.let { linkedCustomFields.add(it) }
    }

    private fun getIndustryLinkedCustomField(linkedCustomFields: MutableList<LinkedCustomField>) {
        var industryLinkedCustomField: LinkedCustomField? = null
        if (industryLinkedCustomFieldForCompany?.id?.isNotEmpty() == true) {
            industryLinkedCustomField = LinkedCustomField(
                id = industryLinkedCustomFieldForCompany?.id,
                dataType = "dropdown",
                fieldInfoID = "f191a45f-63b6-4779-a147-32b55694a1c7",
                value = selectedIndustryId,
                fromRoles = false
            )
        } else {
            industryLinkedCustomField = LinkedCustomField(
                dataType = "dropdown",
                fieldInfoID = "f191a45f-63b6-4779-a147-32b55694a1c7",
                value = selectedIndustryId,
                fromRoles = false
            )
        }
        industryLinkedCustomField.let { linkedCustomFields.add(it) }
    }

    /**
     * Returns null for an empty value, so the account request omits unset selections; an empty id
     * is sent as null so a new field is created.
     */
    private fun addLinkedCustomField(
        id: String?,
        value: String,
        secondaryInfoId: String
    ): LinkedCustomField? {

        return if (value.length > 0) {
            LinkedCustomField(
                id = if ((id?.length ?: 0) > 0) id else null,
                dataType = "dropdown",
                fieldInfoID = secondaryInfoId,
                value = value,
                fromRoles = false
            )
        } else {
            null
        }
    }

    fun getLinkedCustomMethodsForAccount(): LinkedCustomFieldsAccountReq {
        val list = mutableListOf<LinkedCustomField>()
        addLinkedCustomField(industryLinkedCustomFieldForAccount?.id, selectedIndustryId, "f191a45f-63b6-4779-a147-32b55694a1c7")?.let { list.add(it) }
        addLinkedCustomField(currencyLinkedCustomFieldForAccount?.id, selectedCurrency, "904b0309-0435-4df3-a3d3-ae90707b6573")?.let { list.add(it) }
        addLinkedCustomField(countryLinkedCustomFieldForAccount?.id, selectedCountry, "a7817b12-d247-42b2-8f86-fb51fd5ec614")?.let { list.add(it) }
        return LinkedCustomFieldsAccountReq(linkedCustomFields = list)
    }

    /**
     * Order sent: existing emails, existing phones, new emails, new phones, then the website and
     * social fields loaded with the contact. Existing emails with blank values are sent as
     * deleted, and staff contacts send every email and phone with primary false.
     */
    private fun getLinkedContactMethods(): List<EditContact.LinkedContactMethod> {
        val list = mutableListOf<EditContact.LinkedContactMethod>()

        val newEmailList = _emailList.filter { it.id.isNullOrEmpty() }
        val newPhoneNoList = _contactNumberList.filter { it.id.isNullOrEmpty() }

        // Handle existing emails (update or delete)
        if (_emailList.isNotEmpty()) {
            for (item in _emailList) {
                val id = item.id
                val value = item.value.trim()
                if (!id.isNullOrEmpty()) {
                    val isDeleted = item.isDeleted || value.isEmpty()
                    val isPrimary = if (isStaff.value) false else item.isPrimary
                    list.add(
                        EditContact.LinkedContactMethod(
                            id = id,
                            type = "email",
                            value = value,
                            deleted = isDeleted,
                            primary = isPrimary
                        )
                    )
                }
            }
        }

        // Handle existing phone numbers (update or delete)
        if (_contactNumberList.isNotEmpty()) {
            for (phone in _contactNumberList) {
                if (!phone.id.isNullOrEmpty()) {
                    if(phone.value.isNotEmpty()) {
                        // Phones go out as "+<dial code> <number>", with the dial code without "+"
                        // and the trimmed number as separate fields; for example dial code "44"
                        // and "20 7946" give "+44 20 7946".
                        val fullPhone = if (phone.countryDialCode.contains("+")) {
                            phone.countryDialCode
                        } else {
                            "+" + phone.countryDialCode
                        }
                        val value =
                            fullPhone + " " + phone.value
                        val normalizedCountryCode = phone.countryDialCode.replace("+", "")
                        val normalizedValue = phone.value.trim()
                        val isPrimary = if (isStaff.value) false else phone.isPrimary
                        list.add(
                            EditContact.LinkedContactMethod(
                                id = phone.id,
                                type = "phone",
                                value = value,
                                countryCode = normalizedCountryCode,
                                nationalNumber = normalizedValue,
                                deleted = phone.isDeleted,
                                primary = isPrimary
                            )
                        )
                    }else{
                        // An existing phone with an empty value is sent as deleted.
                        val fullPhone = if (phone.countryDialCode.contains("+")) {
                            phone.countryDialCode
                        } else {
                            "+" + phone.countryDialCode
                        }
                        val phoneValue =fullPhone + " " + phone.value
                        val normalizedCountryCode = phone.countryDialCode.replace("+", "")
                        val normalizedValue = phone.value.trim()
                        list.add(
                            EditContact.LinkedContactMethod(
                                id = phone.id,
                                type = "phone",
                                value = phoneValue,
                                countryCode = normalizedCountryCode,
                                nationalNumber = normalizedValue,
                                deleted = true
                            )
                        )
                    }
                }
                errorLog(TAG,"getLinkedContactMethods:countryCode out "+phone.countryDialCode)
            }
        }

        // Add new emails
        if (newEmailList.isNotEmpty()) {
            for (item in newEmailList) {
                // New rows with an empty value are skipped instead of being sent.
                if (item.value.isNotEmpty()) {
                    val value = item.value.trim()
                    val isDeleted = item.isDeleted
                    val isPrimary = if (isStaff.value) false else item.isPrimary
                    list.add(
                        EditContact.LinkedContactMethod(
                            type = "email",
                            value = value,
                            deleted = isDeleted,
                            primary = isPrimary
                        )
                    )
                }
            }
        }

        // Add new phone numbers
        if (newPhoneNoList.isNotEmpty()) {
            for (phone in newPhoneNoList) {
                if (phone.value.isNotEmpty()) {
                    val fullPhone = if (phone.countryDialCode.contains("+")) {
                        phone.countryDialCode
                    } else {
                        "+" + phone.countryDialCode
                    }
                    val value = fullPhone + " " + phone.value
                    val normalizedCountryCode = phone.countryDialCode.replace("+", "")
                    val normalizedValue = phone.value.trim()
                    val isDeleted = phone.isDeleted
                    val isPrimary = if (isStaff.value) false else phone.isPrimary
                    list.add(
                        EditContact.LinkedContactMethod(
                            type = "phone",
                            value = value,
                            countryCode = normalizedCountryCode,
                            nationalNumber = normalizedValue,
                            deleted = isDeleted,
                            primary = isPrimary
                        )
                    )
                }
            }
        }

        // Add website if changed
        if (isWebsite.value) {
            // An emptied website or social field is sent as deleted with its id.
            val id = website.value.id
            val value = website.value.value
            val isDeleted = website.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    title = "website",
                    type = "web",
                    value = value,
                    deleted = isDeleted
                )
            )
        }

        // Add social media channels if changed
        if (isFacebook.value) {
            val id = facebook.value.id
            val value = facebook.value.value
            val isDeleted = facebook.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    deleted = isDeleted,
                    subType = "Facebook"
                )
            )
        }
        if (isTwitter.value) {
            val id = twitter.value.id
            val value = twitter.value.value
            val isDeleted = twitter.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    deleted = isDeleted,
                    subType = "Twitter"
                )
            )
        }
        if (isInstagram.value) {
            val id = instagram.value.id
            val value = instagram.value.value
            val isDeleted = instagram.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    deleted = isDeleted,
                    subType = "Instagram"
                )
            )
        }
        if (isYoutube.value) {
            val id = youtube.value.id
            val value = youtube.value.value
            val isDeleted = youtube.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    deleted = isDeleted,
                    subType = "YouTube"
                )
            )
        }
        if (isSkype.value) {
            val id = skype.value.id
            val value = skype.value.value
            val isDeleted = skype.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    deleted = isDeleted,
                    subType = "Skype"
                )
            )
        }
        if (isLinkedIn.value) {
            val id = linkedIn.value.id
            val value = linkedIn.value.value
            val isDeleted = linkedIn.value.value.isEmpty()
            list.add(
                EditContact.LinkedContactMethod(
                    id = id,
                    type = "social",
                    value = value,
                    deleted = isDeleted,
                    subType = "LinkedIn"
                )
            )
        }
        errorLog(TAG,"getLinkedContactMethods: "+list.size)
        return list
    }

    /**
     * With an existing company link: an emptied name whose id differs sends only the old id to
     * remove; a different id switches to the new company and removes the old; otherwise the name
     * is sent with the existing id. Without one, a typed name is added with its id or null, and an
     * empty name sends no company.
     */
    private fun getLinkedCompanyContacts(): EditContact.LinkedContacts?{
        val  existingCompanyId = _contact.value?.linkedContacts?.firstOrNull()
        val newCompanyId = companyName.value.id?.trim()
        val newCompanyName = companyName.value.value.trim()

        return if (!_contact.value?.linkedContacts.isNullOrEmpty()) {
            if (existingCompanyId != null && existingCompanyId != newCompanyId && newCompanyName.isEmpty()) {
                EditContact.LinkedContacts(
                    null,
                    null,
                    null,
                    null,
                    listOf(existingCompanyId)
                )
            }else{
                if(existingCompanyId != null && existingCompanyId != newCompanyId  ){
                    EditContact.LinkedContacts(
                        "contact",
                        "company",
                        newCompanyName,
                        newCompanyId,
                        listOf(existingCompanyId)
                    )
                }else{
                    //update the contact with the company
                    EditContact.LinkedContacts(
                        "contact",
                        "company",
                        newCompanyName,
                        existingCompanyId
                    )
                }
            }
        } else {
            if (newCompanyName.isNotEmpty()) {
                //case new contact added
                EditContact.LinkedContacts(
                    "contact",
                    "company",
                    newCompanyName,
                    newCompanyId.takeIf { !it.isNullOrEmpty() }
                )
            } else {
                null
            }
        }
    }

    /**
     * With every address field and the country code empty and an existing location, only a
     * deletion of that location is sent; otherwise all fields go out with the existing id, or null
     * for a new location.
     */
    private fun getLinkedLocations(): EditContact.LinkedLocationMethod {
        val existingLocationId =
            _contact.value?.linkedLocations?.firstOrNull()?.id

        val isSomeValue =
            listOf(
                address.value.value,
                city.value.value,
                state.value.value,
                country.value.countryCode,
                zip.value.value
            ).any { value ->
                value.isNotEmpty()
            }

        val isDelete = !isSomeValue && !existingLocationId.isNullOrEmpty()
        if (isDelete) {
            return EditContact.LinkedLocationMethod(
                id = existingLocationId,
                deleted = true
            )
        }
        return EditContact.LinkedLocationMethod(
            id = existingLocationId.takeIf { !it.isNullOrEmpty() },
            address = address.value.value,
            city = city.value.value,
            state = state.value.value,
            country = country.value.countryCode,
            zip = zip.value.value
        )
    }

    /**
     * Entries without fieldInfoID are skipped; an empty value is sent as deleted, and an empty id
     * as null so the field is created.
     */
    private fun getCustomFields(): MutableList<LinkedCustomField> {
        val list = mutableListOf<LinkedCustomField>()
        _customFieldsList.forEach { item ->
            val fieldID = item.fieldInfoID
            if(!fieldID.isNullOrEmpty()){
                val id = item.id.trim().takeIf { it.isNotEmpty() }
                val type = item.dataType?.trim()
                val refId = fieldID.trim()
                val value = item.value.trim()
                // call delete when value is empty
                val isDeleted = if (item.value.isEmpty()) {
                    true
                } else {
                    item.deleted
                }
                list.add(
                    LinkedCustomField(
                        id = id,
                        dataType = type,
                        fieldInfoID = refId,
                        value = value,
                        deleted = isDeleted
                    )
                )
            }
        }
        SentryLogcatAdapter.e(TAG, "getCustomFields list : $list")
        return list
    }

    /**
     * check all social's field is added
     */
     fun allSocialFieldsAreAdded(): Boolean {
        // True only when website, Facebook, Twitter, Instagram, YouTube and LinkedIn were all
        // loaded from the contact.
        return isWebsite.value
                && isFacebook.value
                && isTwitter.value
                && isInstagram.value
                && isYoutube.value
                && isLinkedIn.value
    }

    /**
     * update visibility for email,mobile & social
     */
    fun updateFieldVisibility(showEmailLimit: Boolean, showPhoneLimit: Boolean) {
        // && binds tighter than ||, so the add control shows when website and social are allowed
        // and not all added, or when email or phone still have room; for example with both limits
        // reached it depends only on the social part.
        _fieldVisibilityState.value = FieldVisibilityState(
            showEmailField = !showEmailLimit,
            showPhoneField = !showPhoneLimit,
            shouldShowAddField = (contactSdkConfig?.showWebsiteAndSocial ?: true)
                    && !allSocialFieldsAreAdded() || !showEmailLimit || !showPhoneLimit
        )
    }

    /**
     * update mobile observer liveData
     */
    fun updatePhoneList() {
        // Emits null and then the list, so observers receive two values.
        _numberlistObserver.value = null;
        _numberlistObserver.value = _contactNumberList;
        errorLog("delete","viewmodel: ${_contactNumberList.toMutableList()}")
    }

    /**
     * update email observer liveData
     */
    fun updateEmailList() {
        _emaillistObserver.value = null;
        _emaillistObserver.value = _emailList;
    }

    /**
     *update specific mobile data when delete current contact
     */
    fun updateListForDeleteCurrentContact(selectedPhoneItemIndex: Int) {
        // Marks the row deleted in place, then re-emits the phone list.
        _contactNumberList[selectedPhoneItemIndex].isDeleted = true
        updatePhoneList()
    }

    /**
     * The own profile wins over the business profile, which wins over staff; other contacts send
     * no save event.
     */
    private fun sendSaveAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_save")
        } else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_save")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_save")
        }
    }

     fun sendPhoneEditAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_phone")
        } else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_phone")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_phone")
        }
    }

     fun sendEmailEditAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_email")
        }  else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_email")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_email")
        }
    }

     fun sendWebsiteEditAnalytics() {
        if (isEditingLoggedInUser) {
            sendAnalytics("myprofile_edit_web")
        }  else if (isEditingBusinessProfile()) {
            sendAnalytics("mybusiness_edit_web")
        } else if (isStaff.value) {
            sendAnalytics("myteam_edit_web")
        }
    }

    /**
     * True only for a business profile edited by a user with ADMIN or OWNER access.
     */
    private fun isEditingBusinessProfile(): Boolean {
        return businessProfileFlow.value.isBusinessProfile && ContactAppPreferences.accessType.let { accessType ->
            accessType == AccessType.ADMIN || accessType == AccessType.OWNER
        }
    }

    private fun sendAnalytics(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent("", "Edit_Profile_Fragment", event)
        )
    }

  // Builds the view model, taking the session and configuration from the SDK
  // and reading states from the application's assets.
  internal class Factory(
    private val application: Application,
    private val contactId: String,
    private val stringRepository: StringRepository,
    private val industries: List<Industry>,
    private val contactErrorMatcher: ContactErrorMatcher,
    private val gson: Gson,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider,
  ) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Session manager and configuration come from ContactSdk and the state reader uses the
     * application's assets; the result is cast to T whatever class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
      EditProfileViewModel(
        application = application,
        contactId = contactId,
        stringRepository = stringRepository,
        industries = industries,
        contactErrorMatcher = contactErrorMatcher,
        sessionManager = ContactSdk.getSessionManager(),
        contactSdkConfig = ContactSdk.getContactConfiguration(),
        gson = gson,
        terminologyStringProvider = terminologyStringProvider,
        readStateUseCase = ReadStateUseCase(application.assets),
      ) as T
  }
}
