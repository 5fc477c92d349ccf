/*
 * Shows the version number, filled into a localized string, as secondary-coloured text across the
 * full width. Only a long press does anything, and it hands control to the caller.
 */
package ui.generalSettingSection.generalSetting

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.more.R

/** The app's version; a long press hands it to [onLongPress] (the caller copies it). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VersionNoItemLayout(versionNo: String, onLongPress: () -> Unit) {
    // The onClick lambda is empty, so a plain tap does nothing. The padding follows the click
    // modifier, so the long press also works on the padded margin.
    Text(
        text = stringResource(R.string.more_general_version, versionNo),
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = {}, onLongClick = onLongPress)
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .customTestTag("version_no"),
        color = Theme.color.text.secondary,
        style = Theme.typography.text.t14.regular,
    )
}
