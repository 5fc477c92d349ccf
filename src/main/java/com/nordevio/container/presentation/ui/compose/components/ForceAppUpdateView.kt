package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.nordevio.container.R
import com.nordevio.container.compose.buttonText
import com.nordevio.container.compose.description as descriptionStyle
import com.nordevio.container.compose.headerStyle
import com.nordevio.container.compose.lightSmallText
import com.nordevio.container.compose.TextColor_Secondary

/**
 * onSkip defaults to an empty lambda so callers can leave it out; it is wired to a visible control
 * only when type is OptionalAppUpdate.
 */
@Composable
fun FullScreenBannerView(
    type: BannerType,
    onUserClick: () -> Unit,
    onSkip: () -> Unit = {}
) {
    val copyrightText = stringResource(R.string.contanier_copyright_title)
    // Resolved for every banner type, but displayed only in the OptionalAppUpdate branch further
    // down.
    val laterStr = stringResource(R.string.container_strong_screen_update_later)

    // The when covers the three BannerType values handled here, and ForceAppUpdate and
    // OptionalAppUpdate get identical title, description and action texts, so on screen they
    // differ only by the skip link. In each branch String.format fills the description's format
    // placeholder with the app_name resource.
    val (title, description, actionTitle) = when (type) {
        BannerType.ForceAppUpdate -> {
            Triple(
                stringResource(R.string.container_strong_screen_update_required),
                String.format(
                    stringResource(R.string.container_strong_screen_description),
                    stringResource(R.string.app_name)
                ),
                stringResource(R.string.container_strong_screen_update_now)
            )
        }

        BannerType.OptionalAppUpdate -> {
            Triple(
                stringResource(R.string.container_strong_screen_update_required),
                String.format(
                    stringResource(R.string.container_strong_screen_description),
                    stringResource(R.string.app_name)
                ),
                stringResource(R.string.container_strong_screen_update_now)
            )
        }

        BannerType.WELCOMEBANNER -> {
            Triple(
                stringResource(R.string.container_welcome_banner_app_updated),
                String.format(
                    stringResource(R.string.container_welcome_banner_description),
                    stringResource(R.string.app_name)
                ),
                stringResource(R.string.container_welcome_banner_lets_go)
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified as tint keeps the drawable's own colors instead of tinting it with
            // the current content color.
            Icon(
                painterResource(com.example.scheduling.R.drawable.ic_setmore_round_corners),
                contentDescription = "clear_icon",
                modifier = Modifier
                    .height(96.dp)
                    .width(96.dp),
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = title,
                style = headerStyle
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 32.dp),
                style = descriptionStyle.copy(lineHeight = 20.sp),
            )

            Spacer(modifier = Modifier.height(15.dp))

            // Modifier order matters here: padding comes before height, so the 48dp height applies
            // inside it and the button occupies 48 + 2×12 = 72dp vertically. The clip then rounds
            // only the inner 48dp area, and since a 50dp radius exceeds half of 48dp the ends come
            // out as full semicircles.
            TextButton(
                onClick = { onUserClick() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(50.dp)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent,
                )
            ) {
                Text(
                    text = actionTitle,
                    style = buttonText,
                )
            }
        }
        if (type == BannerType.OptionalAppUpdate) {
            Column(
                modifier = Modifier.align(Alignment.BottomCenter), horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = laterStr,
                    modifier = Modifier.clickable { onSkip() },
                    color = TextColor_Secondary,
                    style = buttonText
                )
                Spacer(modifier = Modifier.height(64.dp))
            }
        }

        // Shown for every banner type; as the Box's last child it is drawn on top of anything it
        // overlaps.
        Text(
            text = copyrightText,
            style = lightSmallText,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
        )
    }
}

/**
 * Preview-only entry point that renders the forced-update variant with empty callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun ForceAppUpdateViewPreview() {
    FullScreenBannerView(
        type = BannerType.ForceAppUpdate,
        onUserClick = {},
        onSkip = {})
}
