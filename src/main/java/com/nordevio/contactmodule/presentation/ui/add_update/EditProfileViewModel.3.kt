package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.CustomFieldInputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.Event
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Holds the edit profile screen state and loads square activation, plan details
 * and company contacts from the data sources.
 */
class EditProfileViewModel(
    application: Application,
) : AndroidViewModel(application) {
    private val repo : IContactRepository

    /**
     * Stays false until the datastore emits, so the delete option can show briefly before
     * activation is known.
     */
    private val _isSquareActivated = mutableStateOf(false)
    val isSquareActivated : State<Boolean> = _isSquareActivated

    private val _showWorkingHours = MutableLiveData<Event<BusinessProfileState>>()
    internal val showWorkingHours : LiveData<Event<BusinessProfileState>> get() = _showWorkingHours

    private val _showBreaks = MutableLiveData<Event<BusinessProfileState>>()
    internal val showBreaks : LiveData<Event<BusinessProfileState>> get() = _showBreaks


    /**
     * Stays false until the plan datastore first emits.
     */
    private val _isPremium = mutableStateOf(false)
    val isPremium : MutableState<Boolean> = _isPremium

    val contactSdkConfig : ContactSdkConfig

    val isStaff = mutableStateOf(false)

    val loggedInEmail : MutableState<String> = mutableStateOf("")

    val shouldShowPrimaryOption : MutableState<Boolean> = mutableStateOf(true)


    val isStateFound : MutableState<Boolean> = mutableStateOf(true)

    val nameNotInContactDb : MutableState<Boolean> = mutableStateOf(false)

    private val _companyList = mutableStateOf<List<CompanyWrapper>>(emptyList())

    val toastMessage: SharedFlow<String>

    internal val businessProfileState: StateFlow<BusinessProfileState>

    val account : State<Account>

    val showToastState: State<Pair<Boolean, String>>
    var isWebsite = mutableStateOf(true)
    var isFacebook = mutableStateOf(true)
    var isTwitter = mutableStateOf(true)
    var isInstagram = mutableStateOf(true)
    var isYoutube = mutableStateOf(true)
    var isSkype = mutableStateOf(true)
    var isLinkedIn = mutableStateOf(true)
    var businessProfileCountry = mutableStateOf("")
    var businessProfileCountryCode = mutableStateOf("")

    var countryFlag = mutableStateOf("")
    var countryCodeName = mutableStateOf("")
    var countryDialCode = mutableStateOf("")
    var countryCode = mutableStateOf("")


    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState : LiveData<Boolean> get() = _loadingState

    var isEmailAvailable = mutableStateOf(false)

    val emailList =  mutableStateListOf<InputWrapper>()
    private val _contactNumberList =  mutableStateListOf<InputWrapper>()
    /**
     * The getter returns the backing list itself, so callers can add to or remove from it
     * directly.
     */
    val contactNumberList : SnapshotStateList<InputWrapper> get() = _contactNumberList

    private val _customFieldsList = mutableStateListOf<CustomFieldInputWrapper>()
    val customFieldsList : SnapshotStateList<CustomFieldInputWrapper> get() = _customFieldsList

    val numberlistObserver: LiveData<List<InputWrapper>>
    val emaillistObserver: LiveData<List<InputWrapper>>
    private suspend fun getSquareActivationStatus() {
        // If either instance is null, this returns at once and _isSquareActivated keeps its false
        // default. Otherwise it does not return while the flow stays active, so the caller must
        // not expect to resume after it.
        ContactSdk.getCommonsDatastoreInstance()?.getDatastoreInstance()?.collect{ value : CommonsProtoDatastore->
            _isSquareActivated.value = value.isSquareActivated
        }
    }

    private suspend fun getPlanDetails(application: Application) {
        // This builds a new CommonsDatastore from the application on every call. collectLatest
        // cancels a pending block when a new value arrives, and the call suspends while the flow
        // is active.
        CommonsDatastore(application).getDatastoreInstance().collectLatest { datastore : CommonsProtoDatastore ->
            _isPremium.value = datastore.isPremium
        }
    }


    val selectedItemHeading =  mutableStateOf("")
    val isSelectedItemPrimary =  mutableStateOf(false)
    val selectedPhoneItemIndex =  mutableStateOf(0)
    val selectedEmailItemIndex =  mutableStateOf(0)


    val contact : MutableState<Contact>
    val changesMade : MutableState<Boolean> = mutableStateOf(false)


    val fieldVisibilityState: State<FieldVisibilityState>

    val website : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val facebook : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val twitter : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val instagram : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val youtube : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val skype : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val linkedIn : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val email : MutableState<InputWrapper> = mutableStateOf(InputWrapper())

    val name : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Name", showHelper = true))

    val designation: MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Designation / Job Title", showHelper = true))

    val aboutMe : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "About Me"))

    val notes : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Notes"))

    val companyName : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Company Name"))
    val address : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Address Line 1"))
    val industry : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Industry"))
    val currency : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Currency"))

    val city : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Address Line 2 (City)"))

    val state : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Address Line 3 (State)"))

    val zip : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Zip Code",))

    val country : MutableState<InputWrapper> = mutableStateOf(InputWrapper(text = "Country"))

    val profileUrl : MutableState<String> = mutableStateOf("url1")
    val photoUrl : MutableState<String> = mutableStateOf("portrait")
    val isNotBusinessProfile : MutableState<Boolean> = mutableStateOf(true)
    var showPlaceHolderImage : MutableState<Bitmap?> = mutableStateOf<Bitmap?>(null)

    val showSaveButton : MutableState<Boolean> = mutableStateOf(false)

    val showSaveButtonForIndustryCustomField : MutableState<Boolean> = mutableStateOf(false)


    val showSaveButtonForCurrencyCustomField : MutableState<Boolean> = mutableStateOf(false)


    val openDialog : MutableState<Boolean> = mutableStateOf(false)

    val isImageDeleted : MutableState<Boolean> = mutableStateOf(false)


    /**
     * Derived from snapshot state, so it recomputes when _isSquareActivated or isStaff changes;
     * contactSdkConfig is a plain val, so a config change does not trigger a recompute.
     */
    val showDeleteAccountOption : State<Boolean> = derivedStateOf {
        // These are case-insensitive substring checks against the whole URL, so "dev" or "qa"
        // anywhere in it counts, including in the path.
        if (contactSdkConfig.backendUrl.contains("dev", ignoreCase = true)
            || contactSdkConfig.backendUrl.contains("qa", ignoreCase = true)
            || contactSdkConfig.backendUrl.contains("localhost:8080", ignoreCase = true)
        ) {
            // Backends that match always show the option, whatever the activation, staff or
            // package checks would say.
            true
        } else {
            when (contactSdkConfig.squareAppPackageName) {
                "com.example.partnerapp" ->{
                    // On a backend that does not match, this package never gets the option.
                    false
                }
                else -> {
                    // Elsewhere the option shows only when the account is neither square-activated
                    // nor staff; both flags start false, so it shows until one of them is set.
                    !_isSquareActivated.value && !isStaff.value
                }
            }
        }
    }

    // Company contacts except the "SEN42" account, shown by display name in sorted order
    private suspend fun getAllCompanyContacts(){
        // Each emission replaces the whole list, so an empty emission leaves no companies. The
        // collect suspends for as long as the repository flow stays open.
        repo.getAllCompanyContacts().collect{ list ->
            val filteredList =list.filter { it.accountID != "SEN42" }
            _companyList.value = filteredList.map{
                CompanyWrapper(
                    companyName = getDisplayName(it),
                    id = it.id
                )
            }.sortedBy { it.companyName }
        }
    }

}
