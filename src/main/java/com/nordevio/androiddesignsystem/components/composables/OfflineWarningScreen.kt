/*
 * Shows a full-screen no-internet placeholder whose retry button displays a loader while a retry
 * is under way. A Column centres an EmptyContentPlaceholder, built with fixed strings, an icon and
 * the theme's button colours. A remembered boolean feeds the button's loader flag. Each tap
 * launches a coroutine on the composition scope that raises the flag, calls retryAction, waits one
 * second and clears the flag.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun OfflineWarningScreen(
    modifier: Modifier = Modifier,
    retryAction: () -> Unit = {}
) {
    // Because it is remembered, the flag survives recomposition, and each write to it recomposes
    // the placeholder with the new loader value.
    val loaderState = remember { mutableStateOf(false) }
    // This scope is tied to the composition, so a pending reset is cancelled if the screen leaves
    // composition.
    val scope = rememberCoroutineScope()

    // The background is applied before the padding, so it fills the whole screen, including the
    // 40dp side insets.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Colors.Background.canvas)
            .padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        EmptyContentPlaceholder(
            model =
                PlaceHolderModel(
                    placeHolderTitle = stringResource(R.string.android_design_system_some_thing_went_wrong),
                    placeHolderDescription = stringResource(R.string.android_design_system_no_internet_msg),
                    placeHolderActionButtonText = stringResource(R.string.android_design_system_retry),
                    buttonColors =
                        ButtonColors(
                            backgroundColor = Theme.color.background.accent,
                            contentColor = Theme.color.text.inverse,
                            disabledBackgroundColor = Theme.color.background.neutralDisabled,
                            disabledContentColor = Theme.color.text.onPrimaryDisabled
                        ),
                    placeHolderActionButtonTestTag = "retry",
                    showInButtonLoader = loaderState.value,
                    placeHolderIcon = R.drawable.ic_no_internet,
                    placeHolderButtonAction = {
                        // Show the loader for at least a second while the retry runs
                        scope.launch {
                            loaderState.value = true
                            // retryAction is not a suspend function, so the delay only starts
                            // after it returns. A 200 ms retry keeps the loader visible for about
                            // 1.2 s.
                            retryAction()
                            delay(1.seconds)
                            loaderState.value = false
                        }
                    }
                )
        )
    }
}

@Preview
@Composable
private fun OfflineWarningScreenPreview() {
    // Uses the defaults, so the retry button does nothing in the preview apart from the one-second
    // loader.
    OfflineWarningScreen()
}
