/*
 * Draws a screen header through CommonHeader, whose leading button shows closeIcon and calls
 * onClose, and whose trailing slot holds a row of up to two 22dp icon buttons for edit and more.
 * The four boolean flags decide which of these buttons appear. With the default values, both
 * buttons are shown. Each callback defaults to a no-op.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

/**
 * The default title is read with stringResource, so it resolves from the current locale each time
 * the header composes.
 */
@Composable
fun MultiButtonHeader(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.event_widget_overview),
    @DrawableRes closeIcon: Int = R.drawable.ic_close_header,
    @DrawableRes editIcon: Int = R.drawable.ic_edit_events,
    @DrawableRes moreIcon: Int = R.drawable.ic_three_dots_grey,
    hideActions:Boolean = true,
    hideEdit:Boolean = true,
    onClose: () -> Unit = {},
    onEdit: () -> Unit = {},
    onMore: () -> Unit = {},
    showEdit: Boolean = false,
    showMore: Boolean = false,
) {
    // onClose is passed as CommonHeader's back handler, so the leading icon acts as a close button
    // rather than a back arrow.
    CommonHeader(
        modifier = modifier,
        title = title,
        onBackClick = onClose,
        iconRes = closeIcon,
    ) {
        // When showMore is true, the whole trailing row is skipped and neither button renders,
        // whatever the other flags say.
        if(!showMore) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The edit button needs both showEdit false and hideActions true; for example,
                // showEdit=true or hideActions=false removes it.
                if (!showEdit && hideActions) {
                    IconButton(
                        onClick = onEdit,
                        modifier = Modifier
                            .customTestTag("edit")
                            .size(22.dp),
                    ) {
                        Icon(
                            painter = painterResource(id = editIcon),
                            contentDescription = stringResource(R.string.event_widget_edit_button),
                            tint = Theme.color.icon.primary,
                        )
                    }
                }
                // The more button depends only on hideEdit here, not on hideActions, so it can
                // appear without the edit button.
                if (hideEdit) {
                    IconButton(
                        onClick = onMore,
                        modifier = Modifier
                            .customTestTag("three_dots")
                            .size(22.dp),
                    ) {
                        Icon(
                            painter = painterResource(id = moreIcon),
                            contentDescription = stringResource(R.string.event_widget_more_button),
                            tint = Theme.color.icon.primary,
                        )
                    }
                }
            }
        }
    }
}
