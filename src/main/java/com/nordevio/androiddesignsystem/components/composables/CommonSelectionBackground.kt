package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * A Design System Common Composable for displaying a selection background with optional selected state.
 *
 * This composable provides a background with rounded corners that changes its appearance based on whether it is selected or not.
 * It can also handle click events and display custom content within it.
 *
 * @param modifier The modifier to be applied to the background, allowing for customization of its layout and appearance.
 * @param selected A boolean indicating whether the background is in a selected state, which changes the background color and border.
 * @param onClick A lambda function to be executed when the background is clicked.
 * @param content The content to be displayed inside the background, which can be any composable.
 */
@Composable
fun CommonSelectionBackground(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {

    // Box composable to create a background with rounded corners and apply the selected state
    Box(
        modifier = modifier
            .fillMaxWidth()  // Fill the available width
            .clip(RoundedCornerShape(8.dp))  // Apply rounded corners
            .background(
                if (selected) {
                    // The accent fill that on-primary text is drawn on, as on the primary buttons.
                    Theme.color.background.accent  // Background color when selected
                } else {
                    Theme.color.background.canvasTertiary  // Background color when unselected
                }
            )
            .then(
                if (selected) {
                    // Uses the same 8.dp shape as the clip so the 1.dp stroke follows the rounded
                    // corners. It is added after the background, so it draws over the fill.
                    Modifier.border(
                        1.dp,  // Border thickness when selected
                        Theme.color.border.focus,  // Border color when selected
                        RoundedCornerShape(8.dp)  // Border with rounded corners
                    )
                } else {
                    // An empty Modifier leaves the chain unchanged. A border only draws and takes
                    // no layout space, so toggling selection never shifts the content.
                    Modifier  // No border when unselected
                }
            )
            .clickable(
                onClick = onClick  // Handle click event
            ),
        contentAlignment = Alignment.Center  // Center the content within the box
    ) {
        // The clickable sits after the clip, so the whole rounded box is the touch target and its
        // ripple stays inside the corners.
        content()  // Display the content inside the box
    }
}

@Preview(
    showBackground = true,
)
@Composable
private fun CommonSelectionBackgroundPreview() {
    Column(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The caller's height of 40.dp is applied before fillMaxWidth, so each item is 40.dp tall
        // and spans the padded column.
        CommonSelectionBackground(
            modifier = Modifier.height(40.dp),
            selected = true,
            onClick = {},
            content = {
                Text(
                    text = "Selected",
                    style = Theme.typography.text.t14.regular,
                    color = Theme.color.text.onPrimary,
                )
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        CommonSelectionBackground(
            modifier = Modifier.height(40.dp),
            selected = false,
            onClick = {},
            content = {
                Text(
                    text = "Selected",
                    style = Theme.typography.text.t14.regular,
                    color = Theme.color.text.primary
                )
            }
        )
    }
}
