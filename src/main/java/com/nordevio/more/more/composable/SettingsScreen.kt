/*
 * Builds the settings screen as a Scaffold with a string-resource title in its top bar. Its
 * content area passes the settings list, contact, free-trial flag and the three click callbacks to
 * SettingsItemsLayout. The screen holds no state; data comes in through uiState and clicks go back
 * out through the callbacks.
 */
package com.nordevio.more.more.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.more.R
import com.nordevio.more.more.model.SettingsListItem
import com.nordevio.more.more.model.SettingsUiState

/**
 * The layout's arguments are positional, and onGetProClicked goes before onItemClicked, the
 * reverse of this function's parameter order, so reordering either signature silently swaps
 * handlers of matching types.
 */
@Composable
fun SettingsScreen(
    uiState: SettingsUiState,
    onMyProfileClick: () -> Unit,
    onItemClicked: (SettingsListItem.Item) -> Unit,
    onGetProClicked: () -> Unit
) {
    // The scaffold's paddingValues are applied to the content so the list starts below the top bar
    // rather than under it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .semantics {
                // Exposes test tags in this subtree as resource ids, so resource-id-based UI tests
                // can find them.
                testTagsAsResourceId = true
            },
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.settings)) })
        },
    ) { paddingValues ->
        SettingsItemsLayout(
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
            uiState.settingsList,
            uiState.contact,
            onMyProfileClick,
            onGetProClicked,
            onItemClicked,
            uiState.getProState.isFreeTrial
        )
    }
}
