/*
 * Renders an empty-state block from one PlaceHolderModel, stacking an icon, title, description and
 * action button in a centered column. Each element is emitted only when the model supplies it: the
 * icon when non-null, and the texts when not blank. For the button, the loader flag is checked
 * before the text. Both button variants take the same border, colors and click handler from the
 * model. A preview builds a sample model.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Displays an empty state placeholder UI with optional icon, title, description, and action button.
 *
 * The layout is vertically stacked and centered, with configurable spacing.
 *
 * @param modifier Modifier for customizing layout.
 * @param spacing The vertical spacing between elements. Defaults to 8.dp.
 * @param model The model containing all content and behavior configuration.
 */
@Composable
fun EmptyContentPlaceholder(
    modifier: Modifier = Modifier,
    spacing: Dp = 8.dp,
    model: PlaceHolderModel,
) {

    // spacedBy adds gaps only between children that are actually emitted, so skipped elements
    // leave no empty space: with spacing 8.dp, a title alone gets no gap, and an icon plus a title
    // get one 8.dp gap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Optional placeholder icon
        model.placeHolderIcon?.let {
            // The model's icon is passed to painterResource, so it must be a drawable resource id;
            // the content description is the same common string whichever icon is shown.
            Icon(
                painter = painterResource(it),
                contentDescription = stringResource(R.string.android_design_common_placeholder_icon)
            )
        }

        // Optional title text
        if (model.placeHolderTitle.isNotBlank()) {
            // The title is capped at two lines with an ellipsis, and the t14 strong style gets a
            // 22.sp line height; no textAlign is passed, so wrapped lines use the Text default
            // alignment.
            Text(
                text = model.placeHolderTitle,
                modifier = Modifier.customTestTag(model.placeHolderTitleTestTag),
                style = Theme.typography.text.t14.strong.copy(
                    lineHeight = 22.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // Optional description text
        if (model.placeHolderDescription.isNotBlank()) {
            // The description has no maxLines, so it wraps in full; it is centered and uses the
            // secondary text color.
            Text(
                text = model.placeHolderDescription,
                modifier = Modifier.customTestTag(model.placeHolderDescriptionTestTag),
                style = Theme.typography.text.t14.regular.copy(
                    color = Theme.color.text.secondary,
                    lineHeight = 22.sp,
                ),
                textAlign = TextAlign.Center
            )
        }

        // Action button with or without loader
        if (model.showInButtonLoader) {
            // This branch does not check the button text, so with showInButtonLoader true a button
            // appears even when the text is blank; loading is fixed to true here. Border and
            // colors match the other branch, so change both together.
            CommonTextButtonWithLoader(
                buttonText = model.placeHolderActionButtonText,
                tag = model.placeHolderActionButtonTestTag,
                onClick = model.placeHolderButtonAction,
                loading = true,
                border = BorderStroke(1.dp, Theme.color.border.accent),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = model.buttonColors.backgroundColor,
                    contentColor = model.buttonColors.contentColor,
                ),
            )
        } else if (model.placeHolderActionButtonText.isNotBlank()) {
            // Only show button if text is provided
            CommonTextButton(
                buttonText = model.placeHolderActionButtonText,
                tag = model.placeHolderActionButtonTestTag,
                onClick = model.placeHolderButtonAction,
                border = BorderStroke(1.dp, Theme.color.border.accent),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = model.buttonColors.backgroundColor,
                    contentColor = model.buttonColors.contentColor,
                ),
            )
        }
    }
}


/**
 * Preview only; fields not passed here take PlaceHolderModel's defaults.
 */
@Preview
@Composable
private fun ShowCommonPlaceHolder() {
    // The icon, title, description and button text are all set, so every optional element passes
    // its check; which button variant shows depends on the model's default for showInButtonLoader.
    EmptyContentPlaceholder(
        model = PlaceHolderModel(

            placeHolderTitle = "Connection issue",
            placeHolderDescription = "Contact the account admin to assign you to services.\n" +
                    "This is required to book appointments and classes.",
            placeHolderActionButtonText = "Tap to retry",
            placeHolderIcon = R.drawable.ic_generic_error,
        )
    )
}
