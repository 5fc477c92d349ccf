/*
 * Shows one contact as a single full-width row: a small profile circle built from the contact's
 * photo and initials, followed by the contact's name.
 */
package com.nordevio.eventplugin.timeOff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

@Composable
fun HostLayout(contact: EssentialContactInfo) {
    // The name is read once and feeds both the initials and the visible label, so the two always
    // come from the same string.
    val name = contact.name
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        CommonProfileCircle(
            size = 20.dp,
            fontSize = 9.sp,
            initials = Helper().getInitialFromFullName(name).orEmpty(),
            imageUrl = contact.photoURL
        )
        Text(
            text = name,
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )
    }

}
