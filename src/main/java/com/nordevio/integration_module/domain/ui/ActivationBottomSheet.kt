/*
 * Shows a bottom sheet that walks the user through activating an integration with an external app:
 * a close button, a title, a horizontal pager of step pages, an activation button and, while the
 * external app counts as opened, a help link. ActivationBottomSheet creates the pager state and
 * passes it to ActivationHorizontalPager. When the button is tapped it reads that state, so the
 * callback learns which step was showing. The wasExternalAppOpened flag switches the button to its
 * "again" label and reveals the help text. Two previews render the sheet with the flag off and on.
 */
package com.nordevio.integration_module.domain.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

@Composable
fun ActivationBottomSheet(
    pages: List<HorizontalPage>,
    externalAppName: String,
    wasExternalAppOpened: Boolean,
    onHelpClicked: () -> Unit,
    onActivateClick: (Int) -> Unit,
    onCloseClick: () -> Unit,
) {
    // pageCount is a lambda, so the remembered state keeps following pages.size if the list
    // changes. The same state object is read again when the activate button is tapped.
    val pagerState = rememberPagerState(pageCount = { pages.size })

    Column(
        modifier = Modifier
            .background(
                color = Theme.color.background.canvas,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CloseIcon(
            onCloseClick = onCloseClick,
        )

        // The title comes from a fixed string resource and does not depend on externalAppName.
        Text(
            text = stringResource(R.string.instagram_bottom_sheet_title),
            color = Theme.color.text.accent,
            textAlign = TextAlign.Center,
            style = Theme.typography.text.t16.strong,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The pager also receives onHelpClicked, so help can be requested from inside the pages as
        // well as from the link below.
        ActivationHorizontalPager(
            modifier = Modifier.fillMaxWidth(),
            pages = pages,
            pagerState = pagerState,
            onHelpClicked = onHelpClicked,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The current page is reported 1-based
        val onClick: () -> Unit = remember(
            key1 = onActivateClick,
            key2 = pagerState,
        ) {
            {
                // currentPage is read when the tap happens, not during composition, so a swipe
                // since the last recomposition is still counted. For example, tapping while the
                // third page (index 2) shows passes 3. The remember keys rebuild this lambda when
                // the callback or the pager state changes.
                onActivateClick(pagerState.currentPage + 1)
            }
        }

        ActivateButton(
            externalAppName = externalAppName,
            wasClickedPreviously = wasExternalAppOpened,
            onActivateClick = onClick,
        )

        // The spacer sits inside the condition, so no extra gap appears when the help text is
        // hidden.
        if (wasExternalAppOpened) {
            Spacer(modifier = Modifier.height(16.dp))

            // The clickable modifier goes on the whole Text, so tapping either part of the
            // sentence calls onHelpClicked.
            val modifier = Modifier
                .clickable(
                    onClick = onHelpClicked,
                )

            val needHelp = stringResource(R.string.integration_bottom_sheet_need_help)
            val chatWithUs = stringResource(R.string.integration_bottom_sheet_chat_with_us)

            // The result is two styled spans joined by a plain space: the first is recoloured
            // tertiary, and the second keeps the default colour and gets an underline.
            val text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = Theme.color.text.tertiary,
                    ),
                ) {
                    append(needHelp)
                }

                append(' ')

                withStyle(
                    style = SpanStyle(
                        textDecoration = TextDecoration.Underline,
                    ),
                ) {
                    append(chatWithUs)
                }
            }

            // The primary colour applies only where a span sets no colour of its own, which here
            // is the underlined part.
            Text(
                text = text,
                modifier = modifier,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t12.regular,
            )
        }

        // This bottom spacer is always added, whether or not the help text shows.
        Spacer(modifier = Modifier.height(12.dp))
    }
}

@Composable
private fun CloseIcon(
    onCloseClick: () -> Unit,
) {
    // There is no bottom padding, so the title follows the icon row directly.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            start = 8.dp,
            top = 8.dp,
            end = 8.dp,
        )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterEnd,
    ) {
        IconButton(
            modifier = Modifier.size(32.dp),
            onClick = onCloseClick,
        ) {
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = stringResource(R.string.close),
                tint = Theme.color.icon.tertiary,
            )
        }
    }
}

@Composable
private fun ActivateButton(
    externalAppName: String,
    wasClickedPreviously: Boolean,
    onActivateClick: () -> Unit,
) {
    // Modifier order matters here. The outer horizontal padding insets the pill from the edges.
    // The background is drawn inside that inset, and RoundedCornerShape(50) means 50 percent,
    // which gives fully round ends. The 14dp padding comes before clickable, so taps register only
    // inside that inner area.
    val modifier1 = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = 32.dp,
        )
        .background(
            color = Theme.color.background.inverse,
            shape = RoundedCornerShape(50),
        )
        .padding(14.dp)
        .clickable(
            onClick = onActivateClick,
        )

    // Both labels take externalAppName as a format argument, so "Instagram" is substituted into
    // whichever string the flag picks.
    Text(
        text = if (wasClickedPreviously) {
            stringResource(
                R.string.integration_bottom_sheet_activate_again_button,
                externalAppName,
            )
        } else {
            stringResource(
                R.string.integration_bottom_sheet_activate_button,
                externalAppName,
            )
        },
        modifier = modifier1,
        color = Theme.color.text.inverse,
        textAlign = TextAlign.Center,
        style = Theme.typography.text.t14.strong,
    )
}

/**
 * With a single page and the flag off, this preview shows the first-time label and no help link.
 */
@Preview
@Composable
private fun ActivationBottomSheetPreview() = ActivationBottomSheet(
    pages = listOf(
        HorizontalPage.Image(
            title = AnnotatedString("Open your profile and test your brand-new ‘Book now’ button."),
            resId = R.drawable.instagram_activation_step4,
        ),
    ),
    externalAppName = "Instagram",
    wasExternalAppOpened = false,
    onHelpClicked = {},
    onActivateClick = {},
    onCloseClick = {},
)

/**
 * The same page with the flag on shows the "again" label and the help text.
 */
@Preview
@Composable
private fun ActivationBottomSheetAlreadyClickedPreview() = ActivationBottomSheet(
    pages = listOf(
        HorizontalPage.Image(
            title = AnnotatedString("Open your profile and test your brand-new ‘Book now’ button."),
            resId = R.drawable.instagram_activation_step4,
        ),
    ),
    externalAppName = "Instagram",
    wasExternalAppOpened = true,
    onHelpClicked = {},
    onActivateClick = {},
    onCloseClick = {},
)
