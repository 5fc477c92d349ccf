/*
 * Draws a white, fixed-height header row for an import screen, with a close icon on the left, a
 * title beside it, and an optional pill-shaped action on the right. The row keeps no state and
 * only forwards taps on the icon and the action to the caller's two callbacks.
 */
package com.nordevio.contactmodule.presentation.compose.components.import_components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color as ThemeColor
import com.nordevio.contactmodule.presentation.compose.theme.primaryInterT2
import com.nordevio.contactmodule.presentation.compose.theme.textStyleFour

/**
 * showButton defaults to false, so callers must opt in to show the action, yet buttonText is
 * required even when it stays hidden.
 */
@Composable
fun ImportHeaderLayout(
    headerText: String, buttonText: String,
    showButton: Boolean = false,
    onIconClick:() -> Unit,
    onButtonClick:()-> Unit
)
{
// Only the end is padded, so the icon sits at the left edge while the action keeps 20dp from the
// right.
Box(modifier = Modifier
    .background(color = Color.White)
    .fillMaxWidth()
    .height(70.dp)
    .padding(start = 0.dp, end = 20.dp)
) {

    // Tint is Unspecified so the drawable keeps its own colours.
    IconButton(onClick = { onIconClick() },
        modifier = Modifier.align(Alignment.CenterStart),
        content ={
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = Color.Unspecified
            )

        }
    )

    // Both the title and the icon align CenterStart, so the 60dp start padding moves the title
    // past the icon to keep them from overlapping.
    Text(text = headerText,
        modifier = Modifier
            .align(alignment = Alignment.CenterStart)
            .padding(start = 60.dp),
        style = primaryInterT2

    )

    if (showButton) {
        // The background draws its own rounded shape, and the later clip keeps the ripple inside
        // the same 20dp-rounded outline.
        Text(
            text = buttonText,
            style = textStyleFour.copy(color = Theme.color.text.onPrimary),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .background(color = Theme.color.background.accent, shape = RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .clip(shape = RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = ThemeColor.grey600),
                ) {
                    onButtonClick()
                }
        )
    }
}

}

@Preview(showBackground = true)
@Composable
fun ImportHeaderLayoutPreview()
{
    // "Done" follows the named headerText by position, which Kotlin accepts because it stays in
    // its declared place, and showButton is true so the action appears.
    ImportHeaderLayout(headerText ="Import customer(s)" ,"Done", showButton =true , onIconClick = { }, onButtonClick = { })
}
