/*
 * Builds a cash payment activation screen: a centred partner title, an on/off switch, a list of
 * instructions parsed from an HTML string resource, and a help block at the bottom. The screen
 * holds no state. The caller passes the enabled flag, gets the switch's current value back through
 * the toggle callback, and must pass the new flag back in for the switch to change. A private
 * extension turns the HTML's bold spans into Compose text styles. CustomToggle is a separate
 * canvas-drawn switch whose thumb slides between two animated positions.
 */
package com.nordevio.paymentplugin.compose.components

import com.nordevio.androiddesignsystem.components.composables.ComponentPreviews
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextSwitch
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R

@Composable
fun CashActivationDeactivationLayout(
    partnerTitle: String,
    showEnabledState: Boolean,
    brandName: String,
    helpEmail: String,
    onToggleClick: (fromState: Boolean) -> Unit,
    onHelpEmailClicked: () -> Unit,
    onHelpSupportClicked: () -> Unit
) {
    // The HTML is parsed on every recomposition, but the remember below has no key, so only the
    // first parse is turned into the AnnotatedString that is kept and shown.
    val spannedInstruction = HtmlCompat.fromHtml(stringResource(id = R.string.payment_cash_activation_instructions), HtmlCompat.FROM_HTML_MODE_LEGACY)
    val instructions = remember {
        spannedInstruction.getInstructions()
    }

    // With SpaceBetween, the title block sits at the top, HelpLayout at the bottom, and the
    // instructions block takes the space between them.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = Theme.color.background.canvas)
                .customTestTag(tag = "deactivate_cash"),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 88.dp, end = 88.dp, top = 60.dp),
                text = partnerTitle,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t16.strong,
                color = Theme.color.text.primary
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The callback is passed straight through, so the caller gets the switch's current
            // value and works out the new state itself.
            CommonTextSwitch(
                modifier =
                    Modifier
                        .padding(horizontal = 8.dp),
                textContent = stringResource(id = R.string.payment_common_activated),
                checked = showEnabledState,
                onClick = onToggleClick
            )
            Divider(
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                color = Theme.color.border.secondary,
                thickness = 1.dp
            )
        }
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.payment_common_instructions),
                style = Theme.typography.text.t15.strong,
                color = Theme.color.text.primary
            )
            Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = Theme.color.border.secondary,
                thickness = 1.dp
            )
            Text(
                text = instructions,
                style = Theme.typography.text.t14.regular,
                color = Theme.color.text.secondary
            )
        }

        HelpLayout(
            brandName = brandName,
            helpEmail = helpEmail,
            onHelpEmailClick = onHelpEmailClicked,
            onCashPaymentClick = onHelpSupportClicked
        )
    }
}

/**
 * Draws a pill-shaped switch with a white circular thumb; like the switch above, it reports its
 * current checked value on click rather than flipping any state itself.
 */
@Composable
fun CustomToggle(
    checked: Boolean,
    onClick: (fromState: Boolean) -> Unit,
    scaleF: Float,
    width: Dp,
    height: Dp,
    checkedColor: Color,
    uncheckedColor: Color,
    thumbPadding: Dp,
    tag: String = "activationToggleTag"
) {
    // The thumb fills the track's height minus the padding on each side, for example height 32dp
    // with padding 4dp gives a radius of 12dp.
    val thumbRadius = (height / 2) - thumbPadding
    val density = LocalDensity.current
    // Horizontal position of the thumb centre, in pixels
    val targetValue = with(density) {
         // Using the numbers above with width 52dp, checked puts the centre at 52 - 12 - 4 = 36dp
         // and unchecked at 12 + 4 = 16dp, so the thumb keeps the padding gap from either end.
         if (checked) (width - thumbRadius - thumbPadding).toPx() else (thumbRadius + thumbPadding).toPx()
    }

    // When checked changes, the new pixel target makes the offset animate from its current value
    // instead of jumping.
    val thumbAnimOffset by animateFloatAsState(
        targetValue = targetValue,
    )
    // The size is set before scale, so scaleF only changes how large the toggle is drawn and the
    // space it takes in the layout stays width by height.
    val modifier =
        Modifier
            .size(width, height)
            .scale(scale = scaleF)
            .clip(shape = RoundedCornerShape(20.dp))
            .clickable(
                indication = ripple(color = Theme.color.pressState.primary),
                interactionSource = remember { MutableInteractionSource() }
            ) {
                onClick.invoke(checked)
            }
            .customTestTag(tag = tag)

    Canvas(modifier = modifier) {
        val isChecked = checked
        val backgroundColor = if (isChecked) checkedColor else uncheckedColor
        // With no size given, the rounded rectangle fills the whole canvas, and the single corner
        // value is used for both axes.
        drawRoundRect(
            color = backgroundColor,
            cornerRadius = CornerRadius(x = 12.dp.toPx())
        )
        drawCircle(
            color = Color.White,
            radius = thumbRadius.toPx(),
            center = Offset(thumbAnimOffset, size.height / 2)
        )
    }
}

// Turns the HTML's bold spans into bold, primary-coloured styles
private fun Spanned.getInstructions(): AnnotatedString {
    val annotatedString =
        AnnotatedString.Builder().apply {
            // toString drops the spans, so the builder starts as plain text with the same
            // characters and offsets as the Spanned.
            append(this@getInstructions.toString())
            val boldInstructions =
                getSpans(
                    0,
                    length,
                    StyleSpan::class.java
                )
            boldInstructions.forEach {
                val start = getSpanStart(it)
                val end = getSpanEnd(it)
                // Only plain BOLD style spans are restyled, so italic and bold-italic spans are
                // left as plain text. If the text has no spans, it is returned unstyled.
                if (it.style == Typeface.BOLD) {
                    addStyle(
                        style =
                            SpanStyle(
                                fontWeight = FontWeight.Bold,
                                color = Theme.color.text.primary
                            ),
                        start = start,
                        end = end
                    )
                }
            }
        }.toAnnotatedString()
    return annotatedString
}

@ComponentPreviews
@Composable
private fun CashActivationDeactivationLayoutPreview() {
    // Shows the enabled state with no-op callbacks.
    CashActivationDeactivationLayout(
        partnerTitle = "Brandly\u2019s built-in cash register system",
        showEnabledState = true,
        brandName = "Brandly",
        helpEmail = "help@brandly.example",
        onToggleClick = {},
        onHelpEmailClicked = {},
        onHelpSupportClicked = {}
    )
}
