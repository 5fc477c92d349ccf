/*
 * Renders the screen for entering a Tap to Pay terminal location and switches it between the
 * location form and a full-screen country picker. The caller owns the state. User edits go back
 * out as whole `TapToPayLocation` copies through `onLocationDetailsUpdated`. `keyboardAsState`
 * watches the soft keyboard frame by frame so the confirm button is hidden while typing. One toast
 * text is derived from the state, preferring the success message over `errorMessage`.
 */
package com.nordevio.paymentplugin.taptopay

import android.view.ViewTreeObserver
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androidcommons.common_list.country.TransitionAnimation
import com.nordevio.androidcommons.common_list.country.compose.CountryPicker
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R

@Composable
fun AddStripeTerminalLocationContent(
    state: AddStripeTerminalLocationState,
    onLocationDetailsUpdated: (TapToPayLocation) -> Unit,
    onNavigateUp: () -> Unit,
    onSaveLocation: () -> Unit,
    showToast: (String) -> Unit,
) {
    // Reading the delegated State here subscribes this composable, so it recomposes whenever the
    // keyboard opens or closes.
    val isKeyboardOpen by keyboardAsState()
    // This local flag alone decides which of the two views is shown, so the picker's open/closed
    // state is lost if this composable leaves composition.
    var showCountryPicker by remember { mutableStateOf(false) }

    // `stringResource` runs on every recomposition, even when its result is discarded. For
    // example, `locationCreated = true` gives the success text, while `locationCreated = false`
    // with `errorMessage = "X"` gives "X".
    val toastMessage: String? =
        stringResource(R.string.payment_ttp_location_created_successfully).takeIf {
            state.locationCreated
        } ?: state.errorMessage

    if (showCountryPicker) {
        // The picker replaces the whole screen, so the form, loader and toast are not composed
        // while it is open.
        CountryPicker(
            visible = true,
            initialCountryCode = state.location.address?.country.orEmpty(),
            navigateUp = { showCountryPicker = false },
            onClick = { countryDto ->
                showCountryPicker = false
                onLocationDetailsUpdated(
                    state.location.copy(
                        address = state.location.address?.copy(
                            country = countryDto.countryCode,
                        ),
                    ),
                )
            },
            transitionAnimation = TransitionAnimation.LEFT_RIGHT,
            listType = CountrySelectionTypeEnum.COUNTRY_SELECTION.listType,
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Theme.color.background.canvas),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CommonHeader(
                title = stringResource(R.string.payment_ttp_add_location),
                onBackClick = onNavigateUp,
            )
            // `weight(1f)` lets the scrollable form take only the height left over, which keeps
            // the confirm button fixed at the bottom.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.payment_ttp_select_location_description),
                    style = Theme.typography.text.t14.regular.copy(
                        color = Theme.color.text.secondary,
                    ),
                )
                Spacer(
                    modifier = Modifier.height(24.dp),
                )
                AddStripeTerminalLocationForm(
                    state = state,
                    onLocationDetailsUpdated = onLocationDetailsUpdated,
                    onSelectCountryClicked = { showCountryPicker = true },
                )
            }
            // The button is dropped while the IME is visible, which stops it from floating above
            // the keyboard.
            if (!isKeyboardOpen) {
                // Both the border colour and `enabled` follow the same validity check, so a
                // disabled button also looks muted.
                val border = if (state.isLocationValid()) {
                    BorderStroke(1.dp, Theme.color.border.accent)
                } else {
                    BorderStroke(1.dp, Theme.color.background.neutralDisabled)
                }
                CommonTextButton(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    buttonText = stringResource(R.string.payment_common_confirm),
                    onClick = onSaveLocation,
                    enabled = state.isLocationValid(),
                    border = border,
                )
            }
        }

        // The loader is drawn after the Column inside the same parent, so it is layered over the
        // form.
        if (state.showLoader) {
            CommonCircularProgressBar()
        }

        toastMessage?.let {
            // Keyed on the message text, so the same text shows only once while it stays
            // unchanged. It is launched again whenever this branch re-enters composition, for
            // example after the country picker closes.
            LaunchedEffect(it) {
                showToast(it)
            }
        }
    }
}

/** Tracks whether the soft keyboard (IME) is currently visible. */
@Composable
fun keyboardAsState(): State<Boolean> {
    val view = LocalView.current
    val keyboardState = remember { mutableStateOf(false) }
    DisposableEffect(LocalWindowInfo.current) {
        // This runs before every frame is drawn and reads the root window insets, so the keyboard
        // state never lags more than one frame. A null insets value counts as keyboard hidden.
        val observer = ViewTreeObserver.OnPreDrawListener {
            val insets = ViewCompat.getRootWindowInsets(view)
            keyboardState.value = insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
            // Returning true lets the pending draw go ahead.
            true
        }
        view.viewTreeObserver.addOnPreDrawListener(observer)
        onDispose {
            // The listener is detached on dispose. Otherwise it would stay on the view's tree
            // observer and keep writing to a state that is no longer used.
            view.viewTreeObserver.removeOnPreDrawListener(observer)
        }
    }
    // `keyboardState.value` is read here in composition, so the returned State carries the latest
    // value after each recomposition.
    return rememberUpdatedState(keyboardState.value)
}

@Preview
@Composable
private fun AddStripeTerminalLocationContentPreview() {
    // Preview of the screen built from a default `AddStripeTerminalLocationState()`.
    AddStripeTerminalLocationContent(
        state = AddStripeTerminalLocationState(),
        onLocationDetailsUpdated = {},
        onNavigateUp = {},
        onSaveLocation = {},
        showToast = {},
    )
}

@Preview
@Composable
private fun AddStripeTerminalLocationContentWithLoaderPreview() {
    // Same screen with `showLoader = true`, to check the progress overlay on top of the form.
    AddStripeTerminalLocationContent(
        state = AddStripeTerminalLocationState(showLoader = true),
        onLocationDetailsUpdated = {},
        onNavigateUp = {},
        onSaveLocation = {},
        showToast = {},
    )
}
