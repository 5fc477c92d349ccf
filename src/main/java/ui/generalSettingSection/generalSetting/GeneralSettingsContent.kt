/*
 * Builds the general-settings screen as one full-size column: a header with back navigation, a
 * group of setting rows, a divider and a version row at the bottom. All behaviour comes from the
 * caller's lambdas, and the composable holds no state of its own. It only decides which rows
 * appear, using isGuest and showWidgets, so guests see just the terms-and-privacy row and the
 * version row.
 */
package ui.generalSettingSection.generalSetting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.more.more.composable.SettingsListItem
import com.nordevio.more.R as More

/**
 * Each row's click is handed straight to its lambda. For example, isGuest = false with showWidgets
 * = false gives the passcode, language and terms rows, while isGuest = true gives only the terms
 * row whatever showWidgets is.
 */
@Composable
fun GeneralSettings(
    onPasscodeItemClicked: () -> Unit,
    onWidgetsItemClicked: () -> Unit,
    onLanguageItemClicked: () -> Unit,
    onTermsAndPrivacyClicked: () -> Unit,
    showWidgets: Boolean = true,
    onBackClick: () -> Unit,
    versionNo: String,
    onVersionLongPressed: () -> Unit,
    isGuest: Boolean
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Exposes the test tags used below, such as "passcode" and "language", as resource
                // ids for UI Automator across this column's children.
                testTagsAsResourceId = true
            }
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title comes from the design-system string resources, while the row titles come from
        // the More resources.
        CommonHeader(
            title = stringResource(id = R.string.android_design_system_general_settings_list_item),
            onBackClick = onBackClick,
        )

        // Adds a fixed 8.dp gap between the header and the first row that is shown.
        Spacer(modifier = Modifier.height(8.dp))

        // Passcode
        if (!isGuest) {
            // Hidden for guests, like the widgets and language rows below.
            SettingsListItem(
                icon = R.drawable.ic_passcode,
                title = stringResource(id = More.string.more_common_passcode_text),
                testTag = "passcode",
                onClick = onPasscodeItemClicked
            )
        }

        // Widgets
        if (showWidgets && !isGuest) {
            // Shown only when the caller allows widgets and the user is not a guest.
            SettingsListItem(
                icon = R.drawable.ic_generic_widget_setting,
                title = stringResource(id = More.string.more_general_widget_setting),
                testTag = "widget_settings",
                onClick = onWidgetsItemClicked
            )
        }

        // language
        if (!isGuest) {
            // The language row follows the same guest rule as the passcode row.
            SettingsListItem(
                icon = R.drawable.ic_language,
                title = stringResource(id = More.string.more_general_language),
                testTag = "language",
                onClick = onLanguageItemClicked
            )
        }

        // T & C AND PP
        SettingsListItem(
            icon = R.drawable.ic_generic_terms_and_privacy,
            title = stringResource(id = More.string.more_listing_terms_and_privacy_item),
            testTag = "terms_&_privacy",
            onClick = onTermsAndPrivacyClicked
        )

        // Has no isGuest check, so it separates the version row from the rows above for every
        // user, with 24.dp insets on the sides.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            color = Theme.color.border.tertiary
        )

        // Version no item
        VersionNoItemLayout(versionNo, onLongPress = onVersionLongPressed)

    }
}

/**
 * Uses a sample version string in the preview.
 */
@Preview(showBackground = true, name = "Setting layout")
@Composable
private fun GeneralSettingsPreview() {
    // Previews a non-guest user and leaves showWidgets at its default of true, so all four rows
    // appear.
    GeneralSettings(
        onPasscodeItemClicked = {},
        onWidgetsItemClicked = {},
        onLanguageItemClicked = {},
        onTermsAndPrivacyClicked = {},
        onBackClick = {},
        versionNo = "5.30.2025",
        onVersionLongPressed = {},
        isGuest = false
    )
}
