/*
 * Turns an ordered list of action sheet items into a padded vertical column. Divider items become
 * a thin rule with space above and below, and every other item becomes a row built by
 * GlobalActionSheetItemLayout. Taps on a row go to onItemClick with that item. A disabled
 * QuickPayment row also gets a trailing connect button, and its taps go to onConnectClick.
 */
package com.nordevio.globalactionmodal.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.globalactionmodal.R
import com.nordevio.globalactionmodal.model.GlobalActionSheetItem

/**
 * Items are drawn in list order. An empty list yields only the padded, empty column.
 */
@Composable
fun GlobalActionSheetContent(
    modifier: Modifier = Modifier,
    items: List<GlobalActionSheetItem>,
    onItemClick: (item: GlobalActionSheetItem) -> Unit,
    onConnectClick: () -> Unit
) {
    Column(
        modifier = modifier.padding(12.dp, 16.dp, 12.dp, 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { item ->
            when (item) {
                is GlobalActionSheetItem.Divider -> {
                    // With the matching spacer below, each divider takes 8dp + line + 8dp, so at
                    // least 16dp of vertical space.
                    Spacer(modifier = Modifier.height(8.dp))
                    Divider(
                        color = Theme.color.border.tertiary
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }

                else -> {
                    val iconRes = item.icon;
                    // The label is a string resource id, resolved to text in the current locale
                    // each time this composes.
                    val title = stringResource(item.label)
                    val testTag = item.testTag
                    val showNewLabel = item.showNewLabel
                    GlobalActionSheetItemLayout(
                        iconRes,
                        title,
                        testTag,
                        { onItemClick(item) },
                        showNewLabel
                    ) {
                        // Only a disabled QuickPayment fills the trailing slot. Enabled ones and
                        // other kinds leave it empty, and their rows still get the row click.
                        if (item is GlobalActionSheetItem.QuickPayment && item.isDisabled) {
                            // The weighted spacer takes up the leftover space ahead of the button.
                            Spacer(modifier = Modifier.weight(1f))
                            CommonTextButton(
                                buttonText = stringResource(R.string.global_action_modal_menu_quick_payment_connect),
                                onClick = onConnectClick,
                                border = BorderStroke(
                                    1.dp,
                                    Theme.color.border.accent
                                ),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = Theme.color.background.neutral,
                                    contentColor = Theme.color.text.accent
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
