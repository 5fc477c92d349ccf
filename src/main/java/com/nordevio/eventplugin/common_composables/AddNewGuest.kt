/*
 * Draws a full-width, 40dp-high row with an add icon and a text label. Tapping the row calls the
 * caller's callback and shows a themed ripple. The composable keeps no state of its own apart from
 * a remembered interaction source.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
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
import com.nordevio.eventplugin.R

/**
 * Each click calls addGuestEvent once. The caller decides what adding a guest means.
 */
@Composable
fun AddNewGuest(addGuestEvent: () -> Unit,) {
    // The remember call keeps one interaction source across recompositions, so a press that is in
    // progress keeps its ripple state.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(color = Theme.color.pressState.primary)
    // Modifier order matters here. The outer 10dp padding comes before clip and clickable, so the
    // ripple and touch area stop 10dp short of each side. The clip comes before clickable, which
    // keeps the ripple inside the 12dp rounded corners. The 6dp padding comes after clickable, so
    // it sits inside the tappable area.
    Row(
        modifier = Modifier
            .customTestTag("add_new_customer")
            .fillMaxWidth()
            .height(40.dp)
            .padding(start = 10.dp, end = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = { addGuestEvent() }
            )
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The icon's own 12dp padding adds to the row's 6dp and outer 10dp padding. Its glyph
        // therefore starts 28dp from the row's start edge.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_add_icon),
            contentDescription = stringResource(id = R.string.event_widget_add_guest_button),
            modifier = Modifier
                .customTestTag("add_guest_icn")
                .padding(horizontal = 12.dp),
            tint = Theme.color.icon.secondary
        )
        // The label uses the same secondary color role as the icon tint, so both share one muted
        // look.
        Text(
            text = stringResource(R.string.event_widget_add_new_customer_text),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )
    }
}
