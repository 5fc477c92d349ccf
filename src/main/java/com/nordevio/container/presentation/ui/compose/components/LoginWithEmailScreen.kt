/*
 * Renders a stateless email-and-password login form: every shown value comes from LoginUiState,
 * and every user action goes to a callback supplied by the caller. The caller owns the state.
 * Typing calls onEmailChanged or onPasswordChanged, and the screen recomposes when the caller
 * passes back a new uiState. The isValidEmail and isValidPassword flags only switch error styling
 * and the email error message; neither login path checks them before calling onLoginClicked. On
 * first display the email field takes focus once, and both the password Go key and the login
 * button hide the keyboard before calling onLoginClicked.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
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
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.getErrorColor
import com.nordevio.container.R
import com.nordevio.container.presentation.state.LoginUiState

/**
 * Composable for the login with email page
 *
 */
@Composable
fun LoginWithEmailScreen(
    uiState: LoginUiState,
    onLoginClicked: () -> Unit,
    onBackPress: () -> Unit,
    onPasswordChanged: (String) -> Unit,
    onEmailChanged: (String) -> Unit,
    onEmailFocusChanged: () -> Unit,
    onForgotPasswordClicked: (String) -> Unit
) {
    // Remembered so the same requester survives recomposition; it is attached to the email field
    // and later used by the LaunchedEffect, so both must refer to this one instance.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // The controller is nullable, which is why both submit lambdas call hide through a safe call
    // and still run onLoginClicked when it is null.
    val keyboard = LocalSoftwareKeyboardController.current
    // This is to prevent requestFocus when Rotation change
    // the flag survives rotation changes, so relaunching won't request focus again
    var mustRequestFocus by rememberSaveable { mutableStateOf(true) }
    // The top bar holds only the back button, whose icon has an empty content description and so
    // gives accessibility services no label.
    Scaffold(
        topBar = {
            IconButton(
                modifier = Modifier.testTag("back"),
                onClick = onBackPress
            ) { Icon(painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_back_arrow), "") }
        },
        modifier =
            Modifier
                .fillMaxSize()
                .semantics {
                    // Applies to the whole Scaffold subtree, so tags such as "email", "password",
                    // "forgot_password" and "submit" are exposed as resource IDs to UI automation
                    // tools.
                    testTagsAsResourceId = true
                }
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(Theme.color.background.canvas)
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.container_login_screen_login_in_to_your_account),
                modifier = Modifier,
                style = Theme.typography.header.t20.regular
            )

            // Fixed 30dp gap between the heading and the email field; the Column centres the whole
            // group vertically.
            Spacer(modifier = Modifier.height(30.dp))

            // Runs on every focus change of the email field, both gaining and losing focus, not
            // only on blur. With email "" nothing is forwarded; with "a@b" each focus gain and
            // each loss calls onEmailFocusChanged.
            val onFocus: (FocusState) -> Unit = {
                if (uiState.email.isNotEmpty()) {
                    onEmailFocusChanged.invoke()
                }
            }
            val emailHint = stringResource(id = R.string.container_email_hint)
            // Moving focus down sends it to the next focusable below the email field, the password
            // field, matching the Next IME action set on the keyboard options.
            val onNext: KeyboardActionScope.() -> Unit = { focusManager.moveFocus(FocusDirection.Down) }
            CommonOutlinedTextField(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged(onFocus),
                value = uiState.email,
                testTag = "email",
                label = emailHint,
                isError = !uiState.isValidEmail,
                onValueChange = onEmailChanged,
                options =
                KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                actions =
                KeyboardActions(
                    onNext = onNext
                )
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The message exists only while the email is invalid, so the fields below shift down
            // by its height when it appears. It is aligned to the start even though the Column
            // centres its children.
            if (!uiState.isValidEmail) {
                Text(
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .align(Alignment.Start),
                    text = stringResource(id = R.string.container_enter_valid_email_message),
                    style = Theme.typography.text.t12.regular,
                    color = getErrorColor(true)
                )
            }

            val passwordHint = stringResource(id = R.string.container_password_hint)
            // Same behaviour as the login button, so the Go key and a tap submit identically.
            // Hiding the keyboard first means it is already gone when the caller reacts to the
            // login.
            val onPasswordDone: () -> Unit = {
                keyboard?.hide()
                onLoginClicked()
            }
            // autoFocus is false so this field does not compete with the email field's one-time
            // focus request.
            OutlinedPasswordTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                labelText = passwordHint,
                valueText = uiState.password,
                trailingIconTestTagPrefix = "password",
                textFieldTestTag = "password",
                onValueChange = onPasswordChanged,
                onImeKeyAction = onPasswordDone,
                keyboardOptions =
                KeyboardOptions(
                    autoCorrect = false,
                    imeAction = ImeAction.Go
                ),
                autoFocus = false,
                isError = !uiState.isValidPassword
            )

            // Passes the current email, possibly empty, so the caller gets whatever the user has
            // typed at the moment of the tap.
            val onForgotClick: () -> Unit = {
                onForgotPasswordClicked.invoke(uiState.email)
            }
            Text(
                modifier =
                Modifier
                    .align(Alignment.End)
                    .testTag("forgot_password")
                    .clickable(onClick = onForgotClick),
                text = stringResource(id = R.string.container_login_screen_forgot_password),
                style = Theme.typography.text.t12.strong,
                color = Theme.color.text.primary
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Resolved in composition because stringResource is composable and cannot be called
            // inside the click lambda.
            val submit = stringResource(id = R.string.container_login_screen_login_btn_text)
            val onLoginButton: () -> Unit = {
                keyboard?.hide()
                onLoginClicked()
            }
            // Disabled colours are supplied, but this call passes no enabled flag, so the disabled
            // look depends on the button's own default.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                buttonText = submit,
                onClick = onLoginButton,
                tag = "submit",
                contentPadding = PaddingValues(4.dp),
                colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent,
                    contentColor = Theme.color.text.inverse,
                    disabledBackgroundColor = Theme.color.background.neutralDisabled,
                    disabledContentColor = Theme.color.text.onPrimaryDisabled
                ),
                textStyle = Theme.typography.text.t14.strong
            )

            // Separates the form from the logo at the bottom of the centred group.
            Spacer(modifier = Modifier.height(48.dp))

            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("setmore_logo"),
                painter = painterResource(id = com.example.scheduling.R.drawable.ic_brand_logo),
                contentDescription = stringResource(id = R.string.container_login_logo_desc)
            )
        }
        // Keyed on mustRequestFocus. On first composition it is true, so focus is requested and
        // the flag is set to false. That restarts the effect, which then does nothing. Effects run
        // after the composition is applied, so the focusRequester modifier is already attached
        // when requestFocus is called.
        LaunchedEffect(mustRequestFocus) {
            if (mustRequestFocus) {
                focusRequester.requestFocus()
                mustRequestFocus = false
            }
        }
    }
}

/**
 * Preview with a default LoginUiState and no-op callbacks, so interactions in the preview change
 * nothing and the screen shows only the default state.
 */
@Composable
@Preview(name = "LoginPreview", showBackground = true)
private fun LoginPreview() {
    LoginWithEmailScreen(
        uiState = LoginUiState(),
        onLoginClicked = { },
        onBackPress = { },
        onPasswordChanged = { },
        onEmailChanged = { },
        onEmailFocusChanged = { },
        onForgotPasswordClicked = { }
    )
}
