/*
 * Builds a bottom sheet for activating an integration with an external app: a close button, a
 * title, a horizontal pager of step pages, an activate button and, once activated, a help link.
 * The pager state is created in ActivationBottomSheet and shared with the activate button's
 * callback, so the reported step follows whichever page is visible at tap time. Both the button
 * label and the help link switch on alreadyActivated. Two previews render the sheet with a single
 * image page, one per activation state.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActivationBottomSheet(
    pages: List<HorizontalPage>,
    externalAppName: String,
    alreadyActivated: Boolean,
    onHelpClicked: () -> Unit,
    onActivateClick: (step: Int) -> Unit,
    onCloseClick: () -> Unit,
) {
    // The page count is passed as a lambda that the pager reads, so it tracks the size of the
    // current pages list.
    val horizontalPagerState = rememberPagerState { pages.size }

    Column(
        modifier = Modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CloseIcon(onCloseClick)

        // The title comes from a fixed resource and, unlike the button label, does not use
        // externalAppName.
        Text(
            text = stringResource(R.string.instagram_bottom_sheet_title),
            color = Theme.color.text.accent,
            textAlign = TextAlign.Center,
            style = Theme.typography.text.t16.strong
        )

        Spacer(modifier = Modifier.height(16.dp))

        // This pager and the activate callback below share horizontalPagerState, so swiping here
        // changes the step the button reports.
        ActivationHorizontalPager(
            modifier = Modifier.fillMaxWidth(),
            pages = pages,
            pagerState = horizontalPagerState,
            onHelpClicked = onHelpClicked
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Steps are reported 1-based
        val onActivateClickCallback = remember(horizontalPagerState, onActivateClick) {
            {
                // currentPage is read when the button is tapped, not at composition. For example,
                // tapping while the second page is visible (index 1) calls onActivateClick(2).
                // Keying remember on the state and the callback rebuilds the lambda only when one
                // of them changes.
                onActivateClick(horizontalPagerState.currentPage + 1)
            }
        }

        ActivateButton(externalAppName, alreadyActivated, onActivateClickCallback)

        // The help link is shown only after a previous activation, and it adds 16dp of spacing
        // above itself.
        if (alreadyActivated) {
            Spacer(modifier = Modifier.height(16.dp))

            // Joins tertiary-coloured prompt text, a space, and underlined text. The underlined
            // span sets no colour of its own, so it takes the Text's primary colour.
            val helpText = buildAnnotatedString {
                withStyle(SpanStyle(color = Theme.color.text.tertiary)) {
                    append(stringResource(R.string.integration_bottom_sheet_need_help))
                }
                append(' ')
                withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                    append(stringResource(R.string.integration_bottom_sheet_chat_with_us))
                }
            }

            // The whole Text is clickable, not just the underlined span, and tapping it calls the
            // same onHelpClicked that the pager receives.
            Text(
                text = helpText,
                modifier = Modifier.clickable(onClick = onHelpClicked),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t12.regular
            )
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
}

@Composable
private fun CloseIcon(onCloseClick: () -> Unit) {
    // The full-width row with CenterEnd alignment pushes the button to the trailing edge, inset
    // 8dp from the top and sides.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        IconButton(
            modifier = Modifier.size(32.dp),
            onClick = onCloseClick,
            content = {}
        )
    }
}

@Composable
private fun ActivateButton(
    externalAppName: String,
    alreadyActivated: Boolean,
    onClick: () -> Unit
) {
    // Modifier order sets the layout: 32dp outer margins, then a pill-shaped background (50
    // percent corner radius), then a 14dp inset around the label.
    Text(
        text = stringResource(
            id = if (alreadyActivated) {
                // When alreadyActivated is true, the "activate again" resource replaces the plain
                // activate label. Either resource is formatted with externalAppName.
                R.string.integration_bottom_sheet_activate_again_button
            } else {
                R.string.integration_bottom_sheet_activate_button
            },
            externalAppName
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .background(Theme.color.background.inverse, RoundedCornerShape(50))
            .padding(14.dp)
            .clickable(onClick = onClick),
        color = Theme.color.text.inverse,
        textAlign = TextAlign.Center,
        style = Theme.typography.text.t14.strong
    )
}

/**
 * Preview of the first-time state, with no help link and the plain activate label.
 */
@Composable
@Preview(showBackground = true)
private fun ActivationBottomSheetPreview() {
    ActivationBottomSheet(
        pages = listOf(
            HorizontalPage.Image(
                title = AnnotatedString("Open your profile and test your brand-new \u2018Book now\u2019 button."),
                resId = R.drawable.instagram_activation_step4
            )
        ),
        externalAppName = "Instagram",
        alreadyActivated = false,
        onHelpClicked = {},
        onActivateClick = {},
        onCloseClick = {}
    )
}

/**
 * Preview of the already-activated state, which shows the help link and the activate-again label.
 */
@Composable
@Preview(showBackground = true)
private fun ActivationBottomSheetAlreadyClickedPreview() {
    ActivationBottomSheet(
        pages = listOf(
            HorizontalPage.Image(
                title = AnnotatedString("Open your profile and test your brand-new \u2018Book now\u2019 button."),
                resId = R.drawable.instagram_activation_step4
            )
        ),
        externalAppName = "Instagram",
        alreadyActivated = true,
        onHelpClicked = {},
        onActivateClick = {},
        onCloseClick = {}
    )
}
