package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.ui.profile.enums.ResponsiveModalType
import com.nordevio.contactmodule.presentation.ui.profile.enums.UserType
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

// Profile screen state: the option flags, the edit, delete and block rules,
// address and working-hours lookups, and analytics calls.
internal class ProfileViewModel(
    val originFrom: String,
    val currencyAndCountryCodeList: CountryDtoList,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val getProState: StateFlow<GetProState>,
    private val contact: State<Contact?>,
    private val _workingHours: MutableState<WeekDayConfig?>,
    val _isUserStaff: MutableState<Boolean>,
    val isUserStaff: State<Boolean>,
    private val _isBusinessProfile: MutableState<Boolean>,
    val isBusinessProfile : State<Boolean>,
    private val permission: MutableState<String?>
) : ViewModel() {

    fun getProfileScreenOptions_2() = ProfileScreenOptions(
        shouldShowEditDelete = shouldShowEditDelete(),
        isShowEditBtn = isEditConfigured(),
        isAllowEdit = isEditAllowed(),
        isCurrentUser = isCurrentUser(),
        isAllowToManagePermission = hasPermission(),
        hasProperAddress = hasProperAddress(),
        shouldShowContactCard = shouldShowContactCard(),
        isAlreadyBlocked = isBlockConfigured(),
        isNew = isUnsavedContact()
    )

    /**
     * Staff opening a profile from "Event" see the card only for themselves. Every other case
     * shows it.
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

    fun isEditAllowed(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.isBrandingApp == true)
            isEditAllowedForBc()
        else
            isEditAllowedForSetmore()
    }

    /**
     * Profiles reached from "Connect" are never editable here. From "Updates", receptionist and
     * staff users may edit only their own profile.
     */
    private fun isEditAllowedForSetmore(): Boolean {
        return when {
            originFrom.equals("Connect", ignoreCase = true) -> {
                false
            }

            originFrom.equals("Event", ignoreCase = true) -> {
                if (ContactAppPreferences.accessType == AccessType.STAFF) {
                    // Staff may edit other people's profiles from events unless the account id is
                    // SEN42.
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
     * Checks run in order: business profile, then guest, then staff, then any other contact. On
     * account SEN42, only the owner may edit the business profile.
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

    private fun isGuest() = contact.value?.contactType == ContactType.GUEST.value

    fun shouldShowEditDelete(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.isBrandingApp == true)
            shouldShowEditDeleteBc()
        else
            shouldShowEditDeleteSetmore()
    }

    /**
     * Only admins and owners see edit or delete, and never on their own profile, the business
     * profile, or the owner account.
     */
    private fun shouldShowEditDeleteSetmore(): Boolean {
        return (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) && !isCurrentUser() && !isBusinessProfile.value && !isOwnerAccount()
    }

    /**
     * A business profile or a guest never shows edit or delete. For staff, admins and owners are
     * blocked from acting on themselves and on the owner account.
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

    private fun isBlockConfiguredSetmore(): Boolean {
        // A null configuration or null product flag counts as enabled. The remote flag must still
        // be on, and only customers can be blocked.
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
     * A contact counts as unsaved if it is deleted, has a blank name, or is named "Unknown" or
     * "#Unknown" in any case. A null contact or a null name does not count.
     */
    private fun isUnsavedContact(): Boolean {
        return contact.value?.let {
            it.deleted || (it.fullName?.trim()?.isEmpty() ?: false) || it.fullName?.equals("Unknown", true) == true || it.fullName?.equals("#Unknown", true) == true
        } ?: false
    }

    /**
     * Customers can always be edited. Other user types follow showEditStaff, which counts as shown
     * when the configuration or flag is null.
     */
    fun isEditConfigured(): Boolean {
        return getUserType() == UserType.CUSTOMER ||
            ContactSdk.getContactConfiguration()?.showEditStaff != false
    }

    /**
     * The current user is checked before the staff flag, so your own staff profile reports USER.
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

    fun editButtonGoogleAnalytics() {
        if (isCurrentUser()) {
            logAnalytics("sett_myprofile_edit")
        } else {
            logAnalytics(if (isUserStaff.value) "myteam_edit_open" else "cust_profile_edit")
        }
    }

    /**
     * Customer profiles log no event for this tab.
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
     * Permissions can be managed only when the configuration allows it, and never for a contact
     * whose permission is "OWNER".
     */
    fun hasPermission(): Boolean {
        return if (ContactSdk.getContactConfiguration()?.allowPermissionEdit == true)
             permission.value != "OWNER"
        else
            false
    }

    /**
     * Only the first linked location is used.
     */
    private fun getLinkedLocation(): LinkedLocations? {
        return if (contact.value?.linkedLocations == null) null else contact.value?.linkedLocations?.firstOrNull()
    }

    /**
     * True when any one of the five location fields is non-empty.
     */
    fun hasProperAddress(): Boolean {
        return (!(getLinkedLocation()?.address.isNullOrEmpty() && getLinkedLocation()?.city.isNullOrEmpty() && getLinkedLocation()?.state.isNullOrEmpty() && getLinkedLocation()?.zip.isNullOrEmpty() && getLinkedLocation()?.country.isNullOrEmpty()))
    }

    fun getAddress(): StringBuilder {

        val location = getLinkedLocation()
        val addressBuilder = StringBuffer()

        val address = getLinkedLocation()?.address
        val city = location?.city
        val state = location?.state
        val zipCode = location?.zip
        val country = location?.countryNameOrCode
        // The country is shown by its list name, matched on countryNameOrCode. If nothing matches,
        // it is left out. A null country is searched as an empty string.
        val countryFullName = currencyAndCountryCodeList.firstOrNull {
            it.hasCountryCode(country ?: "")
        }?.name

        // Append address if it's not null or empty
        if (!address.isNullOrEmpty()) {
            addressBuilder.append(address.trimEnd())
            addressBuilder.append(", ")
        }
        // Append city if it's not already in the address
        if (!city.isNullOrEmpty() && address?.contains(city) == false) {
            addressBuilder.append(city.trimEnd())
            addressBuilder.append(", ")
        }
        // Append state if it's not already in the address
        if (!state.isNullOrEmpty() && address?.contains(state) == false) {
            addressBuilder.append(state.trimEnd())
            addressBuilder.append(", ")
        }

        // Append country if it's not null
        if (!countryFullName.isNullOrEmpty()) {
            addressBuilder.append(countryFullName.trimEnd())
            addressBuilder.append(", ")
        }
        val localeAddressBuilder = StringBuilder()
        localeAddressBuilder.append(addressBuilder.trim())
        // Trimming then dropping one trailing comma removes the last ", " separator. With address
        // "12 Main St", city "Springfield" and country "India", "12 Main St, Springfield, India, "
        // becomes "12 Main St, Springfield, India".
        val trimmedAddress = localeAddressBuilder.trim().removeSuffix(",")
        localeAddressBuilder.clear()
        localeAddressBuilder.append(trimmedAddress)

        // Zip always comes last, after " - " when other parts exist. For example, "12 Main St,
        // India - 560001", or just "560001" when nothing else is present.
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

    fun getWorkingDays(): WeekDay? {
        // Locale.ENGLISH keeps the day names matching these English labels on any device language.
        // The day is taken in the device's default time zone.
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

    /**
     * The event reflects the state before the change. An already blocked contact logs an unblock.
     */
    fun logAnalyticsForBlockUnblock() {
        if (contact.value?.blocked == true) {
            logAnalytics("cust_profile_unblock")
        } else {
            logAnalytics("cust_profile_block")
        }
    }

    fun blockOrShowProSheet() {

        // Only blocking is gated behind the pro sheet. Unblocking always goes straight to
        // confirmation. A null showBlockCustomerProSheet counts as true.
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

}
