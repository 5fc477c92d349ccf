/*
 * Shows a participant section: a header with the number of contacts in the list, a lazily composed
 * row for each contact, and a row for adding a participant. The composable keeps no state of its
 * own. It reports taps to the caller through two callbacks: the tapped Contact goes to
 * onItemClick, and onAddClick takes no arguments. The caller owns the list and must pass a new
 * list for changes to appear.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.interTypography

/**
 * With the default empty list, the header still shows a count of zero and only the add row appears
 * below it.
 */
@Composable
fun ParticipantLayout(
    list: List<Contact> = emptyList(),
    onItemClick: (Contact) -> Unit,
    onAddClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The string resource is used as a format pattern filled with list.size, so a list of
        // three contacts puts 3 into the header text.
        val participantCount = stringResource(R.string.scheduling_commons_participant_participant_count)
            .format(list.size)
        Text(
            participantCount,
            style = interTypography.h1, modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 24.dp, bottom = 8.dp)
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
        ) {
            // Rows have no keys, so they are tracked by position. A null firstName shows the fixed
            // fallback label instead.
            items(list) {
                ContactItem(
                    contactName = it.firstName ?: "Customer N/A",
                    onClick = { onItemClick.invoke(it) }
                )
            }
        }
        // The clickable modifier comes after the padding, so the whole padded row, not just the
        // icon or text, triggers onAddClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 27.dp)
                .clickable {
                    onAddClick.invoke()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_add_participant_blue),
                contentDescription = "add participant",
                modifier = Modifier.padding(start = 20.dp, end = 12.dp),
            )
            Text(
                stringResource(R.string.scheduling_commons_participant_add_participant),
                style = interTypography.button,
                modifier = Modifier
                    .fillMaxWidth(),
            )
        }

    }
}
