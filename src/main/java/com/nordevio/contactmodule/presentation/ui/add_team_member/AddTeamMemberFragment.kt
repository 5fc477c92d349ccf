/*
 * Builds the screen for adding a team member or updating one. A fragment hosts a Compose tree that
 * reads its state from AddTeamMemberViewModel and sends user edits back to it. The header, input
 * fields and two bottom sheets (permission level and assets) draw on that view model state. Their
 * callbacks call view model methods such as onNameEntered, onPermissionChange and
 * onAssetsSelected. After the header's save action, HandleResponses watches the view model's
 * response string to show a progress bar or a toast, and for some outcomes it leaves the screen.
 * Leaving by back or close goes through handleNavigation, and the system back button first closes
 * any open sheet.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.model.staff.invite.ExistingStaffDetail
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.presentation.compose.components.profile.AssetBottomSheet
import com.nordevio.contactmodule.presentation.compose.components.profile.PermissionLevelBottomSheet
import kotlinx.coroutines.launch
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.utils.getOutlinedTextFieldColors
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.presentation.ui.add_update.ErrorText
import com.nordevio.contactmodule.unified.R as UnifiedR
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import kotlinx.coroutines.delay

/**
 * Shows a long toast. In this document it is called only from effects in HandleResponses, so each
 * message appears once per response.
 */
private fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Top bar whose trailing action saves the form. The update flow and the add flow read different
 * view model flags to choose the title and the trailing label.
 */
@Composable
internal fun Header(
    model: AddTeamMemberViewModel,
    onClose: () -> Unit,
) {
    val focusManager = LocalFocusManager.current

    // Only the first component of the isUpdateFlow pair decides the flow here.
    val isUpdateFlow = model.isUpdateFlow.value.first
    val changesEmail = model.changesEmail.value
    val changePermission = model.changePermission.value
    val isButtonEnabled = model.isAddButtonEnabled.value

    val headerTitle = stringResource(
        if (isUpdateFlow) R.string.contact_add_team_member_header_update_team_member_title
        else R.string.contact_common_add_team_member_text
    )

    // In the update flow the Update label is set only when changesEmail and changePermission are
    // both true. For example, changesEmail true with changePermission false gives an empty label.
    // In the add flow only isAddButtonEnabled decides.
    val rightButtonText = if (isUpdateFlow) {
        if (changesEmail && changePermission) {
            stringResource(R.string.contact_common_update_button_text)
        } else {
            ""
        }
    } else {
        if (isButtonEnabled) {
            stringResource(R.string.contact_common_add_button_text)
        } else {
            ""
        }
    }

    // The back action records an analytics event and clears focus from any field before running
    // onClose, which the fragment routes through handleNavigation.
    val leftButtonOnClick: () -> Unit = {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Add_Team_Member_Fragment",
                event = "myteam_addmember_add"
            )
        )
        focusManager.clearFocus()
        onClose()
    }

    // Saving is handed to onCreateContactClicked. Its outcome comes back through
    // handleApiResponses, which HandleResponses reads.
    val rightButtonOnClick: () -> Unit = {
        model.onCreateContactClicked()
        focusManager.clearFocus()
    }

    CommonHeaderWithButton(
        title = headerTitle,
        trailingText = rightButtonText,
        onBackClick = leftButtonOnClick,
        trailingButtonClick = rightButtonOnClick

    )
}

/**
 * Lays out the name, email, permission and optional asset fields from one InputFieldsState.
 * Nothing is stored here: edits leave through the callbacks. The fragment passes its own
 * FocusRequester as requester, so the email-required alert can return focus to the email field.
 */
