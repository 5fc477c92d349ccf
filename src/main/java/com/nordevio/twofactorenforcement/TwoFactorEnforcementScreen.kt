/*
 * Renders the 2FA enforcement banner from the view model's state and wires its two buttons. Close
 * always navigates back. Confirm opens the help-center URL in a browser when one is set and
 * otherwise navigates back. State is collected with the lifecycle, so the layout recomposes once
 * the view model publishes the loaded config.
 */
package com.nordevio.twofactorenforcement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.nordevio.androidcommons.extension.openUrlInBrowser

/**
 * View:
 *   Show messaging about the 2FA enforcement
 */
@Composable
internal fun TwoFactorEnforcementScreen(
    model: TwoFactorEnforcementViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Opens the help center when a URL is configured, otherwise just navigates back
    val onHelp: () -> Unit = remember(state, context, onNavigateBack) {
        {
            // When helpCenterUrl is null, the label is the got-it text, so confirming simply
            // closes the screen like the close button.
            state.helpCenterUrl?.let { url -> context.openUrlInBrowser(url) } ?: onNavigateBack()
        }
    }

    TwoFactorEnforcementLayout(
        date = state.enforcementDate,
        confirmButtonText = stringResource(id = state.bannerConfirmButtonTextRes),
        onCloseClicked = onNavigateBack,
        onConfirmClicked = onHelp
    )
}
