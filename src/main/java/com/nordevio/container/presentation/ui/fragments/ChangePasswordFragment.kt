/*
 * Renders a change-password screen as Compose content inside a Fragment, reading state from
 * ChangePasswordViewModel and sending every user edit back through its onEvent method. Two user
 * actions start work on the view model: the header's trailing update action calls changePassword,
 * and the reset-link row calls sendForgotPasswordRequest; both first switch on the progress flag.
 * The view model's state then drives what is drawn: the update label, the dimming overlay, the
 * field errors, navigation back and the snackbar. Two one-shot flags, navigateBack and
 * showResetPasswordSnackBar, are written back to their idle values by this screen right after it
 * acts on them, so each setting triggers only once.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.container.R
import com.nordevio.container.presentation.helper.Helper
import com.nordevio.container.presentation.ui.compose.ChangePasswordEvent
import com.nordevio.container.presentation.ui.compose.components.OutlinedPasswordTextField
import com.nordevio.container.presentation.viewmodel.ChangePasswordViewModel
import com.nordevio.container.presentation.viewmodel.ResetPasswordMessageState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt injection comes through the Hilt_ChangePasswordFragment superclass named in the annotation,
 * so dependencies are in place before the fragment's own lifecycle code runs.
 */
@AndroidEntryPoint(Fragment::class)
class ChangePasswordFragment : Hilt_ChangePasswordFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes,
     * and the same instance serves both the root content and PasswordsLayout.
     */
    private val changePasswordViewModel: ChangePasswordViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is built in code rather than inflated: a ComposeView whose entire UI comes from
        // the setContent block.
        return ComposeView(requireContext()).apply {
            this.setContent {
                // With this strategy the composition is disposed when the fragment's view-tree
                // lifecycle is destroyed, not when the view detaches from its window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                // These four values are read once per composition of this block; the update label,
                // overlay, navigation and snackbar below all branch on them.
                val isCreateButtonEnabled = changePasswordViewModel.areAllFieldsValid.value
                val showProgressBar = changePasswordViewModel.showProgressBar.value
                val navigateBack = changePasswordViewModel.navigateBack.value
                val showResetPasswordSnackBar = changePasswordViewModel.showResetPasswordSnackBar.value

                // The scaffold's snackbarHostState is shared by two parts: the
                // CustomComposeSnackBar that draws messages and the LaunchedEffect further down
                // that posts them.
                val scaffoldState = rememberScaffoldState()
                val coroutineScope = rememberCoroutineScope()

                // testTagsAsResourceId exposes the customTestTag tags as resource ids for UI
                // automation. The snackbarHost lambda only references the state and emits nothing;
                // visible snackbars come from CustomComposeSnackBar inside the Box.
                Scaffold(modifier = Modifier.semantics {
                    testTagsAsResourceId = true
                }, scaffoldState = scaffoldState, snackbarHost = { scaffoldState.snackbarHostState }, content = { paddingValues ->

                    Box(modifier = Modifier
                        .padding(paddingValues)
                        .background(Theme.color.background.canvas)
                        .fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // The header and fields sit in this Column. The overlay and snackbar are
                        // later children of the enclosing Box, so they draw on top of it.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            val title = stringResource(id = R.string.container_change_password_screen_update_your_password)
                            // When not all fields are valid, the header gets an empty trailing
                            // label instead of the update text.
                            val buttonText =
                                if (isCreateButtonEnabled) stringResource(id = R.string.container_change_password_screen_update_button) else ""

                            // The back action publishes "passwordUpdated" with isPasswordUpdated =
                            // false before navigating up, so the previous destination gets a
                            // result. The update action logs analytics and hides the keyboard;
                            // without internet it stops there and shows no message.
                            CommonHeaderWithButton(
                                title = title, trailingText = buttonText, onBackClick = {
                                    setFragmentResult(
                                        "passwordUpdated", bundleOf(
                                            "isPasswordUpdated" to false
                                        )
                                    )
                                    findNavController().navigateUp()
                                }, trailingButtonClick = {
                                    AnalyticsHelper.trackEvent(AnalyticsEvent(event = "Change_Password_Fragment", component = "myprofile_chngpaswrd_update"))
                                    Helper.hideKeyboard(requireActivity() as Activity)
                                    if (com.nordevio.androidcommons.utils.Helper().isInternetAvailable(requireContext())) {
                                        // The progress flag goes on before the request starts, so
                                        // the overlay appears at once. This screen only ever sets
                                        // it to true; it never clears it.
                                        changePasswordViewModel.onEvent(ChangePasswordEvent.ShowProgressBar(true))
                                        changePasswordViewModel.changePassword()
                                    }
                                }, trailingDescription = "update"
                            )

                            Spacer(Modifier.height(16.dp))

                            PasswordsLayout()
                        }

                        // While showProgressBar is true, a half-transparent white layer fills the
                        // whole Box over the form, with a centred spinner.
                        if (showProgressBar) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White.copy(alpha = 0.5f)),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(40.dp),
                                    color = Theme.color.text.primary
                                )
                            }
                        }

                        // The flag is reset before navigateUp runs, so a later recomposition
                        // cannot navigate a second time. For example, true leads to one reset to
                        // false and exactly one navigateUp call.
                        if (navigateBack) {
                            changePasswordViewModel.navigateBack.value = false
                            findNavController().navigateUp()
                        }

                        // If no snackbar is currently showing, the message argument falls back to
                        // the reset-email-sent string.
                        CustomSnackBar.CustomComposeSnackBar(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            snackBarHostState = scaffoldState.snackbarHostState,
                            snackBarMessage = scaffoldState.snackbarHostState.currentSnackbarData?.message
                                ?: stringResource(R.string.container_change_password_screen_password_reset_email_sent),
                            actionText = "",
                            showIcon = true
                        )

                        // Any state other than Hide means a message is waiting to be shown.
                        if (showResetPasswordSnackBar != ResetPasswordMessageState.Hide) {

                            // An Error state carries its own string resource id, which is resolved
                            // here. Every other non-Hide state shows the reset-email-sent text
                            // instead. For example, Error(res) displays the string for res.
                            val message = if (showResetPasswordSnackBar is ResetPasswordMessageState.Error)
                                stringResource(id = (showResetPasswordSnackBar as ResetPasswordMessageState.Error).errorMessageRes) else
                                stringResource(R.string.container_change_password_screen_password_reset_email_sent)

                            // Keyed on the state value, the effect posts a message once for each
                            // new value. showSnackbar suspends until the snackbar is dismissed.
                            // Resetting the state to Hide just below removes this branch on the
                            // next recomposition, which cancels the effect. Launching into the
                            // remembered scope keeps the snackbar running after that cancellation.
                            LaunchedEffect(showResetPasswordSnackBar) {
                                coroutineScope.launch {

                                    scaffoldState.snackbarHostState.showSnackbar(message)
                                }
                            }

                            // The state goes back to Hide in the same composition, so the same
                            // message is never queued twice.
                            changePasswordViewModel.showResetPasswordSnackBar.value = ResetPasswordMessageState.Hide
                        }
                    }

                })
            }
        }
    }

    /**
     * Draws only the canvas background and a spacer, with none of the header or password fields.
     */
    @Composable
    fun Preview() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.color.background.canvas),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {

                Spacer(Modifier.height(16.dp))
            }
        }
    }

    /**
     * Every field's displayed value comes from the view model, and each keystroke goes back
     * through onEvent. This makes the view model the single owner of the text and of the
     * validation flags.
     */
    @Composable
    fun PasswordsLayout() {

        val currentPassword = changePasswordViewModel.currentPassword.value
        val newPassword = changePasswordViewModel.newPassword.value
        val confirmNewPassword = changePasswordViewModel.confirmNewPassword.value
        val isNewPasswordValid = changePasswordViewModel.isNewPasswordValid.value
        val arePasswordsMatching = changePasswordViewModel.arePasswordsMatching.value
        val currentPasswordValidationFailed = changePasswordViewModel.currentPasswordValidationFailed.value
        val focusManager = LocalFocusManager.current


        // This runs again only when the flag changes. When the current password is rejected, it
        // waits 100 ms and then moves focus up, so the user can correct it and try again.
        LaunchedEffect(currentPasswordValidationFailed) {
            if (currentPasswordValidationFailed) {
                delay(100L)
                focusManager.moveFocus(FocusDirection.Up)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // This field takes focus when the screen opens. The keyboard's Next action moves focus
            // down to the next focusable element.
            OutlinedPasswordTextField(
                labelText = stringResource(R.string.container_change_password_screen_current_password),
                valueText = currentPassword,
                textFieldTestTag = "current_password",
                trailingIconTestTagPrefix = "current_password",
                onValueChange = { changePasswordViewModel.onEvent(ChangePasswordEvent.CurrentPassword(it)) },
                onImeKeyAction = { focusManager.moveFocus(FocusDirection.Down) },
                autoFocus = true,
                isError = currentPasswordValidationFailed,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password, imeAction = ImeAction.Next
                )
            )

            // The "incorrect password" text shows only while the view model reports that the
            // current password was rejected.
            if (currentPasswordValidationFailed) {
                Text(
                    stringResource(R.string.container_change_password_screen_this_password_is_incorrect),
                    modifier = Modifier
                        .padding(start = 18.dp, top = 2.dp)
                        .customTestTag(tag = "current_password_error_message"),
                    color = Theme.color.text.critical,
                    letterSpacing = 0.1.sp,
                    style = Theme.typography.text.t12.regular.copy(
                        textAlign = TextAlign.Left
                    )
                )
            }

            // The clip comes before clickable, so the ripple is confined to the rounded 12 dp
            // shape. The test tag is applied to the whole row.
            Row(modifier = Modifier
                .customTestTag(tag = "password_reset")
                .wrapContentWidth()
                .padding(start = 12.dp, top = 8.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.background.canvasSecondary)
                ) {
                    AnalyticsHelper.trackEvent(AnalyticsEvent(event = "Change_Password_Fragment", component = "myprofile_chngpaswrd_rstlink"))
                    // The email comes from session preferences. If it is null, the click still
                    // logs analytics but does nothing else: no progress overlay and no request.
                    val userEmail = SessionAppPreferences.userEmail

                    userEmail?.run {
                        // Focus is cleared and the keyboard hidden before the overlay appears, so
                        // the overlay does not sit above an open keyboard.
                        focusManager.clearFocus()
                        Helper.hideKeyboard(requireActivity() as Activity)
                        changePasswordViewModel.onEvent(ChangePasswordEvent.ShowProgressBar(true))
                        changePasswordViewModel.sendForgotPasswordRequest(userEmail)
                    }
                }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

                Row(modifier = Modifier.padding(horizontal = 4.dp, vertical = 3.dp), verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.container_change_password_screen_get_password_reset_link),
                        color = Theme.color.text.primary,
                        style = Theme.typography.text.t12.regular.copy(
                            textAlign = TextAlign.Left
                        )
                    )

                    // This drawable comes from another module's R class, not from this module's R.
                    Icon(painter = painterResource(com.example.scheduling.R.drawable.ic_reset_arrow_right), contentDescription = "Arrow right", modifier = Modifier.padding(top = 1.dp), tint = Theme.color.icon.primary)
                }
            }

            Spacer(Modifier.height(8.dp))

            // An error is flagged only when the field is non-blank and invalid. For example, ""
            // never shows an error, while a non-blank value the view model marks invalid does.
            OutlinedPasswordTextField(
                labelText = stringResource(R.string.container_change_password_screen_new_password),
                valueText = newPassword,
                textFieldTestTag = "new_password",
                trailingIconTestTagPrefix = "new_password",
                onValueChange = { changePasswordViewModel.onEvent(ChangePasswordEvent.NewPassword(it)) },
                onImeKeyAction = { focusManager.moveFocus(FocusDirection.Down) },
                autoFocus = false,
                isError = newPassword.isNotBlank() && !isNewPasswordValid,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password, imeAction = ImeAction.Next
                )
            )

            // The requirements text is always shown. Only its colour changes, switching to
            // critical under the same condition as the field error above.
            Text(
                text = stringResource(R.string.container_change_password_screen_your_password_details),
                modifier = Modifier
                    .padding(start = 18.dp, top = 2.dp)
                    .customTestTag(tag = "new_password_error_message"),
                color = if (newPassword.isNotBlank() && !isNewPasswordValid) Theme.color.text.critical else Theme.color.text.secondary,
                letterSpacing = 0.1.sp,
                style = Theme.typography.text.t12.regular.copy(
                    textAlign = TextAlign.Left
                )
            )

            Spacer(Modifier.height(16.dp))

            // This field's IME action is Done, and Done clears focus instead of moving it. A
            // mismatch shows only once something has been typed, so an empty confirmation is never
            // flagged.
            OutlinedPasswordTextField(
                labelText = stringResource(R.string.container_change_password_screen_confirm_new_password),
                valueText = confirmNewPassword,
                textFieldTestTag = "confirm_new_password",
                trailingIconTestTagPrefix = "confirm_new_password",
                onValueChange = { changePasswordViewModel.onEvent(ChangePasswordEvent.ConfirmNewPassword(it)) },
                onImeKeyAction = { focusManager.clearFocus() },
                autoFocus = false,
                isError = confirmNewPassword.isNotBlank() && !arePasswordsMatching,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password, imeAction = ImeAction.Done
                )
            )

            // Uses the same condition as the field's isError above, so the mismatch text and the
            // red outline appear and disappear together.
            if (confirmNewPassword.isNotBlank() && !arePasswordsMatching) {
                Text(
                    text = stringResource(R.string.container_change_password_screen_password_doesnt_match),
                    modifier = Modifier
                        .padding(start = 18.dp, top = 2.dp)
                        .customTestTag(tag = "confirm_new_password_error_message"),
                    color = Theme.color.text.critical,
                    letterSpacing = 0.1.sp,
                    style = Theme.typography.text.t12.regular.copy(
                        textAlign = TextAlign.Left
                    )
                )
            }

            // A static information row: the icon uses a fixed grey tint rather than a theme
            // colour, followed by the logout notice string.
            Row(modifier = Modifier
                .wrapContentWidth()
                .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                Icon(painter = painterResource(com.example.scheduling.R.drawable.ic_information_circle), contentDescription = "Information", tint = Color(0xFF8596A3))
                Text(
                    stringResource(R.string.container_change_password_screen_updating_password_logout),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Theme.color.text.secondary,
                    letterSpacing = 0.1.sp,
                    style = Theme.typography.text.t12.regular.copy(
                        textAlign = TextAlign.Left
                    )
                )
            }
        }
    }
}
