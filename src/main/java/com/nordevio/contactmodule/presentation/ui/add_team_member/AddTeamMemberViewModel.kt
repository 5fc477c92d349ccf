/*
 * Backs the add or edit team member screen: it holds the form fields, the chosen permission and
 * the selected asset accounts, and turns them into an invite or permission-update call. Each input
 * handler writes into the single InputFieldsState flow. It then recomputes, in a fixed order, the
 * email-sending flag, the asset selection, the derived fields and the add-button flag, because
 * each later step reads what an earlier one wrote. When an ExistingStaffDetail is supplied, the
 * form is prefilled and a click may update permissions instead of sending an invite. Call progress
 * reaches the UI as a string in handleApiResponses that moves from START to CALL_API and then to a
 * result code.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import android.app.Application
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AssetAccountData
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.staff.invite.ExistingStaffDetail
import com.nordevio.contactmodule.domain.model.staff.invite.Invitation
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffRequest
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionRequest
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.components.profile.PermissionOption
import com.nordevio.contactmodule.presentation.compose.components.profile.getPermissionOptions
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A null existingStaffDetail selects the new-invite flow and a non-null one selects the edit flow;
 * instances are built through Factory below.
 */
class AddTeamMemberViewModel(
    application : Application,
    private val existingStaffDetail: ExistingStaffDetail?,
    private val stringRepository: StringRepository,
    private val inputValidator: InputValidator
) : AndroidViewModel(application) {

    private val TAG = "AddTeamMemberViewModel"

    // Emits InputFieldsState changes to the UI
    private val _inputFieldsState = MutableStateFlow(
        InputFieldsState(
            name = InputWrapper(label = stringRepository.getString(R.string.contact_common_full_name_text)),
            email = InputWrapper(label = stringRepository.getString(R.string.contact_common_email_text)),
            permission = InputWrapper(label = stringRepository.getString(R.string.contact_profile_staff_permission_level_text)),
            assetNo = InputWrapper(
                label = stringRepository.getString(R.string.contact_profile_staff_business_number_level_text),
                value = stringRepository.getString(R.string.contact_profile_staff_business_number_level_text)
            ),
            isInviteAssetEnabledForProduct = ContactSdk.getContactConfiguration()?.isInviteAssetEnabled == true
        )
    )
    /**
     * The initial assetNo value repeats its label text, the same string later used to mean that no
     * asset is selected. isInviteAssetEnabledForProduct is read once at construction and is false
     * when the SDK configuration is null.
     */
    val inputFieldsState: StateFlow<InputFieldsState> = _inputFieldsState.asStateFlow()
    /**
     * Lazy, but first computed inside init; the code indexes [0] and [1], so it needs at least two
     * options or it throws IndexOutOfBoundsException.
     */
    val listPermissionTriple: List<PermissionOption> by lazy { getPermissionOptions(stringRepository) }
    val openDialog = mutableStateOf(false)
    /**
     * The changes* flags mean the field currently holds an accepted value: set from validation
     * results, or forced true when prefilled from existingStaffDetail.
     */
    val changesName = mutableStateOf(false)
    val changesEmail = mutableStateOf(false)
    val changePermission = mutableStateOf(false)

    // Repository instances
    private val repoContact = ContactServiceLocator.provideContactRepository(getApplication())
    private val repoInvite = ContactServiceLocator.provideInviteRepository()

    private val _contact = mutableStateOf<Contact?>(null)
    /**
     * Holds one of START, CALL_API, ADD_SUCCESS, INVITE_SUCCESS, INVITE_FAIL, UPDATE_SUCCESS,
     * UPDATE_FAIL or ERROR_API; the UI reacts to these exact strings.
     */
    private val _handleApiResponses = mutableStateOf("START")
    val handleApiResponses : State<String> get() = _handleApiResponses
    /**
     * Starts false and is only recomputed by updateAddButtonState, which runs from the name,
     * email, permission and asset handlers, so a prefilled edit form stays disabled until the user
     * changes something.
     */
    private val _isAddButtonEnabled = mutableStateOf(false)
    val isAddButtonEnabled: State<Boolean> = _isAddButtonEnabled

    // first: editing an existing staff member, second: the existing member has an email
    private val _isUpdateFlow = mutableStateOf(Pair(false, false))
    val isUpdateFlow : State<Pair<Boolean, Boolean>>  = _isUpdateFlow
    /**
     * Mirrors isSendingEmail(); it must be assigned before syncDerivedState so the copied value in
     * InputFieldsState is current.
     */
    private val _isSendingEmail = mutableStateOf(false)
    val isSendingEmail: State<Boolean> = _isSendingEmail
    private val _showEmailSelectAlert = mutableStateOf(false)
    val showEmailSelectAlert: State<Boolean> = _showEmailSelectAlert

    /**
     * The full list of active, non-deleted accounts; _selectedAssets is the subset the user picked
     * and is what goes into the invite request.
     */
    private val _assetAccountList = MutableStateFlow<List<AssetAccountData>>(emptyList())
    val assetAccountList: StateFlow<List<AssetAccountData>> = _assetAccountList.asStateFlow()
    private val _selectedAssets = MutableStateFlow<List<AssetAccountData>>(emptyList())
    val selectedAssets: StateFlow<List<AssetAccountData>> = _selectedAssets.asStateFlow()

    // Job to debounce email input checks
    private var emailDuplicateCheckJob: Job? = null

    /**
     * Order matters: the default permission is set first so setForUpdateFlow can overwrite it.
     * syncDerivedState then reads the update-flow pair set there, and the asset fetch runs last so
     * its selectAllAssets sees the final permission.
     */
    init {
        // Start with the first permission option selected
        _inputFieldsState.update { state ->
            state.copy(
                permission = state.permission.copy(
                    id = listPermissionTriple[0].type,
                    value = listPermissionTriple[0].title
                )
            )
        }
        setForUpdateFlow()
        syncDerivedState()
        observeAssetAccountList()
    }

    /**
     * Rebuilds InputFieldsState so its derived fields match the current update-flow pair and
     * sending flag, plus a flag that is true only for a non-null permission other than NO_ACCESS
     * and ADMIN.
     */
    private fun syncDerivedState() {
        _inputFieldsState.update { state ->
            val permissionId = state.permission.id
            // Every argument is passed by position, so this depends on the declaration order of
            // InputFieldsState's constructor; reordering those parameters would put values into
            // the wrong fields.
            state.copy(
                state.name,
                state.email,
                state.permission,
                state.assetNo,
                state.isInviteAssetEnabledForProduct,
                _isUpdateFlow.value.first,
                _isUpdateFlow.value.second,
                _isSendingEmail.value,
                permissionId != null && permissionId != "NO_ACCESS" && permissionId != "ADMIN"
            )
        }
    }

    private fun observeAssetAccountList() =
        viewModelScope.launch {
            // With the feature off the list is simply empty and no fetch happens.
            val list = if (!_inputFieldsState.value.isInviteAssetEnabledForProduct) {
                emptyList()
            } else {
                // Only the first emission is taken. If the flow fails, catch reports it and the
                // flow completes without a value, so firstOrNull gives null and the also block
                // reports a second message; both cases fall back to an empty list.
                ContactSdk.getAssetAccountData().flowOn(Dispatchers.IO).catch { e ->
                    SentryHelper.captureMessageAsPerContactModule(
                        message = "Add staff - Fetch assets failed",
                        throwable = Exception("AError fetching asset account list: ${e.message}"),
                        scenarioName = "Staff creation")
                }.firstOrNull()?.filter { it.isAssetActive && !it.isDeleted }.also {
                    if (it == null) SentryHelper.captureMessageAsPerContactModule(
                        message = "Add staff - Fetch assets failed",
                        throwable = Exception("Asset account list is null"),
                        scenarioName = "Staff creation"
                    )
                } ?: emptyList()
            }
            // Publishing the list before selectAllAssets matters, because selectAllAssets copies
            // _assetAccountList into the selection.
            _assetAccountList.value = list
            selectAllAssets()
        }

    // Configure the UI according to the flow (invite/update)
    private fun setForUpdateFlow() {
        // For a new invite this whole block is skipped and only the asset selection and derived
        // state are refreshed.
        existingStaffDetail?.let {
            _isUpdateFlow.value = Pair(true, false)

            // A missing requestPermission becomes an empty id, which inviteStaff treats as invalid
            // and answers by returning to START.
            _inputFieldsState.update { state ->
                state.copy(
                    permission = state.permission.copy(
                        id = it.requestPermission ?: "",
                        value = getPermissionLabel()
                    )
                )
            }
            changePermission.value = true

            // Set Name
            _inputFieldsState.update { state ->
                state.copy(
                    name = state.name.copy(
                        value = it.fullName ?: ""
                    )
                )
            }
            // Name and permission are marked accepted without running the validator, since they
            // come from an existing record.
            changesName.value = true

            // Set Email and update flow state if present
            it.email?.takeIf { email -> email.isNotEmpty() }?.let { email ->
                _inputFieldsState.update { state ->
                    state.copy(
                        email = state.email.copy(
                            value = email
                        )
                    )
                }
                // The second flag turns true only when the stored email is non-empty; a blank
                // email leaves Pair(true, false) and changesEmail false.
                _isUpdateFlow.value = Pair(true, true)
                changesEmail.value = true
            }

            // Evaluated after the flags above are set, so a prefilled name and email count here.
            _isSendingEmail.value = isSendingEmail()
        }
        // During init the asset list has not been fetched yet, so this selects an empty list;
        // observeAssetAccountList repeats the call once data arrives.
        selectAllAssets()
        syncDerivedState()
    }

    // Derive the permission label from the payload
    private fun getPermissionLabel(): String {
        // Falls back to the raw permission code when no option matches, and to an empty string
        // when there is no existing detail.
        return listPermissionTriple.find {
            it.type == (existingStaffDetail?.requestPermission)
        }?.title ?: existingStaffDetail?.requestPermission ?: ""
    }

    // Called when asset account numbers are selected
    fun onAssetsSelected(assets: List<AssetAccountData>) {
        // Builds the summary text for the asset field.
        _selectedAssets.value = assets
        _inputFieldsState.update { state ->
            state.copy(
                assetNo = state.assetNo.copy(
                    value = when {
                        // The "all" check comes before the single-item check. With 5 accounts,
                        // picking 5 shows the all-numbers text, picking 1 shows that account
                        // number, and picking 3 shows "3" plus the business-number label. With
                        // only one account, picking it shows the all-numbers text.
                        assets.isEmpty() -> stringRepository.getString(R.string.contact_profile_staff_business_number_level_text)
                        assets.size == _assetAccountList.value.size -> stringRepository.getString(R.string.contact_profile_staff_all_number_level_text)
                        assets.size == 1 -> assets.first().assetAccountNo
                        else -> "${assets.size} ${stringRepository.getString(R.string.contact_profile_staff_business_number_level_text)}"
                    }
                )
            )
        }
        updateAddButtonState()
    }

    /**
     * Resets any manual asset choice: NO_ACCESS clears the selection, and every other permission
     * selects every loaded account.
     */
    private fun selectAllAssets() {
        if (_inputFieldsState.value.permission.id == "NO_ACCESS") {
            _selectedAssets.value = emptyList()
            _inputFieldsState.update { state ->
                state.copy(
                    assetNo = state.assetNo.copy(
                        value = stringRepository.getString(R.string.contact_profile_staff_business_number_level_text)
                    )
                )
            }
        } else {
            _selectedAssets.value = _assetAccountList.value
            _inputFieldsState.update { state ->
                state.copy(
                    assetNo = state.assetNo.copy(
                        value = stringRepository.getString(R.string.contact_profile_staff_all_number_level_text)
                    )
                )
            }
        }
    }

    // Called on each name character change
    fun onNameEntered(input: String) {
        // Validate staff name
        val error = inputValidator.validateStaffName(input)
        // The flag follows the validator: null means accepted, and any error message marks the
        // name as not accepted.
        changesName.value = (error == null)
        _inputFieldsState.update { state ->
            state.copy(
                name = state.name.copy(
                    value = input,
                    errorMsg = error
                )
            )
        }
        // Recomputed on every keystroke because sending depends on both name and email being
        // accepted.
        _isSendingEmail.value = isSendingEmail()
        syncDerivedState()
        updateAddButtonState()
    }

    // Called on each email character change
    fun onEmailEntered(input: String) {
        // Validate email format
        val error = inputValidator.getEmailErrorIdOrNull(input)
        changesEmail.value = (error == null)
        // A blank email has no error from the validator but still counts as not provided.
        if (input.isBlank()) {
            changesEmail.value = false
        }
        // Typing also drives the permission. A valid email selects option [1], while an invalid or
        // blank one returns to option [0], overwriting any earlier manual choice.
        _inputFieldsState.update { state ->
            state.copy(
                email = state.email.copy(
                    value = input,
                    errorMsg = error,
                ),
                permission  = state.permission.copy(
                    id = if (changesEmail.value) listPermissionTriple[1].type else listPermissionTriple[0].type,
                    value = if (changesEmail.value) listPermissionTriple[1].title else listPermissionTriple[0].title
                )
            )
        }
        // Recompute derived state and trigger duplicate email check
        _isSendingEmail.value = isSendingEmail()
        // Runs after the permission change above, so the asset selection follows the newly chosen
        // permission.
        selectAllAssets()
        syncDerivedState()
        // The local duplicate check runs after the field update so its stale-value guard compares
        // against the text just entered.
        checkForDuplicateEmailInLocal(input)
        updateAddButtonState()
    }


    private fun updateAddButtonState() {
        // With asset invites enabled, all of these must hold: a real permission other than
        // NO_ACCESS, at least one selected asset, and an accepted, non-blank name and email.
        _isAddButtonEnabled.value = if(_inputFieldsState.value.isInviteAssetEnabledForProduct) {
            _inputFieldsState.value.permission.id != null &&
                    _inputFieldsState.value.permission.id != "NO_ACCESS" &&
                    _selectedAssets.value.isNotEmpty() &&
                    changesName.value && !_inputFieldsState.value.name.value.isBlank() &&
                    changesEmail.value && !_inputFieldsState.value.email.value.isBlank()
        } else {
            // Without asset invites the email is optional. For example, an accepted name with a
            // blank email enables the button, while "a@" as the email disables it.
            changesName.value && (changesEmail.value || _inputFieldsState.value.email.value.isBlank())
        }
    }

    /**
     * Each call cancels the previous job, so only input left unchanged for 400 ms reaches the
     * repository.
     */
    private fun checkForDuplicateEmailInLocal(email: String) {
        // For local contacts
        emailDuplicateCheckJob?.cancel()
        emailDuplicateCheckJob = viewModelScope.launch(Dispatchers.IO) {
            delay(400L) // Debounce input
            val isEmailInContact = checkEmailAlreadyPresent(email)
            if(isEmailInContact.isNotEmpty()) {
                // The result is applied only if the field still holds the checked email, so a slow
                // lookup cannot mark newer text. Only the error message is set here.
                _inputFieldsState.update { state ->
                    if (state.email.value != email) state else state.copy(
                        email = state.email.copy(
                            errorMsg = stringRepository.getString(R.string.contact_input_error_message_email_already_exists).format(
                                isEmailInContact.first().fullName
                            ),
                            value = email,
                        ),
                    )
                }
            }
        }
    }

    private suspend fun checkEmailAlreadyPresent(email: String): List<Contact> {
        // A blank email skips the repository and yields no matches.
        val contactList = if(email.isBlank()) {
            emptyList()
        } else {
            repoContact.getStaffContactsByEmailId(email)
        }
        Log.d(TAG, "$contactList")
        return contactList
    }

    // Called when permission selection changes
    fun onPermissionChange(first: String, second: String) {
        // first is the permission code and second its display label.
        _inputFieldsState.update { state ->
            state.copy(
                permission = state.permission.copy(
                    id = first,
                    value = second
                )
            )
        }

        _isSendingEmail.value = isSendingEmail()
        // Changing permission discards a manual asset selection in favour of all accounts, or none
        // for NO_ACCESS.
        selectAllAssets()
        syncDerivedState()
        updateAddButtonState()
    }

    fun showEmailSelectAlert(isShow: Boolean) {
        _showEmailSelectAlert.value = isShow
    }

    // UI entry point for create/update action
    fun onCreateContactClicked() {
        // When the configuration or its fetchedUserId is null, the click does nothing and
        // handleApiResponses keeps its value.
        ContactSdk.getContactConfiguration()?.fetchedUserId?.let { fetchUserId ->
            processOnClick(fetchUserId)
        }
    }

    // Picks invite vs update flow and dispatches API job
    private fun processOnClick(fetchUserId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // Only an edit of a member whose invitation status is COMPLETED goes to the permission
            // update; every other case sends an invite.
            if (_isUpdateFlow.value.first) {
                // Update permission if previous invitation completed, else resend invite
                if (existingStaffDetail?.invitationStatus == "COMPLETED") {
                    callUpdatePermission()
                } else {
                    inviteStaff(fetchUserId)       // Re-send invitation
                }
            } else {
                inviteStaff(fetchUserId)  ///  Create new invitation
            }
        }
    }

    /**
     * The state stays CALL_API until a result is set, including during the sync delay. An empty
     * permission and a 409 return it to START, while every other outcome ends in a result code.
     */
    private suspend fun inviteStaff(fetchUserId: String) {
        _handleApiResponses.value = "CALL_API" // Set loading state

        // Validate required fields
        if (_inputFieldsState.value.permission.id.isNullOrEmpty()) {
            _handleApiResponses.value = "START"
            return
        }

        try {
            // Prepare API request and execute call
            val requestList = getInviteStaff()
            val response = repoInvite.inviteStaff(requestList, fetchUserId)
            Log.d(TAG, "inviteStaff: $response")

            if (response == null) {
                // Network or server error
                _handleApiResponses.value = "ERROR_API"
                SentryLogcatAdapter.e(TAG, "inviteStaff: $response")
                return
            }

            // A null ok counts as failure as well as false.
            if (response.ok != true) {
                // Business logic failure
                Log.d(TAG, "Unable to create staff $response")
                _handleApiResponses.value = "INVITE_FAIL"
                return
            }

            // Extract invitation details
            val invitation = response.data?.invitations?.first()
            when {
                invitation?.code == 201 -> {
                    // Successful invitation
                    Log.d(TAG, "Staff Created Successfully! $response")
                    // The new member is saved locally from the server's invitation data so the
                    // contact list shows it without a fresh fetch.
                    val contactList = constContactObject(invitation.invitation)

                    repoContact.addContactsNoReplace(contactList)
                    delay(4000L) // Wait for RTM sync
                    Log.d(TAG, "RTM sync delay End - Staff Created Successfully! $response")

                    // A NO_ACCESS member receives no invitation, so the UI is told the contact was
                    // added rather than invited.
                    if (inputFieldsState.value.permission.id == "NO_ACCESS") {
                        _handleApiResponses.value = "ADD_SUCCESS"
                    } else {
                        _handleApiResponses.value = "INVITE_SUCCESS"
                    }
                }

                invitation?.code == 409 -> {
                    // Conflict (e.g., duplicate email) -> feed field error
                    val raw = invitation.errorMsg?.takeIf { it.contains("Email") } ?: ""
                    // Only messages containing "Email" (case-sensitive) are kept, and their first
                    // letter is capitalised. Any other text becomes an empty string, which clears
                    // the email error.
                    val msg = raw.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                    _inputFieldsState.update { state ->
                        state.copy(
                            email = state.email.copy(
                                errorMsg = msg
                            )
                        )
                    }
                    _handleApiResponses.value = "START" // Reset loading state
                }

                else -> {
                    // Other business error
                    Log.d(TAG, "Unable to create staff -> ${response.data?.invitations?.get(0)?.errorMsg} $response")
                    _handleApiResponses.value = "INVITE_FAIL"
                }
            }

        } catch (e: Exception) {
            // Handle unexpected exceptions
            _handleApiResponses.value = "ERROR_API"
            SentryHelper.captureMessageAsPerContactModule(
                message = "Invite staff - Invite staff failed",
                throwable = e,
            )
            errorLog(TAG, "inviteStaff: ${e.message}")
        }
    }

    /**
     * A missing existingStaffDetail sends an empty userId. The 2-second wait keeps the CALL_API
     * state showing before UPDATE_SUCCESS.
     */
    private suspend fun callUpdatePermission() {
        _handleApiResponses.value = "CALL_API" // Set loading state

        try {
            // Prepare update request and execute API call
            val userId = existingStaffDetail?.userId ?: ""
            val updatePermission = getUpdatePermission()
            val response = repoInvite.updatePermission(userId, updatePermission)
            Log.d(TAG, "updatePermission: $response")

            when {
                response == null -> {
                    // Network error
                    SentryLogcatAdapter.e(TAG, "updatePermission: $response")
                    _handleApiResponses.value = "ERROR_API"
                }

                response.ok -> {
                    // Delay before reporting success
                    delay(2000L)
                    _handleApiResponses.value = "UPDATE_SUCCESS"
                }

                else -> {
                    // Business error
                    _handleApiResponses.value = "UPDATE_FAIL"
                }
            }
        } catch (e: Exception) {
            // Handle unexpected exceptions
            _handleApiResponses.value = "ERROR_API"
            // Any exception thrown while building the request or during the call lands here and
            // ends in ERROR_API.
            SentryHelper.captureMessageAsPerContactModule(
                message = "Invite staff - Update staff permission failed",
                throwable = e,
            )

            errorLog(TAG, "updatePermission: ${e.message}")
        }
    }

    // Build request payload for invite
    private fun getInviteStaff(): List<InviteStaffRequest> {
        val data = _inputFieldsState.value

        // Split full name into first and last names
        val nameParts = data.name.value.trim().split(" ", limit = 2)
        // The name is split at the first space only. For example, "Ana Maria Lopez" gives first
        // "Ana" and last "Maria Lopez", while a single word gives an empty last name.
        val firstName = nameParts.firstOrNull() ?: ""
        val lastName = if (nameParts.size > 1) nameParts.lastOrNull() ?: "" else ""

        // Extract selected asset account IDs from selected assets
        val assetList: List<String> = _selectedAssets.value.map {it.assetAccountNo}

        // Create request with new assetList field
        return listOf(
            InviteStaffRequest(
                email = data.email.value,
                firstName = firstName,
                lastName = lastName,
                role = data.permission.id,
                contactId = existingStaffDetail?.userId,
                assetNumbers = if(_inputFieldsState.value.isInviteAssetEnabledForProduct && assetList.isNotEmpty()) assetList else null
            )
        )
    }


    // Build payload for permission update
    private fun getUpdatePermission(): UpdatePermissionRequest {
        // The email field value is sent as the request's email, and login is enabled for every
        // permission except NO_ACCESS.
        val data = _inputFieldsState.value

        // Calculate system message
        val systemMessage = data.email.value

        // Determine if send email
        val sendEmail = data.permission.id != "NO_ACCESS"

        // Determine permission value
        var permission = data.permission.id ?: ""
        // Choosing NO_ACCESS for a member who completed the invitation keeps their current role
        // and only turns login off. For example, a current ADMIN stays ADMIN, and a current
        // NO_ACCESS becomes MEMBER.
        if (permission == "NO_ACCESS" && existingStaffDetail?.invitationStatus == "COMPLETED") {
            permission = if (existingStaffDetail.currentPermission == "NO_ACCESS") {
                "MEMBER"
            } else {
                existingStaffDetail.currentPermission ?: ""
            }
        }

        // Create and return UpdatePermissionRequest
        return UpdatePermissionRequest(
            email = systemMessage,
            enableLogin = sendEmail,
            role = permission
        )
    }

    /**
     * True only when name and email are both accepted, the permission is not NO_ACCESS and the
     * existing invitation is not COMPLETED; any one failing check returns false.
     */
    private fun isSendingEmail(): Boolean {
        if(!changesName.value) return false
        if(!changesEmail.value) return false
        if(_inputFieldsState.value.permission.id == "NO_ACCESS") return false
        if(existingStaffDetail?.invitationStatus == "COMPLETED") return false

        return true
    }

    /// Utility to create contact object
    private fun constContactObject(invitation: Invitation): ArrayList<Contact> {
        val contactList = ArrayList<Contact>()
        // The contact's id and its single primary email method both reuse the invitation id.
        contactList.add(
            Contact(
                id = invitation.id,
                createdDate = invitation.createdAt,
                firstName = invitation.additionalInfo?.firstName,
                lastName = invitation.additionalInfo?.lastName,
                fullName = "${invitation.additionalInfo?.firstName} ${invitation.additionalInfo?.lastName}",
                category = "person",
                lastUpdatedDate = invitation.modifiedAt,
                linkedContactMethods = listOf(LinkedContactMethod(id = invitation.id, type = "email", value = invitation.email, primary = true)),
                contactType = "staff",
                isStaff = true,
                brandID = ContactAppPreferences.brand,
            )
        )
        return contactList
    }

    class Factory(
        val app: Application,
        private val existingStaffDetail: ExistingStaffDetail?,
        private val stringRepository: StringRepository,
        private val inputValidator: InputValidator
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other ViewModel class is rejected with IllegalArgumentException.
            if (modelClass.isAssignableFrom(AddTeamMemberViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AddTeamMemberViewModel(app, existingStaffDetail, stringRepository, inputValidator) as T
            }
            throw IllegalArgumentException("Unable to construct AddTeamMemberViewModel")
        }
    }
}
