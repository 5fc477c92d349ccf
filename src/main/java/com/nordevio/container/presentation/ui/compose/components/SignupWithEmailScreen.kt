/*
 * Renders a stateless email sign-up form from a SignupState snapshot and reports every edit, focus
 * change, back tap and submit through callbacks, so the caller owns validation and all field
 * values. Each of the three fields reads its text, error flag and optional error message from the
 * state. Keyboard Next moves focus down from name to email to password. The password's Go action
 * and the button both hide the keyboard and then call onSignUpClicked. The full-name field is
 * focused once when the screen first appears, and a progress indicator is drawn over the form
 * while showLoader is true.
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
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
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
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.InputErrorMsgView
import com.nordevio.container.R
import com.nordevio.container.presentation.state.SignupState

/**
 * The screen keeps no field text of its own: each field shows only uiState values, so the caller
 * must feed an updated SignupState back after each change callback. The three focus callbacks
 * default to no-ops so that simple callers and the preview can omit them.
 */
@Composable
fun SignupWithEmailScreen(
    uiState: SignupState,
    onSignUpClicked: () -> Unit,
    onBackPress: () -> Unit,
    onFullNameChanged: (String) -> Unit,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onFullNameFocusChanged: () -> Unit = {},
    onEmailFocusChanged: () -> Unit = {},
    onPasswordFocusChanged: () -> Unit = {}
) {
    // Remembered so the same requester survives recomposition; a fresh one on each pass would no
    // longer be the instance attached to the full-name field when LaunchedEffect calls
    // requestFocus.
    val focusRequester = remember {
        FocusRequester()
    }

    // The focus manager drives the Next moves between fields. The keyboard controller can be null;
    // the safe calls then skip hiding the keyboard, and the sign-up callback still runs.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                testTagsAsResourceId = true // Now we can use testTag() directly as resourceId
            },
        topBar = {
            IconButton(modifier = Modifier.testTag("back"), onClick = onBackPress) {
            }
        },

        ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Theme.color.background.canvas)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
            ) {
            Text(
                text = stringResource(R.string.container_signup_screen_create_account),
                style = Theme.typography.header.t20.regular

            )

            Spacer(modifier = Modifier.height(30.dp))

            // Only this field carries the focusRequester, which makes it the target of the initial
            // focus request.
            CommonOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Fires on gaining as well as losing focus, and the callback gets no
                        // argument, so the caller cannot tell which of the two happened from this
                        // call alone.
                        onFullNameFocusChanged()
                    },
                value = uiState.fullName,
                label = stringResource(R.string.container_signup_screen_full_name),
                isError = !uiState.isValidFullName,
                onValueChange = onFullNameChanged,
                options = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next // Moves to next field when pressing "Next"
                ),
                testTag = stringResource(R.string.container_name_test_tag),
                actions = KeyboardActions(onNext = {
                    focusManager.moveFocus(
                        FocusDirection.Down
                    )
                })
            )

            // The message is a resource id. When it is null, the row is not emitted at all, and
            // the fields below move up by its height.
            uiState.fullNameErrorMsg?.let {
                InputErrorMsgView(messageResId = it)
            }

            Spacer(modifier = Modifier.height(8.dp))

            // This field has no focus requester of its own and is reached from the name field
            // through Next, or by touch.
            CommonOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged {
                        onEmailFocusChanged()
                    },
                value = uiState.email,
                label = stringResource(R.string.container_email_hint),
                isError = !uiState.isValidEmail,
                onValueChange = onEmailChanged,
                options = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next // Moves to next field when pressing "Next"
                ),
                testTag = stringResource(R.string.container_email_test_tag),
                actions = KeyboardActions(onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                })
            )

            uiState.emailErrorMsg?.let {
                InputErrorMsgView(messageResId = it)
            }

            Spacer(modifier = Modifier.height(8.dp))
            // The unnamed "password" and false arguments bind by position to the fifth and ninth
            // parameters of OutlinedPasswordTextField, so reordering that signature silently
            // changes what they mean.
            OutlinedPasswordTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged {
                        onPasswordFocusChanged()
                    },
                labelText = stringResource(R.string.container_password_hint),
                valueText = uiState.password,
                textFieldTestTag = stringResource(R.string.container_password_test_tag),
                "password",
                onValueChange = onPasswordChanged,
                onImeKeyAction = {
                    keyboardController?.hide()
                    onSignUpClicked()
                },
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    imeAction = ImeAction.Go
                ),
                false,
                isError = !uiState.isValidPassword,
            )

            // Same pattern as the other fields: a null message id emits nothing.
            uiState.passwordErrorMsg?.let {
                InputErrorMsgView(messageResId = it)
            }
            Spacer(modifier = Modifier.height(24.dp))

            // No enabled state is passed here, so each tap calls onSignUpClicked, including while
            // the loader is showing.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(4.dp),
                tag = stringResource(R.string.container_submit_test_tag),
                buttonText = stringResource(R.string.container_signup_screen_new_sign_up),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent,
                    contentColor = Theme.color.text.inverse,
                    disabledBackgroundColor = Theme.color.background.neutralDisabled,
                    disabledContentColor = Theme.color.text.onPrimaryDisabled
                ),
                textStyle = Theme.typography.text.t14.strong,
                onClick = {
                    keyboardController?.hide()
                    onSignUpClicked()
                }
            )

            Spacer(modifier = Modifier.height(48.dp))

            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("setmore_logo"),
                painter = painterResource(id = R.drawable.ic_setmore_tree),
                contentDescription = stringResource(R.string.container_login_logo_desc)
            )
        }

        // Keyed on Unit, so it runs once when the screen enters composition and not on each state
        // change; typing in the other fields therefore never pulls focus back to the name field.
        // Because effects run after composition is applied, the requester is already attached when
        // it is called.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // Emitted after the form in the same content slot, so it is drawn over the form while the
        // form stays composed underneath.
        if (uiState.showLoader) {
            CommonCircularProgressBar()
        }
    }

}

@Preview
@Composable
private fun SignupWithEmailScreenPreview() {
    // Only the three text values are set; the validity flags, error messages and showLoader take
    // SignupState defaults.
    val state = SignupState(
        fullName = "Abc",
        email = "user@mail.example",
        password = "12345678"
    )
    // Every callback is a no-op, so edits in the preview do not change the displayed values.
    SignupWithEmailScreen(
        uiState = state,
        onSignUpClicked = {

        },
        onBackPress = {

        },
        onFullNameChanged = {

        },
        onEmailChanged = {

        },
        onPasswordChanged = {

        }
    )
}
