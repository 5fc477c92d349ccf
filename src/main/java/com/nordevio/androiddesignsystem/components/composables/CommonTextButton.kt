/*
 * Three Material buttons that share one pattern: each remembers its own MutableInteractionSource,
 * hands it to Button, and reads the pressed state back from it to swap colors and drop the border
 * while a press lasts. CommonTextButton always shows text, with an optional icon before it. The
 * two loader variants show a CircularProgressIndicator instead of their content while loading is
 * true, and use disabledColors then. Every button gets customTestTag(tag), with "save" as the
 * default tag, and elevation = null, so it draws no shadow. The private previews at the end render
 * sample setups.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Shows an optional icon and text, with pressed colors applied only while enabled. Border rule,
 * traced: forceBorder false, showBorder true, enabled true, not pressed gives the border, and
 * pressing gives null. forceBorder true keeps the border even when pressed or disabled. A disabled
 * button without forceBorder loses its border. The border parameter can itself be null, which
 * hides the border in every case.
 */
@Composable
fun CommonTextButton(
    modifier: Modifier = Modifier,
    tag:String = "save",
    buttonText: String,
    icon: Int? = null,
    iconTint: Color =  Theme.color.icon.primary,
    enabled: Boolean = true,
    textPadding: PaddingValues = PaddingValues(0.dp),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    border: BorderStroke? = BorderStroke(
        width = 1.dp,
        color = Theme.color.border.accent
    ),
    shape: Shape = RoundedCornerShape(50),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.accent,
        contentColor = Theme.color.text.inverse,
        disabledBackgroundColor = Theme.color.background.neutralDisabled,
        disabledContentColor = Theme.color.text.onPrimaryDisabled
    ),
    pressedBackground: Color = Theme.color.background.accentPressed,
    pressedContent: Color = Theme.color.text.inverse,
    textStyle: TextStyle = Theme.typography.text.t12.strong,
    onClick: () -> Unit = {},
    showBorder: Boolean = true,
    forceBorder: Boolean = false,
) {
    // remember keeps the same source across recompositions, so the press that Button reports is
    // the one observed here. A new source on each recomposition would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading isPressed.value below subscribes this composable, so it recomposes when a press
    // starts and when it ends.
    val isPressed = interactionSource.collectIsPressedAsState()

    // If forceBorder is true, show border always. Otherwise, respect showBorder & press state.
    val borderToUse = if (forceBorder || (showBorder && !isPressed.value && enabled)) border else null
    // ^ remove border when pressed

    Button(
        modifier = modifier.customTestTag(tag),
        enabled = enabled,
        onClick = onClick,
        interactionSource = interactionSource,
        elevation = null,
        shape = shape,
        border = borderToUse,
        colors = if (isPressed.value && enabled) {
            // This branch runs only when enabled is true, so only the enabled background and
            // content slots matter here. The disabled slots fall back to ButtonDefaults values.
            ButtonDefaults.buttonColors(
                backgroundColor = pressedBackground,
                contentColor = pressedContent
            )
        } else colors,
        contentPadding = contentPadding
    ) {
        // spacedBy adds the 8dp gap only between children, so with no icon the text stands alone
        // with no leading gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // icon is a drawable resource id loaded as a vector, so it must point to a vector
            // drawable. A null contentDescription leaves the text as the only label for
            // accessibility. The size is fixed at 20dp whatever the textStyle.
            icon?.let {
                Icon(
                    imageVector = ImageVector.vectorResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint
                )
            }
            // textPadding applies around the text only, inside the button's contentPadding, so the
            // two add up.
            Text(
                modifier = Modifier.padding(textPadding),
                text = buttonText,
                style = textStyle
            )
        }
    }
}


/**
 * Shows text only and swaps it for a progress indicator while loading. Unlike CommonTextButton,
 * contentPadding defaults to 0dp, and there is no showBorder or forceBorder. Loading does not
 * change enabled, so onClick can still fire during loading unless the caller also passes enabled =
 * false.
 */