@Composable
fun MainInputFields(
    state: InputFieldsState,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onAssetClick: () -> Unit,
    onPermissionClick: () -> Unit,
    requester: FocusRequester = remember { FocusRequester() }
) {


    Column(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp)
            .navigationBarsWithImePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        val focusManager = LocalFocusManager.current
        // Pressing IME Next on each field moves focus to the field below it.
        val moveFocusToNext: () -> Unit = {
            focusManager.moveFocus(FocusDirection.Down)
        }


        // The name can't be edited in the update flow.
        TextFieldForName(
            inputWrapper = state.name,
            onValueChange = onNameChange,
            onImeKeyAction = moveFocusToNext,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next
            ),
            enabled = !state.isUpdateFlow
        )

        // Email is locked by its own flag, isEmailUpdateFlow, which is separate from the name's
        // flag. It is the only field given the shared requester.
        TextFieldForEmail(
            inputWrapper = state.email,
            onValueChange = { value ->
                onEmailChange(value)
            },
            onImeKeyAction = moveFocusToNext,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            enabled = !state.isEmailUpdateFlow,
            focusRequester = requester
        )

        PermissionTitleText()

        // Selection fields are read-only, so typed input is ignored
        val onPermissionValueChange: (String) -> Unit = {

        }

        // The permission field reacts only to clicks, and those open the permission sheet through
        // onPermissionClick.
        CustomTextFieldForSelectPermission(
            inputWrapper = state.permission,
            onValueChange = onPermissionValueChange,
            onImeKeyAction = moveFocusToNext,
            onClick = onPermissionClick,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
        )

        // The asset selector is composed only when the product allows asset invites. Even then,
        // isAssetFieldEnabled can show it disabled.
        if (state.isInviteAssetEnabledForProduct) {
            CustomTextFieldForSelectPermission(
                inputWrapper = state.assetNo,
                onValueChange = onPermissionValueChange,
                onImeKeyAction = moveFocusToNext,
                onClick = onAssetClick,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                enabled = state.isAssetFieldEnabled
            )
        }

        // The invitation notice appears only while isSendingEmail is true, and it is formatted
        // with the entered name.
        PermissionDescriptionText(name = state.name.value, isSending = state.isSendingEmail)


    }
}

/**
 * Name input that requests focus for itself whenever it is enabled, rather than relying on a
 * caller's requester.
 */
@Composable
fun TextFieldForName(
    inputWrapper: InputWrapper,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    keyboardOptions: KeyboardOptions,
    enabled: Boolean = true
) {

    val requester = remember {
        FocusRequester()
    }

    // The effect is keyed on enabled, so it runs on first composition and again each time enabled
    // changes. Focus is requested only when enabled is true, so a disabled field never asks for
    // it.
    LaunchedEffect(key1 = enabled) {
        if (enabled) {
            requester.requestFocus()
        }
    }
    ProvideWindowInsets {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            // The field is marked as an error whenever errorMsg is non-null, and that same message
            // is shown below it.
            OutlinedTextField(
                value = inputWrapper.value,
                onValueChange = {
                    onValueChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .wrapContentHeight().focusRequester(requester),
                enabled = enabled,
                label = { Text(inputWrapper.label) },
                isError = (inputWrapper.errorMsg != null),
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions(
                    onAny = { onImeKeyAction() }
                ),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = getOutlinedTextFieldColors()
            )

            inputWrapper.errorMsg?.let {
                ErrorText(it)
            }

        }

    }

}

/**
 * Same layout as the name field, but focus is driven only by the caller's FocusRequester and is
 * never requested here.
 */
@Composable
fun TextFieldForEmail(
    inputWrapper: InputWrapper,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    keyboardOptions: KeyboardOptions,
    enabled: Boolean = true,
    focusRequester: FocusRequester
) {



    ProvideWindowInsets {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            OutlinedTextField(
                value = inputWrapper.value,
                onValueChange = {
                    onValueChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .wrapContentHeight()
                    .focusRequester(focusRequester),
                enabled = enabled,
                label = { Text(inputWrapper.label) },
                isError = (inputWrapper.errorMsg != null),
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions(
                    onAny = { onImeKeyAction() }
                ),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = getOutlinedTextFieldColors()
            )

            inputWrapper.errorMsg?.let {
                ErrorText(it)
            }

        }

    }

}

/**
 * Read-only selector field that runs onClick when tapped. It is used both for the permission level
 * and for assets.
 */
