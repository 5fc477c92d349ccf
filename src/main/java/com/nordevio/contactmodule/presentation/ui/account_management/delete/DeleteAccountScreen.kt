/*
 * Lays out the delete-account prompt as a Scaffold with a back-enabled header, a bottom bar that
 * forwards the proceed action, and a centered column holding a title, a subtitle and a pill-shaped
 * support button. Every user action goes straight to a caller-supplied callback, so the screen
 * keeps no state beyond the interaction source that tracks whether the support button is pressed.
 * The caller supplies userName, which only picks and fills the subtitle text.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.contactmodule.R

/**
 * Stateless entry point, so the caller owns the name and decides what each of the three callbacks
 * does.
 */
@Composable
fun DeleteAccountScreen(
    userName: String,
    onSupportRequestClick: () -> Unit,
    onProceedClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The Scaffold's innerPadding is applied to the column below so the centered content stays
    // clear of the header and bottom bar.
    Scaffold(
        topBar = {
            CommonHeader(
                title = stringResource(R.string.contact_delete_account_title),
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            DeleteAccountBottomBar(
                onClick = onProceedClick,
            )
        },
        backgroundColor = Theme.color.background.canvas,
    ) { innerPadding ->
        val interactionSource = remember { MutableInteractionSource() }
        // The remembered source keeps one instance across recompositions, and the same instance
        // goes to clickable below, so this pressed state follows touches on the support button
        // only.
        val isPressed by interactionSource.collectIsPressedAsState()
        Column(
            modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.contact_delete_account_prompt_title),
                color = Theme.color.text.primary,
                fontWeight = FontWeight.W500,
                style = Theme.typography.text.t16.strong,
            )
            Spacer(Modifier.height(8.dp))
            // isBlank means both "" and "   " pick the no-name wording, while a name such as
            // "Jordan" is formatted into the other resource.
            val subtitle1 =
                if (userName.isBlank()) {
                    stringResource(id = R.string.contact_delete_account_prompt_subtitle_no_name)
                } else {
                    stringResource(id = R.string.contact_delete_account_prompt_subtitle, userName)
                }
            val subtitle2 = stringResource(id = R.string.contact_delete_account_prompt_subtitle_support)
            // The two sentences are joined with a single space, e.g. "<subtitle with Jordan>
            // <support sentence>".
            Text(
                text = "$subtitle1 $subtitle2",
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t14.regular,
            )
            Spacer(Modifier.height(40.dp))
            // Because indication is null below, this colour swap is the only press feedback the
            // button shows.
            val backgroundColor =
                if (isPressed) {
                    Theme.color.background.accentPressed
                } else {
                    Theme.color.background.accent
                }
            // The background is drawn with the 50 percent rounded shape before clickable, and
            // padding comes last, so the 12.dp inset lies inside the tappable area.
            Text(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .background(color = backgroundColor, shape = RoundedCornerShape(50))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onSupportRequestClick,
                    ).clip(RoundedCornerShape(50))
                    .padding(12.dp),
                text = stringResource(id = R.string.contact_delete_account_prompt_accept),
                color = Theme.color.text.inverse,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t12.strong,
            )
        }
    }
}

/**
 * Uses a fixed non-blank name, so only the named subtitle branch is previewed.
 */
@Preview
@Composable
private fun DeleteAccountScreenPreview() {
    DeleteAccountScreen(
        userName = "Jordan",
        onSupportRequestClick = {},
        onProceedClick = {},
        onBackClick = {},
    )
}