@Composable
fun CommonTextButtonWithLoader(
    modifier: Modifier = Modifier,
    tag:String = "save",
    buttonText: String,
    enabled: Boolean = true,

    contentPadding: PaddingValues = PaddingValues(0.dp),
    border: BorderStroke? = BorderStroke(
        width = 1.dp,
        color = Theme.color.border.accent
    ),
    shape: Shape = RoundedCornerShape(50),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.accent,
        contentColor = Theme.color.text.inverse,
        disabledBackgroundColor = Theme.color.background.neutralDisabled,
        disabledContentColor = Theme.color.text.onPrimaryDisabled
    ),
    pressedColors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.accentPressed,
        contentColor = Theme.color.text.inverse
    ),
    disabledColors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.neutralDisabled
    ),
    loaderColor: Color =  Theme.color.background.accent,
    textStyle: TextStyle = Theme.typography.text.t12.strong,

    loading: Boolean = false,
    indicatorSize:  Dp = 20.dp,
    strokeWidth:  Dp = 2.dp,

    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()

    // Checked in order, so loading wins over pressed. For example, loading true while pressed
    // gives disabledColors. Button reads the enabled slots of the chosen ButtonColors only when
    // enabled is true. With enabled false it reads their disabled slots, which pressedColors and
    // disabledColors leave at ButtonDefaults values.
    val colorsToUse = when {
        loading -> disabledColors
        isPressed.value && enabled -> pressedColors
        else -> colors
    }

    // Here the border is dropped on every press, without the enabled check that the colors use.
    Button(
        modifier = modifier.customTestTag(tag),
        enabled = enabled,
        onClick = onClick,
        interactionSource = interactionSource,
        elevation = null,
        shape = shape,
        border = if (isPressed.value) null else border,
        colors = colorsToUse,
        contentPadding = contentPadding
    ) {
        // The content swaps between indicator and text, so a wrap-content button can change width
        // when loading toggles.
        if (loading) {
            // Padding comes after size, so it eats into the box: the default 20dp minus 2dp on
            // each side leaves a 16dp ring.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(indicatorSize)
                    .padding(2.dp),
                color = loaderColor,
                strokeWidth = strokeWidth
            )
        } else {
            Text(
                text = buttonText,
                style = textStyle
            )
        }
    }
}
/**
 * Same color priority, border rule and loading swap as CommonTextButtonWithLoader. When not
 * loading, it shows an optional icon followed by text. Unlike CommonTextButton it has no
 * textPadding parameter.
 */
