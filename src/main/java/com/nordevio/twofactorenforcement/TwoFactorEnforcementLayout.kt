/*
 * Renders a dismissable card that announces two-factor enforcement, with a title row, a banner
 * image, three description paragraphs and a confirm button. The caller supplies the deadline text
 * and both click handlers, so the layout holds no state beyond the close icon's interaction
 * source. The tablet flag from LocalUiConfiguration picks the card width, the banner drawable and
 * the button alignment. Two previews render the phone and tablet variants.
 */
package com.nordevio.twofactorenforcement

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.LocalUiConfiguration
import com.nordevio.androiddesignsystem.utils.UiConfiguration

/**
 * Stateless layout: closing and confirming only invoke the given lambdas, so the caller decides
 * what dismissal does. A null date is shown as an empty bold span rather than hiding the middle
 * paragraph.
 */
@Composable
public fun TwoFactorEnforcementLayout(
    date: String?,
    confirmButtonText: String,
    onCloseClicked: () -> Unit,
    onConfirmClicked: () -> Unit
) {
    // Read once here for width and banner; the confirm button reads the same composition local
    // again below.
    val uiConfiguration = LocalUiConfiguration.current

    // Only the start edge gets 24dp from the column, and each child adds its own end padding so
    // their right edges line up. On tablets the card spans 90% of the available width, and only
    // the top corners are rounded.
    Column(
        modifier = Modifier
            .fillMaxWidth(if (uiConfiguration.isTablet) 0.9f else 1f)
            .background(
                Theme.color.background.canvas,
                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(start = 24.dp)
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The 10dp end padding plus the icon's 14dp inner padding places the close glyph 24dp from
        // the edge, matching the column's 24dp start inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Weight 1f lets the title take all space the 40dp close icon leaves, wrapping instead
            // of pushing the icon out.
            Text(
                text = stringResource(R.string.two_factor_enforcement_title),
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.strong
            )

            // Remembered so the same interaction source survives recomposition and the ripple
            // state is not lost mid-press.
            val source = remember { MutableInteractionSource() }
            // Clickable comes before the inner padding, so the tap target and ripple cover the
            // full 40dp square while the glyph is drawn in the remaining 12dp.
            Icon(
                imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_close_black),
                contentDescription = stringResource(com.nordevio.androiddesignsystem.R.string.android_design_common_close_icon),
                modifier = Modifier
                    .size(40.dp)
                    .clickable(
                        interactionSource = source,
                        indication = ripple(
                            color = Theme.color.pressState.primary
                        ),
                        onClick = onCloseClicked
                    )
                    .padding(14.dp)
            )
        }

        // Crop scaling fills the width and trims overflow instead of letterboxing the banner. A
        // null description marks it decorative for accessibility services.
        Image(
            painter = if (uiConfiguration.isTablet) {
                painterResource(R.drawable.banner_tablet)
            } else {
                painterResource(R.drawable.banner)
            },
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 24.dp)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Crop
        )

        Text(
            text = stringResource(R.string.two_factor_enforcement_top_description),
            modifier = Modifier.padding(end = 24.dp),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )

        // Built from two resources around the date so only the date is bolded. Spacing is inserted
        // only before the date, so any space after it must come from part 2's string.
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.two_factor_enforcement_middle_description_part_1))
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    // orEmpty turns a null date into an empty string, leaving the sentence parts
                    // joined by the single space.
                    append(date.orEmpty())
                }
                append(stringResource(R.string.two_factor_enforcement_middle_description_part_2))
            },
            modifier = Modifier.padding(end = 24.dp),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )

        Text(
            text = stringResource(R.string.two_factor_enforcement_bottom_description),
            modifier = Modifier.padding(end = 24.dp),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )

        // On tablets the button hugs its text and aligns to the end; on phones it stretches to the
        // column width. The end padding is applied after either choice, keeping the shared 24dp
        // right margin.
        CommonTextButton(
            buttonText = confirmButtonText,
            modifier = Modifier
                .then(
                    if (LocalUiConfiguration.current.isTablet)
                        Modifier.align(Alignment.End)
                    else
                        Modifier.fillMaxWidth()
                )
                .padding(end = 24.dp)
                .height(40.dp),
            onClick = onConfirmClicked,
            contentPadding = PaddingValues(vertical = 10.dp, horizontal = 12.dp),
            textStyle = Theme.typography.text.t14.strong,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = Theme.color.text.primary
            )
        )
    }
}

/**
 * Uses the default configuration from LocalUiConfiguration, so this renders the phone variant.
 */
@Preview
@Composable
private fun TwoFactorEnforcementLayoutPreview() {
    TwoFactorEnforcementLayout(
        date = "25 Nov 2025",
        confirmButtonText = "Got it",
        onCloseClicked = {},
        onConfirmClicked = {}
    )
}

@Preview
@Composable
private fun TwoFactorEnforcementLayoutPreviewTablet() {
    // Overrides the composition local so the layout takes its tablet branches without a
    // tablet-sized device.
    CompositionLocalProvider(
        LocalUiConfiguration provides UiConfiguration(isTablet = true)
    ) {
        TwoFactorEnforcementLayout(
            date = "25 Nov 2025",
            confirmButtonText = "Got it",
            onCloseClicked = {},
            onConfirmClicked = {}
        )
    }
}
