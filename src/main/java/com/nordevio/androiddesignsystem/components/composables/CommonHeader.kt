/*
 * Draws a screen header as a full-width column: a row-sized Box that stacks a centered one-line
 * title, an optional back icon button pinned to the start and optional trailing content pinned to
 * the end, followed by a thin divider. CommonHeaderWithButton reuses CommonHeader and passes a
 * text button as its trailing content. It picks the button's border color from the enabled flag
 * before building that content. The previews render a custom-trailing variant, an enabled button
 * and a disabled button.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CommonHeader(
    modifier: Modifier = Modifier,
    title: String = "",
    @DrawableRes iconRes: Int? = R.drawable.ic_generic_back_arrow,
    backContentDescription: String = "back",
    onBackClick: () -> Unit = {},
    trailingContent: @Composable (() -> Unit)? = null
) {
    // Padding comes before background in this chain, so the 16dp top gap is not painted with the
    // canvas color unless the caller's modifier already paints it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Box stacks its children in order: title, then the back control, then the trailing
        // content. Where a long title reaches the sides, the later children are drawn over it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Only an empty string skips the title; a title of spaces still creates the Text.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier.customTestTag("header_title"),
                    color = Theme.color.text.primary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t16.strong
                )
            }

            if (iconRes != null) {
                // The test tag comes from backContentDescription, while the spoken description
                // comes from a string resource, so changing one does not change the other.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .customTestTag(backContentDescription)
                ) {
                    Icon(
                        painterResource(iconRes),
                        contentDescription = stringResource(R.string.android_design_common_header_back_icon),
                        tint = Theme.color.icon.primary
                    )
                }
            } else {
                // With no icon, this 48dp square stands in for the button's footprint, so the Box,
                // sized by its tallest child, keeps the same height.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .width(48.dp)
                        .height(48.dp)
                )
            }

            if (trailingContent != null) {
                // Any non-null lambda, even an empty one, gets this Box with its 16dp end padding.
                Box(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterEnd),
                    contentAlignment = Alignment.TopStart

                ) {
                    trailingContent()
                }
            }
        }

        // The 4dp top padding sits above the 1dp line and separates it from the row.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .height(1.dp),
            color = Theme.color.border.tertiary
        )
    }
}


@Composable
fun CommonHeaderWithButton(
    modifier: Modifier = Modifier,
    title: String = "",
    @DrawableRes iconRes: Int? = R.drawable.ic_generic_back_arrow,
    backContentDescription: String = "back",
    onBackClick: () -> Unit = {},
    trailingText: String = "",
    trailingEnabled: Boolean = true,
    trailingButtonClick: () -> Unit,
    trailingDescription: String = "save",
    colors: ButtonColors = ButtonColors(
        backgroundColor = Theme.color.background.accent,
        contentColor = Theme.color.text.onPrimary
    )
) {
    // Computed outside the trailing lambda, so the button border follows trailingEnabled: accent
    // when enabled, secondary when disabled.
    val borderColor = if (trailingEnabled)
        Theme.color.border.accent
    else
        Theme.color.border.secondary

    CommonHeader(
        modifier = modifier.background(Theme.color.background.canvas),
        title = title,
        iconRes = iconRes,
        backContentDescription = backContentDescription,
        onBackClick = onBackClick,
        trailingContent = {
            if (trailingText.isNotBlank()) {
                // Only the enabled colors come from the colors parameter; the disabled colors are
                // always fixed theme values. A blank trailingText skips the button, but the padded
                // trailing Box is still created.
                CommonTextButton(
                    buttonText = trailingText,
                    tag = trailingDescription,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colors.backgroundColor,
                        contentColor = colors.contentColor,
                        disabledBackgroundColor = Theme.color.background.neutralDisabled,
                        disabledContentColor = Theme.color.text.onPrimaryDisabled
                    ),
                    border = BorderStroke(1.dp, borderColor),
                    enabled = trailingEnabled,
                    onClick = trailingButtonClick
                )
            }
        }
    )
}

@Preview("CommonHeaderWithTrailingPreview", widthDp = 384, heightDp = 128)
@Composable
private fun CommonHeaderWithTrailingPreview() {
    // The end padding on the caller's modifier narrows the whole header, title and divider
    // included, not just the trailing slot.
    CommonHeader(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .padding(end = 16.dp),
        title = "Trailing Custom Header",
        trailingContent = { }
    )
}

@Preview("CommonHeaderWithButtonPreview", widthDp = 384, heightDp = 128)
@Composable
private fun CommonHeaderWithButtonPreview() {
    // The long title exercises the single-line ellipsis next to the Save button.
    CommonHeaderWithButton(
        title = "Common Header Button long text testing overflow",
        trailingText = "Save",
        trailingEnabled = true,
        trailingButtonClick = { },
    )
}

@Preview("CommonHeaderWithButtonPreview", widthDp = 384, heightDp = 128)
@Composable
private fun CommonHeaderWithButtonPreviewWithSoftButton() {
    // Because trailingEnabled is false, the button shows the theme's disabled colors, not the
    // canvas colors passed here.
    CommonHeaderWithButton(
        title = "Common Header Button",
        trailingText = "Skip",
        trailingEnabled = false,
        trailingButtonClick = { },
        colors = ButtonColors(
            backgroundColor = Theme.color.background.canvas,
            contentColor = Theme.color.text.primary
        )
    )
}
