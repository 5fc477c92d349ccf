/*
 * Renders the first onboarding step: a business-name field, a phone-number field with a country
 * flag and dial-code prefix, and a Continue button pinned below a scrolling form. All displayed
 * values come from the passed OnboardingState, and every edit leaves through callbacks, so the
 * caller owns and updates that state. The only local state is whether the phone field is focused
 * and whether it has ever been focused, which decides when the phone error is shown. Changes to
 * the country code or dial code are pushed out through onSharedDataChanged.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingOutlinedTextField
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingRoundedFlagIcon
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingStepButton
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingStepProgressTitle
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions.noRippleEffectClickable
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun BusinessNameScreen(
    state: OnboardingState,
    onSharedDataChanged: (String, String) -> Unit = {_, _ -> },
    onBusinessNameChange: (String) -> Unit = {},
    onPhoneNumberChange: (String) -> Unit = {},
    onCountryFlagClick: () -> Unit = {},
    onContinueClick: () -> Unit = {},
) {
    // The flag lookup is cached per country code and recomputed only when currentCountryCode
    // changes. It is null when getCountryData returns null or the entry has no flag, and the
    // leading content then falls back to an empty clickable box.
    val countryFlag: Int? = remember(state.currentCountryCode) {
        state.getCountryData(state.currentCountryCode)?.flagResId
    }
    val phoneValidation = state.phoneNumberValidation
    val businessNameErrorMessage = state.businessNameErrorMessage
    // Continue needs a name with at least one non-whitespace character and no name error. A name
    // of "  " keeps it disabled. Phone validation never affects the button.
    val isContinueButtonEnabled = state.businessName.isNotBlank() && businessNameErrorMessage == null

    // The effect runs on first composition and again whenever either key changes, so the caller
    // receives the initial country and dial-code pair as well as later changes.
    LaunchedEffect(state.currentCountryCode, state.dialCode) {
        onSharedDataChanged(state.currentCountryCode,state.dialCode)
    }


    val scrollState = rememberScrollState()

    // Both flags use remember rather than rememberSaveable, so they reset if the composable leaves
    // the composition.
    var isPhoneFocused by remember { mutableStateOf(false) }
    var hasPhoneBeenFocused by remember { mutableStateOf(false) }

    // Keeps only digits and '+' before reporting. For example, "+1 (555) 12-3" is sent as
    // "+1555123". The lambda is rebuilt only when the callback instance changes.
    val onPhoneValueChange = remember(onPhoneNumberChange) {
        { value: String ->
            val filteredValue = value.filter { it.isDigit() || it == '+' }
            onPhoneNumberChange(filteredValue)
        }
    }
    // On the first focus gain only, the current phone number is re-sent unfiltered through
    // onPhoneNumberChange. The flag then stops later focus events from repeating this. The lambda
    // is keyed on state so it captures the latest phoneNumber.
    val onPhoneFocusChanged = remember(state, onPhoneNumberChange) {
        { isFocused: Boolean ->
            if (isFocused && !hasPhoneBeenFocused) {
                onPhoneNumberChange(state.phoneNumber)
                hasPhoneBeenFocused = true
            }
            isPhoneFocused = isFocused
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the scrolling form all height left over after the button and bottom
        // spacer, which keeps the button visible while the form scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            OnboardingStepProgressTitle(stringResource(R.string.onboarding_step_one_of_two_title), false)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.onboarding_step_one_title),
                textAlign = TextAlign.Center,
                lineHeight = 28.sp,
                style = Theme.typography.header.t24.strong
            )
            Spacer(modifier = Modifier.height(24.dp))
            //Business Name input
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Unlike the phone field, business-name input is forwarded as typed, with no
                // filtering.
                OnboardingOutlinedTextField(
                    value = state.businessName,
                    hint = stringResource(R.string.onboarding_step_one_business_name_hint_text),
                    testTag = "name",
                    keyboardOptions = KeyboardOptions.Default,
                    onTextChange = onBusinessNameChange
                )
                // businessNameErrorMessage is a string resource id, resolved here with
                // stringResource.
                if (businessNameErrorMessage != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(businessNameErrorMessage),
                        color = Theme.color.text.critical,
                        style = Theme.typography.text.t12.regular
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            //Phone number input
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The prefix is built as "+" followed by the dial code. For example, a dial code
                // of "44" displays "+44".
                OnboardingOutlinedTextField(
                    value = state.phoneNumber,
                    hint = stringResource(R.string.onboarding_step_one_phone_number_hint_text),
                    testTag = "phoneNumber",
                    countryCode = "+${state.dialCode}",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    onTextChange = onPhoneValueChange,
                    leadingContent = {
                        if (countryFlag != null) {
                            OnboardingRoundedFlagIcon(
                                painter = painterResource(countryFlag),
                                testTag = "phone_number_leading_btn",
                                onClick = onCountryFlagClick
                            )
                        } else {
                            // This 28dp placeholder stays clickable when no flag resource exists,
                            // so the country picker remains reachable.
                            Box(
                                modifier = Modifier
                                    .noRippleEffectClickable(onCountryFlagClick)
                                    .size(28.dp)
                            )
                        }
                    },
                    onFocusChange = onPhoneFocusChanged
                )
                // The phone error shows only while the field is unfocused. It stays hidden as the
                // user types and appears once focus leaves the field with phoneNumberValidation
                // non-null.
                if (!isPhoneFocused && phoneValidation != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(phoneValidation),
                        modifier = Modifier.customTestTag("phone_number_error_message"),
                        color = Theme.color.text.critical,
                        style = Theme.typography.text.t12.regular
                    )
                }
            }
        }

        //Continue button
        OnboardingStepButton(
            enabled = isContinueButtonEnabled,
            onClick = onContinueClick
        )
        // Bottom spacing below the pinned button, outside the scrolling area.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * The preview uses a default OnboardingState and the no-op default callbacks, so its inputs do not
 * change the displayed values.
 */
@Preview
@Composable
fun BusinessNameScreenPreview() {
    OnboardingTheme {
        BusinessNameScreen(state = OnboardingState())
    }
}
