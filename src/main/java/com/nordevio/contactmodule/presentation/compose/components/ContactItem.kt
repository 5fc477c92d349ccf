/*
 * Draws one tappable contact row with a profile circle, the contact's name, an optional detail
 * line and a selected or unselected icon at the right end. The caller owns the selection: the row
 * only shows `isSelected` and reports taps through `onClick`, so the caller must update the flag
 * itself.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.compose.components.ProfileCircleCompose
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.interTypography
import com.nordevio.contactmodule.presentation.compose.theme.secondLineInfo

/**
 * The parameters have no state of their own, so the icon changes only when the caller passes a new
 * `isSelected`, usually from its `onClick` handler.
 */
@Composable
internal fun ContactItem(
    modifier: Modifier = Modifier,
    contactName: String,
    contactDetail: String = "",
    url : String = "",
    isSelected : Boolean,
    onClick: () -> Unit = {},
) {

    // The padding comes before the background and `clickable`, so the 20dp side insets are left
    // unpainted and do not respond to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 20.dp)
            .background(Color.white)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // The inner row fills the fixed 60dp height, so all of its children are centred vertically
        // in that band.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The "#unknown" marker is removed from the text shown in the profile circle
            ProfileCircleCompose.ProfileCircle(
                contactName = contactName.replace("#unknown", ""),
                url = url
            )
            // This is the only weighted child, so it takes all the leftover width whatever the
            // value 85 is, and that pushes the icon to the far right.
            Column(
                modifier = Modifier
                    .weight(85f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Unlike in the profile circle, the name is shown unchanged here, with any marker
                // still in it.
                Text(
                    text = contactName,
                    style = interTypography.body1,
                    overflow = TextOverflow.Ellipsis
                )

                // A blank detail, including the default "", leaves out the second line, so the
                // name sits alone in the centre of the column.
                if (!contactDetail.isBlank()) {
                    Text(
                        text = contactDetail,
                        style = secondLineInfo,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The drawable is picked from `isSelected` on each recomposition and drawn at a fixed
            // 22dp square.
            Image(
                painter = painterResource(
                    if (isSelected)
                        R.drawable.ic_selected
                    else
                        R.drawable.ic_unselected
                ),
                contentDescription = "isSelected",
                modifier = Modifier
                    .width(22.dp)
                    .height(22.dp)
            )
        }
    }
}
