package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun BannerScreen(
    title: String,
    subTitle: String,
    actionText: String,
    copyRightDescription: String,
    icon: Int,
    showProgress: Boolean = false,
    type: ActionButtonType = ActionButtonType.ACTIVE,
    onPerformClick: () -> Unit,
) {
    // Only the action button uses this pair. PASSIVE gives a canvas background with primary text,
    // and ACTIVE gives an accent background with onPrimary text.
    val (backgroundColor, textColor) = when (type) {
        ActionButtonType.PASSIVE -> Pair(
            Theme.color.background.canvas,
            Theme.color.text.primary
        )

        ActionButtonType.ACTIVE -> Pair(
            Theme.color.background.accent,
            Theme.color.text.onPrimary
        )
    }

    Column(
        modifier = Modifier.background(Color.White).fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Bottom,
    ) {

        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {

                // Color.Unspecified turns off the icon tint, so a multicolour drawable such as the
                // preview's logo keeps its own colours.
                Icon(
                    modifier = Modifier.height(96.dp).width(96.dp),
                    painter = painterResource(icon),
                    contentDescription = "clear_icon",
                    tint = Color.Unspecified,
                )

                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    text = title,
                    style = Theme.typography.header.t24.strong,
                )

                Spacer(modifier = Modifier.height(10.dp))
                // The 40dp side insets make a long subtitle wrap before it reaches the screen
                // edges.
                Text(
                    modifier = Modifier.padding(start = 40.dp, end = 40.dp),
                    text = subTitle,
                    style = Theme.typography.text.t12.regular,
                )
                Spacer(modifier = Modifier.height(50.dp))
                // The spinner sits under the 50dp gap, inside the weighted area. It does not
                // change the button, which keeps its colours and its click handler.
                if (showProgress) {
                    CircularProgressIndicator(
                        color = Theme.color.background.accent,
                        modifier = Modifier.width(24.dp).height(24.dp).align(Alignment.CenterHorizontally)
                    )
                }
            }
        }

        // Modifier order matters here. Padding comes first, so the border and pill sit inside the
        // 24dp side margins and above the 56dp bottom gap. Clip comes before background and
        // clickable, so both the fill and the touch ripple get rounded corners.
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 56.dp)
                .border(1.dp, Theme.color.border.primary, CircleShape)
                .clip(RoundedCornerShape(50.dp)).background(backgroundColor)
                .clickable(onClick = onPerformClick),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                modifier = Modifier.padding(top = 14.dp, bottom = 14.dp),
                textAlign = TextAlign.Center,
                color = textColor,
                text = actionText,
                style = Theme.typography.text.t14.regular,
            )
        }

        SelectionContainer {
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 16.dp),
                text = copyRightDescription,
                style = Theme.typography.text.t10.regular,
            )
        }
    }
}

/**
 * The preview turns the spinner on and uses the ACTIVE type, so it shows the accent button colours
 * and the progress state together.
 */
@Preview
@Composable
private fun BannerScreenPreview() {
    BannerScreen(
        title = "state.title",
        subTitle = "state.subTitle",
        actionText = "Login in",
        copyRightDescription = "state.versionInfo",
        icon = R.drawable.ic_social_google_logo,
        showProgress = true,
        type = ActionButtonType.ACTIVE,
        onPerformClick = {},
    )
}