@Composable
fun CustomTextFieldForSelectPermission(
    inputWrapper: InputWrapper,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    onClick: () -> Unit,
    keyboardOptions: KeyboardOptions,
    enabled: Boolean = true
) {
    val requester = remember {
        FocusRequester()
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    )
    {
        // This colour is applied to the value text and the label, and switches to the secondary
        // colour when the selector is disabled.
        val trailingIconColor = if (enabled) Theme.color.text.primary else Theme.color.text.secondary

        // The text field itself is always disabled and read-only, so it accepts no typing. Taps
        // reach onClick only through the clickable modifier and the trailing icon, and both are
        // gated by enabled.
        OutlinedTextField(
            value = inputWrapper.value,
            onValueChange = {
                onValueChange(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight().focusRequester(requester).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        coroutineScope.launch {
                            // Focus moves to the next field first, then onClick runs after a 10 ms
                            // pause. Running both in one coroutine keeps that order.
                            focusManager.moveFocus(FocusDirection.Down)
                            delay(10)
                            onClick()
                        }
                    }),
            enabled = false,
            readOnly = true,
            textStyle = TextStyle(color = trailingIconColor),
            label = {
                Text(
                    inputWrapper.label,
                    color = trailingIconColor
                )
            },
            trailingIcon = {
                IconButton(
                    enabled = enabled,
                    onClick = {
                        coroutineScope.launch {
                            // The icon repeats the same focus-then-click sequence as a tap on the
                            // field.
                            focusManager.moveFocus(FocusDirection.Down)
                            delay(10)
                            onClick()
                        }
                    }) {
                    // When enabled is false, the tint is drawn at alpha 0.38.
                    Icon(
                        painter = painterResource(id = UnifiedR.drawable.ic_country_dropdown),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(4.dp),
                        tint = if (enabled) Color.Unspecified else Color.Unspecified.copy(
                            alpha = 0.38f
                        )

                    )
                }

            },
            isError = (inputWrapper.errorMsg != null),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onAny = { onImeKeyAction() }
            ),
            singleLine = true,
            interactionSource = interactionSource,
            shape = RoundedCornerShape(12.dp),
            colors = getOutlinedTextFieldColors()
        )

    }

}

/**
 * Small caption shown above the permission selector.
 */
@Composable
fun PermissionTitleText() {
    Column(
        modifier = Modifier
            .padding(top = 32.dp, bottom = 8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.contact_add_team_member_select_permission_team_member_permission_title),
            modifier = Modifier
                .padding(start = 6.dp),
            fontSize = 10.sp,
            color = Theme.color.text.secondary
        )
    }
}

/**
 * Notice that the invitation is in progress. It is composed only while isSending is true.
 */
@Composable
fun PermissionDescriptionText(name: String, isSending: Boolean) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The string is formatted with the name even when nothing is shown. Only isSending decides
        // whether the text appears.
        val permissionDescriptionText = String.format(
            stringResource(id = R.string.contact_add_team_member_select_permission_invitation_in_progress_description),
            name
        )

        if (isSending) {

            Text(
                text = permissionDescriptionText,
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp),
                color = Theme.color.text.secondary,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}

@Preview(showSystemUi = true, showBackground = true, device = Devices.PIXEL_3)
@Composable
private fun MainInputFieldsAddFlowPreview() {
    MyApp {
    }
}

@Preview(showSystemUi = true, showBackground = true, device = Devices.PIXEL_3)
@Composable
private fun MainInputFieldsUpdateFlowPreview() {
    MyApp {
    }
}

@Preview(showSystemUi = true, showBackground = true, device = Devices.PIXEL_3)
@Composable
private fun MainInputFieldsStaffPreview() {
    MyApp {
    }
}

@Composable
internal fun HandleResponses(context: Context,model: AddTeamMemberViewModel, onClose: () -> Unit) {
    // The value is matched as a plain string, and any value not listed here shows nothing. Toasts
    // and closing run once per response from an effect, not on every recomposition.
    when (model.handleApiResponses.value) {
        "INVITE_SUCCESS" -> {
            // stringResource is composable, so the message is read during composition and captured
            // by the effect, which can't call it.
            val message = stringResource(id = R.string.contact_toast_message_staff_invited_successfully)
            LaunchedEffect(Unit) {
                showToast(context, message)
                // A successful invite closes the screen after the toast.
                onClose()
            }
        }

        "ERROR_API" -> {
            // A generic API error only shows a toast, and the screen stays open.
            val message = stringResource(id = UnifiedR.string.contact_toast_message_something_went_wrong)
            LaunchedEffect(Unit) {
                showToast(context, message)
            }

            }


        "UPDATE_SUCCESS" -> {
            val message = stringResource(id = R.string.contact_toast_message_permission_updated)
            LaunchedEffect(Unit) {
                showToast(context, message)
                // A successful permission update closes the screen after the toast.
                onClose()
            }
        }

        "ADD_FAIL" -> {
            val message = stringResource(id = R.string.contact_toast_message_unable_to_create_staff)
            LaunchedEffect(Unit) {
                // A failed add only shows a toast, and the screen stays open.
                showToast(context, message)
            }
        }

        "CALL_API" -> {
            // The progress indicator is composed for as long as the value stays CALL_API. It
            // leaves as soon as any other value arrives.
            ComposeProgressBar.CircularProgressBar()
        }

        "INVITE_FAIL" -> {
            val message = stringResource(id = R.string.contact_toast_message_unable_to_invite_staff)
            LaunchedEffect(Unit) {
                // A failed invite only shows a toast, and the screen stays open.
                showToast(context, message)
            }
        }

        "ADD_SUCCESS" -> {
            val message = stringResource(id = R.string.contact_toast_message_staff_created_successfully)
            LaunchedEffect(Unit) {
                showToast(context, message)
                // A successful add closes the screen after the toast.
                onClose()
            }
        }


        "UPDATE_FAIL" -> {
            val message = stringResource(id = R.string.contact_toast_message_permission_update_failed)
            LaunchedEffect(Unit) {
                showToast(context, message)
                // A failed permission update also closes the screen after its toast, unlike the
                // add and invite failures.
                onClose()
            }
        }
    }
}

