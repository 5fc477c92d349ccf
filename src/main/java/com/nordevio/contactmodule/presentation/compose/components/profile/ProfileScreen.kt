/*
 * Renders a contact profile: a fixed header over a scrolling column of details and options, all
 * fed from ProfileViewModel state. Three modal bottom sheets sit on top. A general sheet follows
 * currentBottomSheet: an effect shows or hides it when that value changes, and most sheet actions
 * both hide it and call viewModel.clearBottomSheet. The note sheet and the custom-fields sheet use
 * states supplied by the caller and run on their own coroutine scopes. The previews render
 * CustomFields with one sample field.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.sealed.CallState
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.presentation.compose.components.CustomFieldsBottomSheet
import com.nordevio.contactmodule.presentation.compose.components.NoteBottomSheet
import com.nordevio.contactmodule.presentation.model.fieldInfo.FieldInfoUiModel
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.presentation.ui.profile.ProfileViewModel
import com.nordevio.contactmodule.presentation.ui.profile.enums.ResponsiveModalType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Navigation and action callbacks arrive from the caller and are forwarded to ProfileHeader,
 * UserDetail, MoreOptions and SheetLayout. The caller also owns currentBottomSheet and isSmsOpen.
 * The Column, the ModalBottomSheetLayout and CustomFieldsBottomSheet are emitted as siblings, so
 * they stack within the caller's layout.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProfileScreenContent(
    viewModel: ProfileViewModel,
    navigateBack: () -> Unit,
    context: Context,
    modalBottomSheetStateNote: ModalBottomSheetState,
    customFieldsModalBottomSheetState: ModalBottomSheetState,
    onAppointmentEventClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onAssignServiceClick: () -> Unit,
    onUpdatePasswordClicked: () -> Unit,
    onSmsClick: () -> Unit,
    onCallClick: () -> Unit,
    onVideoCallClick: (CallState) -> Unit,
    onEmailClick: () -> Unit,
    openConnectChat: () -> Unit,
    openEarlyAccess: () -> Unit,
    onVerificationClick: () -> Unit,
    disableVerificationClick: Boolean = false,
    onUpdateClick: () -> Unit,
    onCopyPhoneNumber: (phone: String) -> Unit,
    onCopyEmail: (email: String) -> Unit,
    onEditDeleteSelection: (selection: String) -> Unit,
    resendClick: () -> Unit,
    cancelClick: () -> Unit,
    isUpdatesPermissionClick: ((status: String) -> Unit),
    onTimeOffClicked: () -> Unit,
    onPhoneClickAction: (String) -> Unit,
    onSinglePhoneClicked: (String) -> Unit,
    onEmailClicked: (String) -> Unit,
    onBlockDeleteModalInvoked: () -> Unit,
    navToOtp: (String) -> Unit,
    currentBottomSheet: MutableState<BottomSheetType?>,
    isSmsOpen: MutableState<String>,
    onAddClicked: () -> Unit
) {
    // Unlike the note and custom-fields sheet states, this one is created here and starts hidden,
    // so only the code in this function opens or closes the general sheet.
    val modalBottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // All three scopes are bound to this composition, so any show or hide still running is
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val coroutineScopeForNote = rememberCoroutineScope()
    val coroutineScopeForCustomFields = rememberCoroutineScope()
    // openSheet and closeSheet only animate the sheet and leave the sheet type alone. The sheet
    // body renders only while viewModel.currentBottomSheet is non-null.
    val openSheet = { coroutineScope.launch { modalBottomSheetState.show() } }
    val closeSheet = { coroutineScope.launch { modalBottomSheetState.hide() } }

    // hide() suspends until the sheet is hidden, so the type is cleared and the action runs only
    // after the sheet has closed. The launched Job is returned to the caller.
    val closeSheetAndAct: (() -> Unit) -> Job = { action ->
        coroutineScope.launch {
            modalBottomSheetState.hide()
            viewModel.clearBottomSheet()
            action()
        }
    }

    // Clears the general sheet type first. If currentBottomSheet is then null while the general
    // sheet is still visible, it hides that sheet before showing the note sheet, so the two are
    // never open together.
    val openSheetNote = {
        coroutineScopeForNote.launch {
            viewModel.clearBottomSheet()
            if (currentBottomSheet.value == null && modalBottomSheetState.isVisible) modalBottomSheetState.hide()
            modalBottomSheetStateNote.show()
        }
    }

    val closeSheetNote = { coroutineScopeForNote.launch { modalBottomSheetStateNote.hide() } }
    val openCustomFieldsModalBottomSheet = { coroutineScopeForCustomFields.launch { customFieldsModalBottomSheetState.show() } }

    // Restarts on every change of currentBottomSheet. For example, going from null to a type while
    // hidden shows the sheet, and going from a type to null while visible hides it. Switching from
    // one type to another while visible matches neither case, so the sheet stays open and only its
    // content changes.
    LaunchedEffect(currentBottomSheet.value) {
        when {
            currentBottomSheet.value != null && !modalBottomSheetState.isVisible -> modalBottomSheetState.show()
            currentBottomSheet.value == null && modalBottomSheetState.isVisible -> modalBottomSheetState.hide()
        }
    }

    val focusManager = LocalFocusManager.current

    // Also runs on first composition. If isPending is already false while the PENDING_PERMISSION
    // sheet is selected, that sheet closes at once. When isPending later turns false, the same
    // close happens.
    LaunchedEffect(viewModel.isPending.value) {
        if (!viewModel.isPending.value && currentBottomSheet.value == BottomSheetType.PENDING_PERMISSION) {
            modalBottomSheetState.hide()
            viewModel.clearBottomSheet()
        }
    }

    // Receives the annotated text that UserDetail hands back through getNoteAnnotatedText.
    val addressSheetState = remember {
        mutableStateOf(AnnotatedString(""))
    }
    // Holds the custom field passed to CustomFieldsBottomSheet. It is written just before that
    // sheet is shown.
    val selectedField = remember { mutableStateOf("") }
    val outBoundCallNumber = viewModel.outBoundCallNoticeNumber.collectAsState()
    val phone: MutableState<String?> = remember { mutableStateOf(null) }

    // Copies only non-null notice numbers into phone. A null emission keeps the previous
    // selection, so phone goes back to null only in selectRemainder.
    LaunchedEffect(outBoundCallNumber.value) {
        if (outBoundCallNumber.value != null) {
            phone.value = outBoundCallNumber.value
        }
    }

    val alteredScreenOptions = viewModel.profileScreenOptions.collectAsState()

    // Extract values from viewModel once per recomposition
    val contact = viewModel.contact.value
    val isUserStaff = viewModel.isUserStaff.value
    val isBusinessProfile = viewModel.isBusinessProfile.value
    
    // testTagsAsResourceId exposes the test tags of this subtree as resource ids for UI automation
    // tools.
    Column(
        modifier = Modifier.semantics {
            testTagsAsResourceId = true
        }.then(Modifier.fillMaxHeight()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Several values reach differently named parameters: isUserStaff becomes isSavedContact,
        // disableVerificationClick becomes isVerified, and isBusinessProfile becomes showEditIcon.
        // onContactOptionsChanged writes viewModel.isSmsOpen, while the caller's isSmsOpen state
        // is passed separately.
        ProfileHeader(
            modifier = Modifier,
            phoneNumberSelected = phone,
            navigateBack = navigateBack,
            openSheet = openSheet,
            closeSheet = closeSheet,
            onAppointmentEventClick = onAppointmentEventClick,
            onSmsClick = onSmsClick,
            onCallClick = onCallClick,
            onVideoCallClick = onVideoCallClick,
            onEmailClick = onEmailClick,
            contact = contact,
            isSavedContact = isUserStaff,
            onVerificationClick = onVerificationClick,
            isVerified = disableVerificationClick,
            showEditIcon = isBusinessProfile,
            onEditClicked = viewModel::onEditClicked,
            onAddClicked = onAddClicked,
            editButtonGoogleAnalytics = viewModel::editButtonGoogleAnalytics,
            onChangeBottomSheet = viewModel::changeBottomSheet,
            navToOtp = navToOtp,
            openConnectChat = openConnectChat,
            openEarlyAccess = openEarlyAccess,
            isEarlyAccessEnabled = viewModel.showContactVerificationProgress.value,
            onContactOptionsChanged = { value -> viewModel.isSmsOpen.value = value },
            onPhoneClickAction = onPhoneClickAction,
            onEmailClicked = onEmailClicked,
            onBlockDeleteModalInvoked = onBlockDeleteModalInvoked,
            onBlockedEditClicked = {
                viewModel.showCommonConfirmationPopup(ResponsiveModalType.EDIT_BLOCKED_CUSTOMER)
            },
            profileScreenOptions = alteredScreenOptions.value,
            currentBottomSheet = currentBottomSheet,
            isSmsOpen = isSmsOpen
        )

        Spacer(Modifier.height(20.dp))

        // Extract values from viewModel in Composable context
        val viewModelContact = viewModel.contact.value
        val viewModelCustomFields = viewModel.getCustomFields.value
        val viewModelAllFieldInfo = viewModel.getAllFieldInfo.value
        val viewModelCompanyName = viewModel.companyName.value
        // Unlike the state reads around it, getWorkingDays is a function call, so it runs again on
        // every recomposition of this scope.
        val viewModelWorkingDays = viewModel.getWorkingDays()
        val viewModelWorkingHours = viewModel.workingHours.value
        val viewModelTimezone = viewModel.timezone.value
        val viewModelIsUserStaff = viewModel.isUserStaff.value
        val viewModelNote = viewModel.note.value
        val viewModelAboutMeTextString = viewModel.aboutMeTextString
        
        // Only this inner column scrolls, so the header above it stays in place while the details
        // move.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // openBottomSheet stores the field before launching the show, so
            // CustomFieldsBottomSheet recomposes with the new field. showHours is true whenever
            // workingHours is non-null, and a null timezone reaches UserDetail as an empty string.
            UserDetail(
                modifier = Modifier,
                openSheet = openSheet,
                onCopyPhoneNumber = onCopyPhoneNumber,
                onCopyEmail = onCopyEmail,
                openNotesSheet = openSheetNote,
                openBottomSheet = { field ->
                    selectedField.value = field
                    openCustomFieldsModalBottomSheet()
                },
                context = context,
                getNoteAnnotatedText = { address -> addressSheetState.value = address },
                contact = viewModelContact,
                onEmailChanged = { email ->
                    viewModel.email.value = email
                },
                onEmailClicked = onEmailClicked,
                customFields = viewModelCustomFields,
                fieldInfos = viewModelAllFieldInfo,
                companyName = viewModelCompanyName,
                day = viewModelWorkingDays,
                showHours = viewModelWorkingHours != null,
                lTimeZone = viewModelTimezone.orEmpty(),
                isFullProfile = viewModelIsUserStaff,
                note = viewModelNote,
                aboutMeRes = viewModelAboutMeTextString,
                getAddress = viewModel::getAddress,
                onUrlClicked = viewModel::onUrlClicked,
                onChangeBottomSheet = viewModel::changeBottomSheet,
                permission = viewModel.permission.value,
                onSinglePhoneClicked = onSinglePhoneClicked,
                showPendingSheet = viewModel.refreshToEnable.value,
                isPermissionPending = viewModel.isPending.value,
                profileScreenOptions = alteredScreenOptions.value,
                onContactOptionsChanged = { value -> viewModel.isSmsOpen.value = value }
            )

            Spacer(Modifier.height(12.dp))

            // When contact is null, both type and userId are passed as null.
            MoreOptions(
                modifier = Modifier,
                historyClick = onHistoryClick,
                onUpdateClick = onUpdateClick,
                onAssignServiceClick = onAssignServiceClick,
                onTimeOffCLicked = onTimeOffClicked,
                onUpdatePasswordClicked = onUpdatePasswordClicked,
                type = contact?.category,
                userId = contact?.id,
                isAssigned = viewModel.isUserStaff.value,
                onCalendarClicked = viewModel::onCalendarClicked,
                profileScreenOptions = alteredScreenOptions.value,
            )
        }
    }
    // The note sheet is the content of this layout, so the general sheet draws over it when open.
    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetContent = {
            Spacer(Modifier.height(1.dp))
            viewModel.currentBottomSheet.value?.let {
                // Callbacks close the sheet in two ways. closeSheet launches the hide without
                // waiting, so the following statements run while it animates. closeSheetAndAct
                // waits for the hide before clearing and acting. selectRemainder also resets phone
                // to null before forwarding the carrier. startEdit hides without clearing the
                // type, and triggerEmailIntent is forwarded without closing anything.
                SheetLayout(
                    viewModel = viewModel,
                    type = it,
                    copyPhone = { phone ->
                        onCopyPhoneNumber(phone)
                    },
                    closeSheet = { type ->
                        viewModel.clearBottomSheet()
                        closeSheet()
                    },
                    selectRemainder = { carrier ->
                        closeSheet()
                        viewModel.clearBottomSheet()
                        phone.value = null
                        viewModel.onCarrierSelected(carrier)
                    },
                    copyEmail = { onCopyEmail(it) },
                    startEdit = {
                        closeSheet()
                    },
                    blockOrDelete = { selection ->
                        closeSheetAndAct { onEditDeleteSelection(selection) }
                    },
                    resendPrompt = {
                        viewModel.clearBottomSheet()
                        closeSheet()
                        resendClick()
                    },
                    cancelPrompt = {
                        viewModel.clearBottomSheet()
                        closeSheet()
                        cancelClick()
                    },
                    isUpdatesPermissionClick = { requestPermission ->
                        closeSheetAndAct {
                            // Runs only after the general sheet has finished hiding and its type
                            // has been cleared.
                            isUpdatesPermissionClick(requestPermission)
                        }
                    },
                    triggerPhoneCallIntent = { number ->
                        closeSheet()
                        onPhoneClickAction(number)
                    },
                    triggerEmailIntent = onEmailClicked
                )
            }
        }
    ) {
        // Extract viewModel value before creating NoteBottomSheet composable
        val viewModelNoteValue = viewModel.unSaveNote.value
        // Runs during composition, so focus is dropped on every recomposition while the note sheet
        // is hidden. This keeps a keyboard from staying up after the sheet is dismissed.
        if(!modalBottomSheetStateNote.isVisible) focusManager.clearFocus()
        // The editor works on unSaveNote through setUnsaveNote. Saving calls updateNote, then
        // clears focus, then launches the hide of the note sheet.
        NoteBottomSheet(
            currentText = viewModelNoteValue,
            onTextChanged = { viewModel.setUnsaveNote(it) },
            modalBottomSheetState = modalBottomSheetStateNote,
            onNoteSaveClicked = {
                viewModel.updateNote()
                focusManager.clearFocus()
                closeSheetNote()
            },
            viewModel = viewModel,
            context = context
        )
    }
    // Sits outside the layout with its own state and always receives the most recently selected
    // field.
    CustomFieldsBottomSheet(selectedField.value, customFieldsModalBottomSheetState)
}

/**
 * Builds one LinkedCustomField and one FieldInfoUiModel and renders CustomFields with a click
 * handler that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun CustomFieldsPreview() {
    val customFields = listOf<LinkedCustomField>(
        LinkedCustomField(fieldInfoID = "test field")
    )
    val allFi = listOf<FieldInfoUiModel>(
        FieldInfoUiModel("1234", "test", false, "test field"),
    )
    // remember keeps the same lambda instance across recompositions, so CustomFields always
    // receives an identical onValueClicked.
    val customFieldClick = remember {
        { field: String ->

        }
    }
    CustomFields(
        customFields = customFields,
        fieldInfos = allFi,
        onValueClicked = customFieldClick
    )
}

/**
 * Delegates straight to CustomFieldsPreview with no changes.
 */
@Composable
fun CustomFieldsPreviewDefault() {
    CustomFieldsPreview()
}
