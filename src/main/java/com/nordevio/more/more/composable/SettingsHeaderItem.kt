/*
 * Draws the settings list's profile row: a 48 dp accent circle with a letter, the full name and,
 * when present, the title. A tap anywhere on the row calls onClick.
 */
package com.nordevio.more.more.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.more.more.model.ContactProfileInfo

/** The signed-in user's row at the top of the settings list: initials, name and title. */
@Composable
fun SettingsHeaderItem(contact: ContactProfileInfo, onClick: () -> Unit) {
    // clickable is applied before padding, so the padded area is part of the tap target. The
    // my_profile tag lets UI tests find the row.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 12.dp).customTestTag("my_profile"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(48.dp).background(Theme.color.background.accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Uses initial when it is not null, otherwise the first character of fullName
            // upper-cased. For example, a fullName starting with "a" gives "A", and an empty
            // fullName leaves the circle blank.
            Text(
                text = contact.initial ?: contact.fullName.take(1).uppercase(),
                color = Theme.color.text.inverse,
                style = Theme.typography.text.t14.strong,
            )
        }
        // weight(1f) gives the text column all the width left after the circle.
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(text = contact.fullName, color = Theme.color.text.primary, style = Theme.typography.text.t14.strong)
            contact.title?.let {
                Text(text = it, color = Theme.color.text.secondary, style = Theme.typography.text.t14.regular)
            }
        }
    }
}
