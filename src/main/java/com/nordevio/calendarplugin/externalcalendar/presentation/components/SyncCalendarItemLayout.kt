/*
 * Draws one row of an external-calendar list: a leading icon, a title, an optional one-line
 * description and a trailing control. The trailing control is either a GetProLayout when isPro is
 * set, or a rounded pill whose colour, label and clickability follow isConnected, with isLoading
 * swapping the label for a spinner. The composable holds no state of its own. The caller owns the
 * connection and loading flags and must recompose with new values after onButtonClick fires. The
 * preview below renders the disconnected, non-pro case.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.calendarplugin.R

/**
 * When isPro is true, externalCalTestTag, onButtonClick, isConnected and isLoading have no effect,
 * because the connect pill is not composed at all.
 */
@Composable
internal fun SyncCalendarItemLayout(
    externalCalTestTag: String,
    title: String,
    description: String?,
    @DrawableRes icon: Int = R.drawable.ic_google_rect,
    onButtonClick: () -> Unit,
    isConnected: Boolean,
    isLoading: Boolean,
    isPro: Boolean = false,
    onProClick: () -> Unit = {},
    @StringRes getProText: Int = com.nordevio.androiddesignsystem.R.string.android_design_system_get_pro,
) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(Theme.color.background.canvas)
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 2.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified draws the drawable in its own colours instead of tinting it. A null
        // contentDescription leaves the icon out of accessibility, so the title text carries the
        // meaning.
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = Color.Unspecified,
        )

        // weight(1f) gives this column whatever width the icon and the trailing control leave
        // over, so a long title wraps here instead of pushing the control out of the row.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f)
                .padding(
                    start = 22.dp,
                    end = 10.dp,
                ),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = title,
                color = Theme.color.text.primary,
                textAlign = TextAlign.Start,
                style = Theme.typography.text.t16.regular,
            )

            // With a null description only the title is shown, and Arrangement.Center keeps it
            // centred against the icon. A present description is cut to one line.
            description?.let { description ->
                Text(
                    text = description,
                    color = Theme.color.text.secondary,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = Theme.typography.text.t12.regular,
                )
            }
        }

        // The pro path replaces the pill completely and uses only onProClick and getProText.
        if (isPro) {
            GetProLayout(
                Modifier,
                GetProConfig.RoundCorners,
                onProClick,
                getProText,
            )
        } else {
            // The test tag is applied before the clip and background, so it marks the whole pill.
            // Clicks are disabled once isConnected is true, so a connected row can no longer call
            // onButtonClick.
            Box(
                modifier = Modifier
                    .customTestTag(tag = externalCalTestTag)
                    .then(
                        Modifier
                            .wrapContentHeight()
                            .wrapContentWidth()
                            .clip(RoundedCornerShape(50.dp))
                            .background(
                                if (isConnected) Theme.color.background.neutralDisabled else Theme.color.background.accent,
                            )
                            .clickable(
                                enabled = !isConnected,
                                onClick = onButtonClick,
                            ),
                    ),
                contentAlignment = Alignment.CenterEnd,
            ) {
                if (isLoading) {
                    // The spinner's size plus padding fixes the pill at 16 + 2×32 = 80 dp wide and
                    // 16 + 2×8 = 32 dp tall while loading. In the label state, the width instead
                    // follows the text plus 32 dp.
                    CircularProgressIndicator(
                        color = Theme.color.background.neutral,
                        modifier = Modifier
                            .padding(
                                horizontal = 32.dp,
                                vertical = 8.dp,
                            )
                            .size(16.dp),
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Connected shows the connected string in onPrimaryDisabled on a
                    // neutralDisabled background. Not connected shows the connect string in
                    // inverse on the accent background.
                    Text(
                        text = stringResource(
                            if (isConnected) {
                                R.string.calendar_manage_calendar_connected
                            } else {
                                R.string.calendar_manage_calendar_connect
                            },
                        ),
                        color = if (isConnected) Theme.color.text.onPrimaryDisabled else Theme.color.text.inverse,
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 8.dp,
                        ),
                        textAlign = TextAlign.Center,
                        style = Theme.typography.text.t12.regular,
                    )
                }
            }
        }
    }
}

/**
 * PreviewLightDark renders this in both light and dark themes. It uses an empty test tag and no-op
 * callbacks, and shows the clickable "connect" state.
 */
@PreviewLightDark
@Composable
fun headerLayoutPreview() {
    SyncCalendarItemLayout(
        externalCalTestTag = "",
        icon = R.drawable.ic_google,
        title = stringResource(R.string.calendar_manage_google_calendar_title),
        description = stringResource(R.string.calendar_manage_google_calendar_description),
        onButtonClick = {},
        isConnected = false,
        isLoading = false,
        isPro = false,
        onProClick = {},
    )
}
