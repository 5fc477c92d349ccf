/*
 * Draws a full-width, centred row holding a tinted add icon and a label from the same string
 * resource. The whole row is one rounded click target that runs the caller's callback with a
 * themed ripple. It keeps no state of its own beyond the remembered interaction source.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.unified.R

/**
 * Takes only the click callback; all colours, sizes and text come from Theme and the module's
 * resources.
 */
@Composable
fun AddField(onAddFieldClick: () -> Unit) {

    // remember keeps the same interaction source across recompositions, so a press in progress is
    // not lost when the row recomposes.
    val interactionSource = remember { MutableInteractionSource() }
    val indication =
        ripple(color = Theme.color.pressState.primary)


    // clip comes before clickable, so the ripple is cut to the 12 dp rounded corners; padding
    // comes after clickable, so the 10 dp above and below is part of the touch area.
    Row(
        modifier = Modifier
            .customTestTag("add_field")
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onAddFieldClick
            )
            .padding(top = 10.dp, bottom = 10.dp), horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_add_circle_blue),
            contentDescription = stringResource(id = R.string.contact_profile_add_field_button_label),
            tint = Theme.color.icon.primary
        )
        // A Spacer with no size and 4 dp of padding on every side takes 8 dp, giving an 8 dp gap
        // between icon and text.
        Spacer(modifier = Modifier.padding(4.dp))
        Text(
            text = stringResource(id = R.string.contact_profile_add_field_button_label),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t16.regular
        )
    }

}
