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

class AddTeamMemberFragment : Fragment() {
    private val TAG = "AddTeamMemberFragment"

    private lateinit var navController: NavController

    private var discardOrLeaveDialog: AlertDialog? = null

    /**
     * Built lazily because navArgs and requireActivity need an attached fragment. Existing staff
     * details are passed only when updateStaff is exactly "Yes"; any other value opens the screen
     * with no existing staff.
     */
    private val viewModel by lazy {
        val args by navArgs<AddTeamMemberFragmentArgs>()
        val factory = AddTeamMemberViewModel.Factory(
            activity = requireActivity().application,
            existingStaff = if (args.updateStaff == "Yes") ExistingStaffDetail(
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
        ViewModelProvider(this, factory)[AddTeamMemberViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here rather than in onCreateView; the Compose callbacks that read it only run on
        // user input, after this has been assigned.
        navController = findNavController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            this.setContent {
                MyApp {
                    val context = LocalContext.current
                    val focusRequester = remember { FocusRequester() }
                    val inputFields = viewModel.inputFieldsState.collectAsState()
                    val assetAccounts = viewModel.assetAccountList.collectAsState()
                    val selectedAssets = viewModel.selectedAssets.collectAsState()

                    val modalSheetPermissionState = rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden
                    )
                    val assetUiState = rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Hidden,
                        skipHalfExpanded = true
                    )

                    val coroutineScope = rememberCoroutineScope()
                    // Each back press does one thing: it closes the permission sheet if visible,
                    // else the asset sheet, and only when neither is visible leaves the screen
                    // through the discard check.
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
                        Header(viewModel = viewModel) {
                            handleNavigation(navController, context)
                        }

                        MainInputFields(
                            inputFields = inputFields.value,
                            nameEnteredByUser = {
                                viewModel.onNameEntered(it)
                            },
                            emailEnteredByUser = {
                                viewModel.onEmailEntered(it)
                            },
                            assetSelectByUser = {
                                coroutineScope.launch {
                                    assetUiState.show()
                                }
                            },
                            permissionSelectByUser = {
                                if (viewModel.changesEmail.value) {
                                    coroutineScope.launch {
                                        modalSheetPermissionState.show()
                                    }

                                    // When the name was never edited, an empty name is submitted
                                    // before the permission sheet is used.
                                    if (!viewModel.changesName.value) {
                                        viewModel.onNameEntered("")
                                    }
                                } else {
                                    viewModel.showEmailSelectAlert(true)
                                }
                            },
                            focusRequester = focusRequester
                        )
                    }

                    // A response handled here leaves the screen directly, without the discard
                    // prompt.
                    HandleResponses(context = context, viewModel) {
                        navController.navigateUp()
                    }

                    // This block runs while the alert flag stays set. Only the OK button clears
                    // it, after returning focus to the input field and hiding the permission sheet
                    // opened here.
                    if (viewModel.showEmailSelectAlert.value) {
                        coroutineScope.launch { modalSheetPermissionState.show() }

                        Dialogs().showNativeDialog(
                            activity = requireContext(),
                            title = getString(R.string.contact_add_team_member_dialog_email_required_title),
                            message = getString(R.string.contact_add_team_member_dialog_email_required_description),
                            negativeButtonText = "",
                            positiveButtonText = getString(com.nordevio.contactmodule.R.string.contact_common_ok_text),
                            positiveButtonColor = Theme.color.text.primary.toArgb(),
                            negativeButtonColor = Theme.color.text.primary.toArgb(),
                            negativeButtonClick = { },
                            positiveButtonClick = {
                                focusRequester.requestFocus()
                                coroutineScope.launch {
                                    modalSheetPermissionState.hide()
                                }
                                viewModel.showEmailSelectAlert(false)
                            },
                            isCancelable = true,
                            isOutsideCancelable = true,
                            horizontalOrientation = false,
                            showCloseIcon = false
                        )
                    }

                    // A null permission id is passed as an empty string because the sheet takes a
                    // non-null selected id.
                    val crtPermissionId: String =
                        inputFields.value.permission.id ?: ""
                    PermissionLevelBottomSheet(
                        listPermissionTriple = viewModel.listPermissionTriple,
                        selectedPermission = crtPermissionId,
                        modalSheetState = modalSheetPermissionState,
                        permissionTitleClick = { id, name ->
                            coroutineScope.launch {
                                // The sheet is hidden before the choice is applied, so picking an
                                // item both closes it and updates the permission.
                                modalSheetPermissionState.hide()
                            }
                            viewModel.onPermissionChange(id, name)
                        }
                    )

                    AssetBottomSheet(
                        modalSheetUiState = assetUiState,
                        assetAccounts = assetAccounts.value,
                        selectedAssets = selectedAssets.value,
                        done = { assetAccounts ->
                            coroutineScope.launch {
                                // The assets chosen in the sheet replace the view model's
                                // selection once Done is pressed.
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
        // Only a changed name triggers the discard prompt; leaving with just an edited email or
        // permission goes straight back.
        if (viewModel.changesName.value) {
            showDiscardOrLeaveDialog(context)
        } else {
            navController.navigateUp()
        }
    }

    private fun showDiscardOrLeaveDialog(context: Context) {
        // Repeated back presses while the prompt is open must not stack a second dialog.
        if (discardOrLeaveDialog?.isShowing == true) return

        val dialogContent = context.getString(R.string.contact_common_dialog_discard_changes_title)
        val cancel = context.getString(com.nordevio.contactmodule.unified.R.string.contact_common_cancel_text)
        val discard = context.getString(R.string.contact_common_discard_text)

        // Discard leaves the screen; Cancel only closes the dialog and keeps the edits.
        discardOrLeaveDialog = createNativeDialog(
            context,
            DialogConfig(
                contentDescription = dialogContent,
                positiveText = discard,
                negativeText = cancel,
                positiveClick = { navController.navigateUp() },
                negativeClick = { },
                isCancelable = true,
                horizontalOrientation = true
            )
        )
        discardOrLeaveDialog?.show()
    }

    override fun onDestroyView() {
        // The dialog is tied to this view's context, so it is dismissed with the view to avoid a
        // leaked window. It is then cleared so the next view builds a fresh one.
        discardOrLeaveDialog?.dismiss()
        discardOrLeaveDialog = null
        super.onDestroyView()
    }

}
