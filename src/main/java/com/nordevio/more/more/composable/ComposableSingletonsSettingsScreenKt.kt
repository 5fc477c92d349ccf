/*
 * Holds one shared composable lambda that draws the settings header, with its title read from a
 * string resource each time it composes.
 */
package com.nordevio.more.more.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.more.R

internal object ComposableSingletonsSettingsScreenKt {
    // Header shown at the top of the settings screen
    val settingsHeader: @Composable () -> Unit = {
        CommonHeader(Modifier, stringResource(R.string.more_common_settings_text), null)
    }
}
