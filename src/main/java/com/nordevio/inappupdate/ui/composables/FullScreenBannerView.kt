package com.nordevio.inappupdate.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.inappupdate.R
import com.nordevio.inappupdate.ui.model.AppUpdateUiModel
import com.nordevio.inappupdate.ui.model.UiText

/**
 * onSkipClick defaults to a no-op, so a model with a skip label and no handler shows a link that
 * does nothing when tapped.
 */
@Composable
fun FullScreenBannerView(
    appUpdateUiModel: AppUpdateUiModel,
    onPrimaryClick: () -> Unit,
    onSkipClick: () -> Unit = {}
) {
    // Box places the centred column and the bottom-aligned items independently, so they overlap
    // rather than stack one after another.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Main content (icon, title, description, buttons)
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Brand Icon
            Icon(
                painter = painterResource(id = appUpdateUiModel.brandLogo),
                contentDescription = null,
                modifier = Modifier.size(96.dp),
                tint = Color.Unspecified,
            )

            Spacer(modifier = Modifier.height(24.dp))
            // The spread operator turns the args list into stringResource's vararg format
            // arguments; an empty list passes none.
            Text(
                text = stringResource(id = appUpdateUiModel.title.resId, *appUpdateUiModel.title.args.toTypedArray()),
                style = Theme.typography.text.t24.strong,
            )

            Spacer(modifier = Modifier.height(12.dp))
            // The 32dp side padding narrows the description, and the copied style raises its line
            // height to 20sp.
            Text(
                text = stringResource(
                    id = appUpdateUiModel.subTitle.resId,
                    *appUpdateUiModel.subTitle.args.toTypedArray()
                ),
                modifier = Modifier.padding(horizontal = 32.dp),
                style = Theme.typography.text.t12.regular.copy(lineHeight = 20.sp),
            )

            Spacer(modifier = Modifier.height(15.dp))
            // Modifier order matters: clip comes after padding and height, so
            // RoundedCornerShape(50) rounds the 48dp-tall inner area into a pill with 24dp corner
            // radius, leaving the padding outside the clipped shape.
            TextButton(
                onClick = onPrimaryClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(50)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent
                )
            ) {
                Text(
                    text = stringResource(
                        id = appUpdateUiModel.actionText.resId,
                        *appUpdateUiModel.actionText.args.toTypedArray()
                    ),
                    color = Theme.color.text.onPrimary,
                    style = Theme.typography.text.t14.strong
                )
            }
        }

        if (appUpdateUiModel.skipButtonText != null) {
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(
                        id = appUpdateUiModel.skipButtonText.resId,
                        *appUpdateUiModel.skipButtonText.args.toTypedArray()
                    ),
                    modifier = Modifier.clickable(onClick = onSkipClick),
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.strong
                )
                Spacer(modifier = Modifier.height(64.dp))
            }
        }
        // Drawn last and on every render, regardless of the skip label.
        Text(
            text = stringResource(
                id = appUpdateUiModel.copyrightText.resId,
                *appUpdateUiModel.copyrightText.args.toTypedArray()
            ),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            color = Theme.color.text.tertiary,
            style = Theme.typography.text.t10.regular
        )
    }
}

@Preview
@Composable
fun PreviewFullScreenBannerView() {
    val model = AppUpdateUiModel(
        title = UiText(R.string.in_app_update_title),
        subTitle = UiText(
            R.string.in_app_update_description,
            args = listOf("Example Co")
        ),
        actionText = UiText(R.string.in_app_update_update_now),
        copyrightText = UiText(
            R.string.in_app_update_copyright_message,
            args = listOf("2025", "Example Co")
        ),
        skipButtonText = UiText(R.string.in_app_update_update_later),
        brandLogo = com.nordevio.androiddesignsystem.R.drawable.ic_grow_brand_logo
    )
    // onSkipClick is left out, so the preview's skip link uses the default no-op.
    FullScreenBannerView(appUpdateUiModel = model, onPrimaryClick = {})
}