/**
 * Hosts the Compose screen and owns navigation and the discard-changes dialog.
 */
class AddTeamMemberFragment : Fragment() {
    private val TAG = "AddTeamMemberFragment"

    /**
     * Set in onViewCreated. Compose callbacks read it only when the user acts, which is after
     * that. A read before it is set would throw.
     */
    private lateinit var navController: NavController

    /**
     * Kept so that a second prompt is not stacked on a visible one, and so that it can be
     * dismissed when the view is destroyed.
     */
    private var discardOrLeaveDialog: AlertDialog? = null

    /**
     * Built on first access from the Compose content, so the activity must already be attached.
     */
    private val viewModel by lazy {
        val args by navArgs<AddTeamMemberFragmentArgs>()
        // existingStaffDetail is filled only when updateStaff equals exactly "Yes". Any other
        // value, "yes" included, passes null.
        val factory = AddTeamMemberViewModel.Factory(
            app = requireActivity().application,
            existingStaffDetail = if (args.updateStaff == "Yes") ExistingStaffDetail(
                userId = args.userId,
                email = args.email,
                fullName = args.fullName,
                currentPermission = args.currentPermission,
                requestPermission = args.requestPermission,
                invitationStatus = args.invitationStatus
            ) else null,
            stringRepository = StringRepository(requireActivity()),
            inputValidator = InputValidator(requireActivity())
        )
        // Scoped to this fragment, so the factory is used only when no AddTeamMemberViewModel
        // exists for it yet. Later lookups return the same instance.
        ViewModelProvider(this, factory)[AddTeamMemberViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = findNavController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is a ComposeView with no XML layout, and all UI comes from setContent.
        return ComposeView(requireContext()).apply {
            this.setContent {
                MyApp {
                    val context = LocalContext.current
                    val focusRequester = remember { FocusRequester() }
                    // collectAsState turns the view model's flows into Compose state, so every new
                    // value recomposes the readers below.
                    val inputFields = viewModel.inputFieldsState.collectAsState()
                    val assetAccounts = viewModel.assetAccountList.collectAsState()
                    val selectedAssets = viewModel.selectedAssets.collectAsState()

                    val modalSheetPermissionState = rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden
                    )
                    // The asset sheet skips the half-expanded state, so show opens it fully.
                    val assetUiState = rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Hidden,
                        skipHalfExpanded = true
                    )

                    val coroutineScope = rememberCoroutineScope()
                    // Back closes the permission sheet first, then the asset sheet. Only when
                    // neither is visible does it leave through handleNavigation. Each press does
                    // just one of these.
                    BackHandler(onBack = {
                        when {
                            modalSheetPermissionState.isVisible -> coroutineScope.launch {
                                modalSheetPermissionState.hide()
                            }

                            assetUiState.isVisible -> coroutineScope.launch {
                                assetUiState.hide()
                            }

                            else -> handleNavigation(navController, context)
                        }
                    })

                    Column {
                        // The header's close action goes through the same discard check as the
                        // back button.
                        Header(model = viewModel) {
                            handleNavigation(navController, context)
                        }

                        MainInputFields(
                            state = inputFields.value,
                            onNameChange = {
                                viewModel.onNameEntered(it)
                            },
                            onEmailChange = {
                                viewModel.onEmailEntered(it)
                            },
                            onAssetClick = {
                                coroutineScope.launch {
                                    assetUiState.show()
                                }
                            },
                            onPermissionClick = {
                                if (viewModel.changesEmail.value) {
                                    // With changesEmail true the permission sheet opens. If
                                    // changesName is false at that point, onNameEntered is also
                                    // called with an empty string.
                                    coroutineScope.launch {
                                        modalSheetPermissionState.show()
                                    }

                                    if (!viewModel.changesName.value) {
                                        viewModel.onNameEntered("")
                                    }
                                } else {
                                    // With changesEmail false the sheet stays closed here and the
                                    // alert flag is raised instead.
                                    viewModel.showEmailSelectAlert(true)
                                }
                            },
                            requester = focusRequester
                        )
                    }

                    // Successful responses and failed permission updates leave directly with
                    // navigateUp and skip the discard prompt.
                    HandleResponses(context = context, viewModel) {
                        navController.navigateUp()
                    }

                    // The alert shows once each time the flag is set. The OK button clears it,
                    // after returning focus to the input field and hiding the permission sheet
                    // opened here; cancelling the alert clears it and hides the sheet too.
                    if (viewModel.showEmailSelectAlert.value) {
                        val optionColor = Theme.color.text.primary.toArgb()
                        LaunchedEffect(Unit) {
                        // show suspends while the sheet animates. Launching it in its own
                        // coroutine lets the dialog open without waiting for that animation.
                        coroutineScope.launch { modalSheetPermissionState.show() }

                        Dialogs().showNativeDialog(
                            context = requireContext(),
                            title = getString(R.string.contact_add_team_member_dialog_email_required_title),
                            description = getString(R.string.contact_add_team_member_dialog_email_required_description),
                            negativeOptionTitle = "",
                            positiveOptionTitle = getString(com.nordevio.contactmodule.R.string.contact_common_ok_text),
                            positiveOptionColor = optionColor,
                            negativeOptionColor = optionColor,
                            negativeOptionClick = { },
                            positiveOptionClick = {
                                focusRequester.requestFocus()
                                coroutineScope.launch {
                                    modalSheetPermissionState.hide()
                                }
                                viewModel.showEmailSelectAlert(false)
                            },
                            isCancelable = true,
                            isTouchableOutside = true,
                            isTouchOutSide = {
                                coroutineScope.launch { modalSheetPermissionState.hide() }
                                viewModel.showEmailSelectAlert(false)
                            }
                        )
                        }
                    }

                    // A missing permission id is passed to the sheet as an empty string.
                    val crtPermissionId: String =
                        inputFields.value.permission.id ?: ""
                    // Picking a permission hides the sheet without waiting for the animation. The
                    // id and name go to the view model at once.
                    PermissionLevelBottomSheet(
                        permissionOptions = viewModel.listPermissionTriple,
                        selectedPermissionId = crtPermissionId,
                        modalBottomSheetState = modalSheetPermissionState,
                        onPermissionSelected = { id, name ->
                            coroutineScope.launch {
                                modalSheetPermissionState.hide()
                            }
                            viewModel.onPermissionChange(id, name)
                        }
                    )

                    // Applying assets works the same way: the sheet hides in the background and
                    // the selection goes to onAssetsSelected at once.
                    AssetBottomSheet(
                        modalBottomSheetState = assetUiState,
                        assetAccountList = assetAccounts.value,
                        preSelectedAssets = selectedAssets.value,
                        applyAssets = { assetAccounts ->
                            coroutineScope.launch {
                                assetUiState.hide()
                            }
                            viewModel.onAssetsSelected(assetAccounts)
                        }
                    )
                }
            }
        }
    }

    private fun handleNavigation(navController: NavController, context: Context) {
        // Only changesName is checked here. When it is false the screen leaves at once with no
        // prompt.
        if (viewModel.changesName.value) {
            showDiscardOrLeaveDialog(context)
        } else {
            navController.navigateUp()
        }
    }

    private fun showDiscardOrLeaveDialog(context: Context) {
        // Returns early if a prompt is already visible, so repeated back presses open only one
        // dialog.
        if (discardOrLeaveDialog?.isShowing == true) return

        val dialogContent = context.getString(R.string.contact_common_dialog_discard_changes_title)
        val cancel = context.getString(com.nordevio.contactmodule.unified.R.string.contact_common_cancel_text)
        val discard = context.getString(R.string.contact_common_discard_text)

        // Discard navigates up, while Cancel just closes the dialog and keeps the user on the
        // screen. isCancelable lets back dismiss the dialog as well.
        discardOrLeaveDialog = context.createNativeDialog(
            DialogConfig(
                title = dialogContent,
                positiveButtonTitle = discard,
                negativeButtonTitle = cancel,
                onPositiveClick = { navController.navigateUp() },
                onNegativeClick = { },
                isCancelable = true
            )
        )
        discardOrLeaveDialog?.show()
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes away so its window doesn't outlive the
        // fragment's view. Clearing the field lets a new dialog be built next time.
        discardOrLeaveDialog?.dismiss()
        discardOrLeaveDialog = null
        super.onDestroyView()
    }
}
