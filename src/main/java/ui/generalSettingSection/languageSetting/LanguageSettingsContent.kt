/*
 * Shows a language picker screen: a header with a back action, a description that includes the
 * brand name, and three rows for English, Spanish and Portuguese, each with a radio-style toggle.
 * The screen keeps no state of its own. A row is shown as selected when `currentLanguage` equals
 * that language's string, and every tap only reports a language code through `onLanguageSelect`.
 * The caller must then pass a new `currentLanguage` for the checked row to change.
 */
package ui.generalSettingSection.languageSetting

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.more.MoreSDK
import com.nordevio.more.R

import ui.generalSettingSection.generalSetting.SettingsItem

/**
 * If `currentLanguage` is null or matches none of the three codes, all toggles are drawn inactive.
 */
@Composable
fun LanguageSettingsContent(
    currentLanguage: String?,
    onLanguageSelect: (String) -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonHeader(
            title = stringResource(R.string.more_select_language),
            onBackClick = onBackClick
        )
        Spacer(modifier = Modifier.height(8.dp))

        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .customTestTag(tag = "header_desc"),
            text = stringResource(
                R.string.more_select_language_description,
                MoreSDK.getBrandName() ?: "Setmore"
            ),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Both the row click and the trailing toggle call `onLanguageSelect` with the same code,
        // so either tap target selects the language. Tapping the language that is already selected
        // still fires the callback.
        SettingsItem(
            title = stringResource(R.string.more_language_english),
            testTag = "english",
            onClick = {
                onLanguageSelect(Language.English.language)
            },
            trailing = {
                LanguageToggleButton(
                    selected = currentLanguage == Language.English.language,
                    onClick = {
                        onLanguageSelect(Language.English.language)
                    }
                )
            }
        )

        SettingsItem(
            title = stringResource(R.string.more_language_spanish),
            testTag = "spanish",
            onClick = {
                onLanguageSelect(Language.Spanish.language)
            },
            trailing = {
                LanguageToggleButton(
                    selected = currentLanguage == Language.Spanish.language,
                    onClick = {
                        onLanguageSelect(Language.Spanish.language)
                    }
                )
            }
        )

        SettingsItem(
            title = stringResource(R.string.more_language_portuguese),
            testTag = "portuguese",
            onClick = {
                onLanguageSelect(Language.Portuguese.language)
            },
            trailing = {
                LanguageToggleButton(
                    selected = currentLanguage == Language.Portuguese.language,
                    onClick = {
                        onLanguageSelect(Language.Portuguese.language)
                    }
                )
            }
        )
    }
}

/**
 * Radio-styled toggle whose checked state comes entirely from `selected`.
 */
@Composable
private fun LanguageToggleButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit
) {
    // `onCheckedChange` ignores the new checked value and always calls `onClick`. Tapping a
    // checked toggle therefore reports the selection again rather than unchecking it.
    IconToggleButton(
        modifier = modifier.size(24.dp),
        checked = selected,
        onCheckedChange = { onClick() }
    ) {
        // The drawable switches between the active and inactive radio icons based on `selected`.
        // `contentDescription` is null, so the image has no label of its own.
        Image(
            painter = painterResource(
                if (selected) {
                    com.nordevio.androiddesignsystem.R.drawable.ic_generic_radio_button_active
                } else {
                    com.nordevio.androiddesignsystem.R.drawable.ic_generic_radio_button_inactive
                }
            ),
            contentDescription = null
        )
    }
}

@Preview
@Composable
private fun LanguageSettingsContentPreview() {
    // Previews the screen with only the Spanish row checked.
    LanguageSettingsContent(currentLanguage = Language.Spanish.language)
}