@Composable
fun CommonTextButtonWithLoaderAndIcon(
    modifier: Modifier = Modifier,
    tag: String = "save",
    buttonText: String,
    enabled: Boolean = true,
    icon: Int? = null,
    iconTint: Color = Theme.color.icon.primary,

    contentPadding: PaddingValues = PaddingValues(0.dp),
    border: BorderStroke? = BorderStroke(1.dp, Theme.color.border.accent),
    shape: Shape = RoundedCornerShape(50),

    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.accent,
        contentColor = Theme.color.text.inverse,
        disabledBackgroundColor = Theme.color.background.neutralDisabled,
        disabledContentColor = Theme.color.text.onPrimaryDisabled
    ),
    pressedColors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.accentPressed,
        contentColor = Theme.color.text.inverse
    ),
    disabledColors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Theme.color.background.neutralDisabled
    ),
    loaderColor: Color = Theme.color.background.accent,
    textStyle: TextStyle = Theme.typography.text.t12.strong,

    loading: Boolean = false,
    indicatorSize: Dp = 20.dp,
    strokeWidth: Dp = 2.dp,

    onClick: () -> Unit = {}
) {
    // Kept across recompositions for the same reason as in CommonTextButton. A fresh source would
    // never report the press.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()

    // Same order as the plain loader: loading first, then pressed while enabled, then colors.
    val colorsToUse = when {
        loading -> disabledColors
        isPressed.value && enabled -> pressedColors
        else -> colors
    }

    Button(
        modifier = modifier.customTestTag(tag),
        enabled = enabled,
        onClick = onClick,
        interactionSource = interactionSource,
        elevation = null,
        shape = shape,
        border = if (isPressed.value) null else border,
        colors = colorsToUse,
        contentPadding = contentPadding
    ) {
        // While loading, the icon and text are both hidden, not just the text.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(indicatorSize)
                    .padding(2.dp),
                color = loaderColor,
                strokeWidth = strokeWidth
            )
        } else {
            // The 8dp gap appears only when an icon precedes the text.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The resource id must be a vector drawable. The icon has no content description
                // and a fixed 20dp size.
                icon?.let {
                    Icon(
                        imageVector = ImageVector.vectorResource(it),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = iconTint
                    )
                }

                // No padding modifier here, so spacing around the text comes only from
                // contentPadding and the Row gap.
                Text(
                    text = buttonText,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * Neutral background with accent text, plus an explicit border equal to the default one.
 */
@Preview
@Composable
private fun Preview() {
    // showBorder and forceBorder keep their defaults, so the border shows until pressed.
    CommonTextButton(
        buttonText = "Done",
        border = BorderStroke(
            width = 1.dp,
            color = Theme.color.border.accent
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.neutral,
            contentColor = Theme.color.text.accent,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.onPrimaryDisabled
        ),
    )
}

/**
 * Same colors as Preview, with an icon added to show the Row layout and the 8dp gap.
 */
@Preview
@Composable
private fun PreviewWithIcon() {
    CommonTextButton(
        buttonText = "Done",
        icon = R.drawable.ic_get_pro,
        border = BorderStroke(
            width = 1.dp,
            color = Theme.color.border.accent
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.neutral,
            contentColor = Theme.color.text.accent,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.onPrimaryDisabled
        ),
    )
}

/**
 * loading = true, so the preview shows the indicator over disabledColors' background instead of
 * the text.
 */
@Preview
@Composable
private fun PreviewForInButtonLoader() {
    CommonTextButtonWithLoader(
        buttonText = "Done",
        border = BorderStroke(
            width = 1.dp,
            color = Theme.color.border.accent
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.neutral,
            contentColor = Theme.color.text.accent,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.onPrimaryDisabled
        ),
        loading = true
    )
}

/**
 * loading = false, so it renders the icon and text branch, not the indicator.
 */
@Preview
@Composable
private fun PreviewForInButtonLoaderAndIcon() {
    CommonTextButtonWithLoaderAndIcon(
        buttonText = "Done",
        icon = R.drawable.ic_get_pro,
        border = BorderStroke(
            width = 1.dp,
            color = Theme.color.border.accent
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.neutral,
            contentColor = Theme.color.text.accent,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.onPrimaryDisabled
        ),
        loading = false
    )
}


/**
 * A full-width button with 8dp corners instead of the default 50-percent pill, and larger text
 * with its weight overridden to W500.
 */
@Preview
@Composable
private fun CustomButtonEnabledPreview() {
    CommonTextButton(
        modifier = Modifier.fillMaxWidth(),
        buttonText = "Apply Filter",
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.accent,
            contentColor = Theme.color.text.onPrimary,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.disabled
        ),
        textStyle = Theme.typography.text.t16.strong.copy(
            fontWeight = FontWeight.W500
        )
    )
}


/**
 * enabled = false with the same setup as the enabled preview. Button uses the neutralDisabled
 * background and disabled text color, and the border disappears because forceBorder is false.
 */
@Preview(
)
@Composable
private fun CustomButtonDisabledPreview() {
    CommonTextButton(
        modifier = Modifier.fillMaxWidth(),
        buttonText = "Apply Filter",
        enabled = false,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.accent,
            contentColor = Theme.color.text.onPrimary,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.disabled
        ),
        textStyle = Theme.typography.text.t16.strong.copy(
            fontWeight = FontWeight.W500
        )
    )
}
