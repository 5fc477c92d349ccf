/*
 * Renders one tappable row for a contact: a profile circle with the contact's photo or initials,
 * an optional extra gap, and the name on a single line. The whole row is the click target and
 * passes each tap to the caller's callback, so the composable holds no state beyond the remembered
 * interaction source.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

@Composable
fun HostItem(
    contact: EssentialContactInfo,
    userProfileEvent: () -> Unit,
    avatarSize: Dp = 32.dp,
    withSpacer: Boolean = false
) {

    val name = contact.name

    // Clipping comes before clickable so the ripple stays inside the 12dp rounded corners; the end
    // padding comes after clickable, so it stays inside the tappable area.
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = {
                    userProfileEvent.invoke()
                },
            )
            .padding(end = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        CommonProfileCircle(
            size = avatarSize,
            fontSize = 10.sp,
            initials = Helper().getInitialFromFullName(name) ?: "",
            imageUrl = contact.photoURL
        )
        // When true, these 4dp plus the text's 8dp start padding give a 12dp gap between avatar
        // and name; otherwise the gap is 8dp.
        if (withSpacer) {
            Spacer(modifier = Modifier.width(4.dp))
        }
        // One line with an ellipsis keeps long names inside the fixed 40dp row height instead of
        // wrapping.
        Text(
            modifier = Modifier
                .customTestTag("calendar_name")
                .padding(start = 8.dp),
            text = name,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
