/*
 * Renders a settings screen as a lazy vertical list, picking one row composable for each
 * SettingsListItem variant in the order given by settingsList. The function holds no state and
 * passes every click up through the supplied callbacks. The profile row depends on contact, and
 * the Get Pro button's label depends on isFreeTrial.
 */
package com.nordevio.more.more.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.composables.FreeTrialButton
import com.nordevio.more.more.model.ContactProfileInfo
import com.nordevio.more.more.model.SettingsListItem

@Composable
fun SettingsItemsLayout(
    modifier: Modifier = Modifier,
    settingsList: List<SettingsListItem>,
    contact: ContactProfileInfo? = null,
    onMyProfileClick: () -> Unit,
    onGetProClicked: () -> Unit,
    onItemClicked: (SettingsListItem.Item) -> Unit,
    isFreeTrial: Boolean
) {
    LazyColumn(
        modifier = modifier
    ) {
        items(settingsList) { settingsItem ->
            when (settingsItem) {
                is SettingsListItem.MyProfile -> {
                    // A null contact makes the MyProfile entry emit nothing, not even its spacer.
                    contact?.let {
                        Spacer(modifier = Modifier.height(12.dp))
                        SettingsHeaderItem(it, onMyProfileClick)
                    }
                }

                // This branch compares by equality rather than by type with is, so Spacer is
                // matched as a single value.
                SettingsListItem.Spacer -> {
                    Spacer(modifier = Modifier.height(12.dp))
                }

                is SettingsListItem.Header -> {
                    ListItemHeader(
                        title = stringResource(settingsItem.titleResId)
                    )
                }

                is SettingsListItem.Item -> {
                    // The fully qualified name is needed because the imported model type
                    // SettingsListItem would otherwise shadow the row composable of the same name.
                    com.nordevio.more.more.composable.SettingsListItem(
                        icon = settingsItem.iconRes,
                        title = stringResource(settingsItem.titleResId),
                        testTag = settingsItem.testTag,
                        onClick = { onItemClicked(settingsItem) }
                    )
                }

                is SettingsListItem.GetPro -> {
                    // The click handler is shared, so only the text changes with isFreeTrial.
                    FreeTrialButton(
                        text = if (isFreeTrial)
                            R.string.android_design_system_start_fourteen_day_free_trial
                        else
                            R.string.android_design_system_get_pro,
                        onClick = onGetProClicked
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
