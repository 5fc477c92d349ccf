/*
 * Renders one selectable row of a contact import list. The row shows a circle with initials, the
 * contact's name on one line and a check icon chosen by isSelected. The whole row is clickable
 * with a themed ripple and forwards taps to onClick. The composable holds no selection state, so
 * the caller must update isSelected and recompose for the icon to change. Two previews show a
 * selected full name and an unselected one-letter name.
 */
package com.nordevio.contactmodule.presentation.compose.components.import_components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle

@Preview
@Composable
fun ImportContactItemPreview() {
    ImportContactItem(
        contactName = "Jane Roe",
        isSelected = true,
        onClick = {}
    )
}

@Preview
@Composable
fun ImportContactItemPreview2() {
    ImportContactItem(
        contactName = "I",
        isSelected = false,
        onClick = {}
    )
}


@Composable
fun ImportContactItem(
    modifier: Modifier = Modifier,
    contactName: String,
    isSelected: Boolean,
    onClick: () -> Unit = {},
) {
    // Both objects are remembered so the same instances survive recomposition. The interaction
    // source is handed to clickable, which lets the ripple track the press.
    val helper = remember { Helper() }
    val interactionSource = remember {
        MutableInteractionSource()
    }

    val rippleIndication = ripple(color = Theme.color.pressState.primary)

    // Background is drawn before clip, so the canvas colour fills the full rectangle. Only the
    // ripple and the children are clipped to the 12dp rounded corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(color = Theme.color.background.canvas)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 12.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Contact initials circle
            val initial = helper.getInitialFromFullName(
                contactName
                    .replace(
                        oldValue = "#unknown",
                        newValue = ""
                    )
            )
            // The initials are computed after removing every literal "#unknown" from the name. If
            // the helper returns null, the circle receives an empty string instead.
            CommonProfileCircle(
                initials = initial ?: "",
                size = 40.dp,
                fontSize = 14.sp
            )

            // This is the only weighted child of the inner Row. It therefore takes all width left
            // after the circle, spacer and icon, whatever the weight value is.
            Column(
                modifier = Modifier.weight(85f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // One line with ellipsis keeps long names from wrapping past the fixed 60dp row
                // height.
                Text(
                    text = contactName,
                    modifier = Modifier.padding(start = 16.dp),
                    color = Theme.color.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t15.regular
                )
            }

            // The fixed gap stops truncated text from touching the 24dp check icon.
            Spacer(Modifier.width(5.dp))
            // Selection state indicator
            Image(
                painter = painterResource(
                    id = if (isSelected) R.drawable.ic_generic_selected_check else R.drawable.ic_generic_unselected_check
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
            )
        }
    }
}
