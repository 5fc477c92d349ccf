/*
 * Renders a centered footer with a version label above a clickable logout row made of an icon and
 * a label. The caller passes in the version string and the logout callback. The section keeps no
 * state of its own, and the preview draws it on white with a callback that does nothing.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.container.R
import com.nordevio.container.compose.headerButtonTextStyle
import com.nordevio.container.presentation.ui.compose.theme.ComposeColor

@Composable
fun SupportLogoutSection(modifier: Modifier = Modifier, version: String = "1.0", logoutClick: () -> Unit) {
    // The caller's modifier comes before wrapContentSize and padding, so a background passed in,
    // as the preview does, also covers the 15dp side padding.
    Column(
        modifier = modifier
            .wrapContentSize()
            .padding(horizontal = 15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // String.format puts the version into the localized resource string; with the default
        // argument, "1.0" is passed.
        Text(
            text = String.format(
                stringResource(R.string.container_admin_login_version),
                version,
            ),
            style = headerButtonTextStyle.copy(
                color = ComposeColor.greyColor,
            ),
        )
        Spacer(Modifier.height(16.dp))

        // Only this row is clickable, so taps on the version text or the spacer never call
        // logoutClick.
        Row(
            modifier = Modifier.clickable(onClick = { logoutClick() }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Color.Unspecified keeps the drawable's own colors rather than tinting it, and the
            // 12dp end padding spaces it from the label.
            Icon(
                painter = painterResource(id = R.drawable.ic_log_out),
                contentDescription = "logout_icon",
                modifier = Modifier.padding(end = 12.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = stringResource(R.string.container_admin_login_logout_button),
                style = headerButtonTextStyle.copy(
                    color = ComposeColor.grey800,
                ),
            )
        }
    }
}

@Preview
@Composable
fun ShowPreviewLogoutSection() {
    SupportLogoutSection(modifier = Modifier.background(Color.White), logoutClick = { })
}
