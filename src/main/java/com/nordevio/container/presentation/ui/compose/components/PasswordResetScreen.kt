/*
 * Renders a stateless password reset form: an email field, an optional inline error, a submit
 * button and a logo, with a progress overlay while loading. All displayed data comes in through
 * ResetPasswordUiState, and every user action leaves through the three callback lambdas. The
 * screen itself keeps only a focus requester and the software keyboard controller. Both the
 * keyboard Go action and the button hide the keyboard before calling onResetPasswordClicked. Two
 * launched effects focus the email field once on entry and show a toast whenever the success flag
 * or error message changes.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.InputErrorMsgView
import com.nordevio.contactmodule.domain.utils.showToast
import com.nordevio.container.R
import com.nordevio.container.presentation.state.ResetPasswordUiState

/**
 * Composable function for the Reset Password screen.
 *
 * This screen allows users to reset their password by providing their email address.
 * It includes error handling, and UI elements for input fields, buttons, and logo display.
 *
 * @param uiState The current [ResetPasswordUiState] containing screen state, input values, and error messages.
 * @param onResetPasswordClicked Lambda invoked when the "Reset Password" button is clicked or the Go keyboard action is triggered.
 * @param onBackPress Lambda invoked when the back navigation arrow in the top bar is clicked.
 * @param onEmailChanged Lambda invoked with the new email string as the input field value changes.
 */
@Composable
fun ResetPasswordScreen(
    uiState: ResetPasswordUiState,
    onResetPasswordClicked: () -> Unit,
    onBackPress: () -> Unit,
    onEmailChanged: (String) -> Unit,
) {
    // Read here because the toast effect at the bottom needs a Context.
    val context = LocalContext.current
    // Remembered so the same requester stays attached to the text field across recompositions; the
    // launched effect below calls requestFocus on it.
    val focusRequester = remember { FocusRequester() }
    // Can be null when no software keyboard controller is available, which is why both hide calls
    // use a safe call.
    val localKeyboardController = LocalSoftwareKeyboardController.current

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            CommonHeader(
                title = stringResource(id = R.string.container_reset_password_screen_forgot_password_title),
                onBackClick = onBackPress
            )
        },
    ) { paddingValue ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue)
                .background(color = Theme.color.background.canvas)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The field is controlled: the typed text appears only after onEmailChanged leads to a
            // new uiState.email. isError is the negation of isValidEmail, so an invalid email
            // draws the field in its error style.
            CommonOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                value = uiState.email,
                testTag = "email",
                label = stringResource(R.string.container_email_hint),
                isError = !uiState.isValidEmail,
                onValueChange = onEmailChanged,
                options = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Go
                ),
                actions = KeyboardActions(
                    onGo = remember(localKeyboardController, onResetPasswordClicked) {
                        {
                            // The keyboard is hidden first, so it is already dismissed when the
                            // submit callback starts work such as showing the loading overlay.
                            localKeyboardController?.hide()
                            onResetPasswordClicked()
                        }
                    }
                )
            )

            // errorMessage holds a string resource id, and null hides the inline message. The
            // effect below also toasts the same id, so an error appears both inline and as a
            // toast.
            if (uiState.errorMessage != null) {
                InputErrorMsgView(messageResId = uiState.errorMessage)
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The click lambda is remembered with the controller and callback as keys, so it is
            // rebuilt only when one of them changes; it repeats the Go action's hide-then-submit
            // order.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                tag = "submit",
                buttonText = stringResource(R.string.container_reset_password_screen_reset_password),
                textPadding = PaddingValues(horizontal = 4.dp, vertical = 4.dp),
                textStyle = Theme.typography.text.t14.strong,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent,
                    contentColor = Theme.color.text.inverse,
                    disabledBackgroundColor = Theme.color.background.neutralDisabled,
                    disabledContentColor = Theme.color.text.onPrimaryDisabled
                ),
                onClick = remember(localKeyboardController, onResetPasswordClicked) {
                    {
                        localKeyboardController?.hide()
                        onResetPasswordClicked()
                    }
                },
            )
            Spacer(modifier = Modifier.height(48.dp))

            // The logo drawable comes from a different module's R class than the strings used on
            // this screen.
            Image(
                painter = painterResource(id = com.example.scheduling.R.drawable.ic_brand_logo),
                contentDescription = stringResource(R.string.container_login_logo_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("setmore_logo")
            )
        }

        // Declared after the Column in the same Scaffold content, so it draws on top, and its
        // canvas background hides the form while isLoading is true. The form stays composed
        // underneath.
        if (uiState.isLoading) {
            CommonCircularProgressBar(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValue)
                    .background(color = Theme.color.background.canvas)
            )
        }

        // With Unit as the key, this runs once when the screen enters composition, not on later
        // recompositions.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // Restarts only when isSuccess or errorMessage changes. When isSuccess is true, the
        // success toast is shown and any error is ignored. For example, errorMessage going from
        // null to an id shows one toast, but the same id arriving again does not restart the
        // effect.
        LaunchedEffect(uiState.isSuccess, uiState.errorMessage) {
            if (uiState.isSuccess) {
                context.showToast(R.string.container_reset_password_screen_reset_long_message)
            } else {
                uiState.errorMessage?.let { error ->
                    context.showToast(error)
                }
            }
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PasswordResetScreenPreview() {
    val uiState = ResetPasswordUiState(
        email = ""
    )
    // The first two empty lambdas fill onResetPasswordClicked and onBackPress, and the trailing
    // lambda is onEmailChanged.
    ResetPasswordScreen(uiState, {}, {}) {}
}
