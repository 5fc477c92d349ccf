/*
 * Draws a support card that offers chat, call, booking and help actions plus a close icon, and
 * sends every tap to the lambdas the caller passes in. The outer column reads LocalUiConfiguration
 * to pick the card shape. It then stacks a close icon, aligned to the end, above a centred content
 * column holding an illustration, a title, a description, three full-width CommonTextButton rows
 * and a tappable help line. The only state it keeps is the remembered interaction sources that
 * drive the ripples. All colours and text styles come from Theme, so the card follows whichever
 * theme the caller provides.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.LocalUiConfiguration

/**
 * Holds no visibility state, so tapping close only calls onCloseClick, and the caller must stop
 * composing the card to hide it. phoneNumber is used only as a format argument for the call button
 * label; nothing here dials, parses or checks it.
 */
@Composable
fun SupportPopUp(
    phoneNumber: String,
    onChatClick: () -> Unit,
    onCallClick: () -> Unit,
    onBookClick: () -> Unit,
    onHelpClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Reading .current subscribes this composable to the local, so a change to isTablet recomposes
    // the card with the other shape.
    val uiConfiguration = LocalUiConfiguration.current
    // Tablets show a fully rounded card; phones round only the top corners of the sheet.
    val shape = if (uiConfiguration.isTablet) {
        RoundedCornerShape(8.dp)
    } else {
        RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
    }
    // background comes before padding, so the 8dp padding sits inside the coloured, shaped area.
    // spacedBy(20.dp) inserts a gap only between children, and this column has two: the close row
    // and the content column.
    Column(
        modifier =
            Modifier
                .background(Theme.color.background.canvas, shape)
                .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The Box fills the width and uses CenterEnd, which pushes the close icon to the end edge
        // while the rest of the row stays empty.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
            // remember keeps the same MutableInteractionSource across recompositions, so press
            // state and the ripple are not reset in the middle of a gesture.
            val interactionSource = remember { MutableInteractionSource() }
            // size(40.dp) followed by padding(14.dp) leaves a 12dp square (40 − 2 × 14) for the
            // glyph. clickable comes after the padding in the chain, so it applies to that inner
            // 12dp area.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_generic_close_black),
                contentDescription = stringResource(R.string.android_design_common_close_icon),
                modifier =
                    Modifier
                        .size(40.dp)
                        .padding(14.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(
                                color =
                                    Theme.color.pressState.primary
                            ),
                            onClick = onCloseClick
                        )
            )
        }
        // The 40dp horizontal padding narrows the content. The fillMaxWidth buttons below
        // therefore span the card width minus 80dp, plus the outer 8dp padding on each side.
        Column(
            modifier =
                Modifier.fillMaxWidth().padding(horizontal = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the illustration as decorative, so accessibility
            // services skip it.
            Image(
                painter =
                    painterResource(R.drawable.support_bottom_sheet_image),
                contentDescription = null,
            )
            // This inner column has no spacedBy, so every gap is an explicit Spacer. The
            // description instead uses a 4dp top padding to sit close under the title.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text =
                    stringResource(
                        R.string.android_design_system_support_bottom_sheet_title
                    ),
                color = Theme.color.text.primary,
                style = Theme.typography.header.t14.strong
            )
            Text(
                text =
                    stringResource(
                        R.string.android_design_system_support_bottom_sheet_description
                    ),
                modifier = Modifier.padding(top = 4.dp),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Chat is the only filled button, with an accent background and inverse text. Call and
            // book use transparent backgrounds with a 1dp secondary border. The shared text style
            // sets a 22sp line height with Center alignment and Trim.None, which spreads the extra
            // line space evenly above and below the glyphs, keeping labels vertically centred.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                buttonText = stringResource(R.string.android_design_system_support_bottom_sheet_chat),
                icon =
                    R.drawable.ic_generic_chat,
                iconTint = Theme.color.text.onPrimary,
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor =
                        Theme.color.background.accent,
                    contentColor = Theme.color.text.inverse
                ),
                textStyle =
                    Theme.typography.text.t14.strong.copy(
                        lineHeight = 22.sp,
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None
                            )
                    ),
                onClick = onChatClick
            )
            Spacer(modifier = Modifier.height(12.dp))
            // stringResource formats phoneNumber into the label's placeholder. Because the number
            // passes through as a format argument, it is inserted as given without any
            // localisation of its digits.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                buttonText =
                    stringResource(
                        R.string.android_design_system_support_bottom_sheet_call,
                        phoneNumber
                    ),
                icon = R.drawable.ic_generic_phone,
                iconTint = Theme.color.text.primary,
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
                border = BorderStroke(1.dp, Theme.color.border.secondary),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = Theme.color.text.primary
                ),
                textStyle =
                    Theme.typography.text.t14.strong.copy(
                        lineHeight = 22.sp,
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None
                            )
                    ),
                onClick = onCallClick
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Uses the same outlined styling as the call button; only the label, the calendar icon
            // and the callback differ.
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                buttonText =
                    stringResource(
                        R.string.android_design_system_support_bottom_sheet_book
                    ),
                icon = R.drawable.ic_generic_calendar,
                iconTint = Theme.color.text.primary,
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
                border = BorderStroke(1.dp, Theme.color.border.secondary),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = Theme.color.text.primary
                ),
                textStyle =
                    Theme.typography.text.t14.strong.copy(
                        lineHeight = 22.sp,
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None
                            )
                    ),
                onClick = onBookClick
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The help text gets its own interaction source, so its pressed state is tracked apart
            // from the close icon's.
            val helpInteractionSource = remember { MutableInteractionSource() }
            // clip(RoundedCornerShape(50)) comes before clickable, so the ripple is cut to a pill
            // with 50% corner radius. padding(10.dp) comes after clickable, so that padding lies
            // inside the touch and ripple area. textAlign Center centres the label across the full
            // width.
            Text(
                text =
                    stringResource(R.string.android_design_system_support_bottom_sheet_help),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(50))
                        .clickable(
                            interactionSource = helpInteractionSource,
                            indication =
                                ripple(
                                    color =
                                        Theme.color.pressState.primary
                                ),
                            onClick = onHelpClick
                        )
                        .padding(10.dp),
                color = Theme.color.text.primary,
                textAlign = TextAlign.Center,
                style =
                    Theme.typography.text.t14.strong.copy(
                        lineHeight = 22.sp,
                        lineHeightStyle =
                            LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None
                            )
                    )
            )
            // A 40dp bottom spacer leaves empty space below the help line.
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * Composes SupportPopUp with a sample phone number and empty lambdas, so every tap in this
 * rendering does nothing.
 */
@Composable
private fun SupportBottomSheetPreview() {
    SupportPopUp(
        phoneNumber = "+1-555-010-0000",
        onChatClick = {},
        onCallClick = {},
        onBookClick = {},
        onHelpClick = {},
        onCloseClick = {}
    )
}
