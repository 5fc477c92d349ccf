/*
 * Bundles what the settings screen renders, defaulting to an empty version, no contact, a default
 * GetPro state and an empty list.
 */
package com.nordevio.more.more.model

import com.nordevio.androidcommons.sharedState.GetProState

data class SettingsUiState(
    val versionNo: String = "",
    val contact: ContactProfileInfo? = null,
    val getProState: GetProState = GetProState(),
    val showLearnMore: Boolean = false,
    val settingsList: List<SettingsListItem> = emptyList()
)
