/*
 * Shows the onboarding step where the user sees the chosen time zone and currency and finishes
 * onboarding. The public composable starts loading of time zones and currencies, unpacks the view
 * model state into plain values, and hands them with the callbacks to a private overload that
 * holds no view model reference. That overload only displays selections: each read-only field
 * reports a click through a callback, and the shown value comes from the list item whose selected
 * flag is set. An error is shown as a snackbar and is then reported back to the view model. The
 * done button builds an OnboardingResult from the view model state at the moment of the click.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingCurrency
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingResult
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingTimeZone
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingViewModel
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingOutlinedTextField
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingRoundedFlagIcon
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingStepButton
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingStepProgressTitle
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Entry point bound to OnboardingViewModel; the navigation callbacks pass straight through to the
 * layout overload.
 */
@Composable
fun TimeZoneAndCurrencyScreen(
    viewModel: OnboardingViewModel,
    onTimeZoneTextFieldClicked: (String?, String?) -> Unit,
    onCurrencyTextFieldClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onOnboardingDone: (OnboardingResult) -> Unit
) {
    // Keyed on Unit, so both fetches start once when the screen enters composition and are not
    // repeated on recomposition; they run again only if the screen leaves composition and returns.
    LaunchedEffect(Unit) {
        viewModel.fetchTimeZones()
        viewModel.fetchCurrencies()
    }

    val state = viewModel.state
    val loading = state.loading
    val error = state.error
    val timeZones = state.timeZones
    val currentTimeZoneFlag = state.currentTimeZoneFlag
    val currencies = state.currencies

    // onDoneClicked reads viewModel.state when the button is pressed rather than using the state
    // value captured above, so the result reflects the latest selections.
    TimeZoneAndCurrencyScreen(
        loading = loading,
        error = error,
        timeZones = timeZones,
        currencies = currencies,
        currentTimeZoneFlag = currentTimeZoneFlag,
        onTimeZoneTextFieldClicked = onTimeZoneTextFieldClicked,
        onCurrencyTextFieldClicked = onCurrencyTextFieldClicked,
        onSnackBarShown = viewModel::onSnackBarShown,
        onBackClicked = onBackClicked,
        onDoneClicked = {
            onOnboardingDone(viewModel.state.toOnboardingResult())
        }
    )
}

/**
 * Stateless layout; every parameter except currentTimeZoneFlag has a default, and all input
 * arrives through parameters.
 */
@Composable
private fun TimeZoneAndCurrencyScreen(
    loading: Boolean = false,
    error: String? = null,
    timeZones: List<OnboardingTimeZone> = emptyList(),
    currencies: List<OnboardingCurrency> = emptyList(),
    currentTimeZoneFlag: Int?,
    onTimeZoneTextFieldClicked: (String?, String?) -> Unit = { _, _ -> },
    onCurrencyTextFieldClicked: () -> Unit = {},
    onSnackBarShown: () -> Unit = {},
    onBackClicked: () -> Unit = {},
    onDoneClicked: () -> Unit = {}
) {
    // Remembered so the same host and its snackbar queue survive recomposition.
    val snackBarHostState = remember { SnackbarHostState() }
    val scrollState = rememberScrollState()
    // If no currency is marked selected this is null, and that alone keeps the done button
    // disabled; if several are marked, the first one wins. It is recomputed only when a different
    // list instance arrives.
    val currentCurrency = remember(currencies) { currencies.firstOrNull { it.selected } }
    val currentTimeZone = remember(timeZones) { timeZones.firstOrNull { it.selected } }
    // This is keyed only on timeZones, which is enough because currentTimeZone is derived from the
    // same list. With no selection the value is "".
    val formattedTimeZone = remember(timeZones) { currentTimeZone?.timeZoneFormatted.orEmpty() }
    // Follows the same rule as the time zone text: an empty string when nothing is selected.
    val formattedCurrency = remember(currencies) { currentCurrency?.currencyFormatted.orEmpty() }

    // Keyed on the error text, so a new message restarts the effect but the same message does not
    // show twice. showSnackbar suspends until the snackbar is dismissed or times out, so
    // onSnackBarShown runs only afterwards. If error turns null first, the effect is cancelled and
    // the callback is skipped.
    if(error != null) {
        LaunchedEffect(error) {
            snackBarHostState.showSnackbar(error)
            onSnackBarShown()
        }
    }

    // A Box lets the SnackbarHost be drawn over the column instead of taking layout space.
    Box(modifier = Modifier.fillMaxSize()) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Theme.color.background.canvas),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1F) gives this scrolling area all the height left over, which keeps the
            // loader, the done button and the bottom spacer fixed at the bottom of the screen.
            Column(
                modifier = Modifier
                    .weight(weight = 1F)
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .verticalScroll(state = scrollState),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(24.dp))

                OnboardingStepProgressTitle(
                    text = stringResource(id = R.string.onboarding_step_two_of_two_title),
                    showBackButton = true,
                    onBackClick = onBackClicked
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(id = R.string.onboarding_step_three_title),
                    style = Theme.typography.header.t24.strong,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.sp
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Clicking passes the selected zone's id and full name, both null when nothing is
                // selected. The field is clickable only with two or more zones: with one zone
                // there is nothing to pick. The leading flag is omitted when currentTimeZoneFlag
                // is null.
                OnboardingOutlinedTextField(
                    value = formattedTimeZone,
                    hint = stringResource(id = R.string.onboarding_step_three_time_zone_hint_text),
                    testTag = "time_zone",
                    onTextChange = {},
                    readOnly = true,
                    isClickable = timeZones.size > 1,
                    onClick = { onTimeZoneTextFieldClicked(currentTimeZone?.timeZoneId, currentTimeZone?.fullName) },
                    leadingContent = currentTimeZoneFlag?.let {
                        {
                            OnboardingRoundedFlagIcon(
                                painter = painterResource(id = it)
                            )
                        }
                    },
                    trailingContent = {
                        // The drop-down arrow is only shown when there is more than one time zone to pick from
                        if(timeZones.size > 1) {
                            Icon(
                                painter = painterResource(id = R.drawable.arrow_down),
                                contentDescription = null,
                                modifier = Modifier
                                    .customTestTag(tag = "time_zone_trailing_btn")
                                    .size(24.dp),
                                tint = Theme.color.icon.secondary
                            )
                        }
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Unlike the time zone field, this one is always clickable and always shows the
                // arrow, whatever the list size.
                OnboardingOutlinedTextField(
                    value = formattedCurrency,
                    hint = stringResource(id = R.string.onboarding_step_three_currency_hint_text),
                    testTag = "currency",
                    onTextChange = {},
                    readOnly = true,
                    isClickable = true,
                    onClick = onCurrencyTextFieldClicked,
                    trailingContent = {
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_down),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Theme.color.icon.secondary
                        )
                    }
                )
            }

            // Placed between the scroll area and the button, so it takes space in the layout only
            // while loading is true.
            if(loading) {
                CommonCircularProgressBar()
            }

            // For example, with a selected time zone but an empty currency list, currentCurrency
            // is null and the button stays disabled.
            OnboardingStepButton(
                enabled = currentTimeZone != null && currentCurrency != null,
                onClick = onDoneClicked
            )

            Spacer(modifier = Modifier.height(24.dp))
        }

        // Aligned to the bottom centre of the Box, so it overlaps the done button area rather than
        // pushing it up.
        SnackbarHost(
            hostState = snackBarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }

}
