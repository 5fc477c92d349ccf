/*
 * Renders a scrollable staff list for the Google Meet team screen: a pinned header with an info
 * note and a title, then one row per staff member with avatar, name and calendar status.
 * GoogleMeetStaffList feeds the list into a LazyColumn, and InfoHeader builds its note once
 * through buildNote and keeps it with remember. Each row comes from StaffItem, which picks
 * ConnectedLabel or PendingLabel from hasActiveCalendar. Data flows one way from the staff list
 * into the rows, and the remembered note is the only state held.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management.ui

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.integration_module.presentation.common.ConnectedLabel
import com.nordevio.integration_module.presentation.details.video.google_meet.management.GoogleMeetStaffUiItem

@Composable
fun GoogleMeetStaffList(
    modifier: Modifier = Modifier,
    title: String,
    staff: List<GoogleMeetStaffUiItem>
) {
    // The 16.dp spacing also separates the sticky header from the first staff row, and the content
    // padding insets both header and rows.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 8.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The header stays pinned at the top while the staff rows scroll beneath it; with an empty
        // staff list only this header is shown.
        stickyHeader {
            InfoHeader(title)
        }
        // Keys come from each item's id, so ids must be unique within the list, because LazyColumn
        // rejects duplicate keys. Stable keys also let rows keep their identity when the list is
        // reordered or updated.
        items(
            count = staff.count(),
            key = { staff[it].id },
        ) { index ->
            StaffItem(staff[index])
        }
    }
}

@Composable
private fun InfoHeader(title: String) {
    val resources = LocalContext.current.resources
    // Built on first composition and reused on every recomposition; with no key passed to
    // remember, a change in resources does not rebuild the note.
    val note = remember {
        buildNote(resources)
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier
                .background(
                    Theme.color.background.canvasSecondary,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and read only the note text.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_info),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = note,
                style = Theme.typography.header.t12.regular,
                color = Theme.color.text.primary
            )
        }
        Text(
            text = title,
            style = Theme.typography.text.t14.regular,
            color = Theme.color.text.secondary
        )
    }
}

/**
 * Produces three lines: a W600 title, a regular first description part, then a W600 second part.
 * The first newline sits inside the bold span, which has no visible effect on a line break.
 */
private fun buildNote(
    resources: Resources
) = buildAnnotatedString {
    withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
        append(resources.getString(com.nordevio.integration_module.R.string.integration_google_meet_my_team_note_title))
        append('\n')
    }

    append(resources.getString(com.nordevio.integration_module.R.string.integration_google_meet_my_team_note_description_part1))
    append('\n')

    withStyle(SpanStyle(fontWeight = FontWeight.W600)) {
        append(resources.getString(com.nordevio.integration_module.R.string.integration_google_meet_my_team_note_description_part2))
    }
}

/**
 * Lays out a 40.dp circular avatar, the name and a status label in one row, vertically centered.
 */
@Composable
internal fun StaffItem(item: GoogleMeetStaffUiItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        CommonProfileCircle(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            initials = item.initials,
            backgroundColor = item.initialsBackground,
            imageUrl = item.imageUrl
        )
        // weight(1f) gives the name all width left after the avatar and label, so the label stays
        // at the row's end and a long name is cut to one line with an ellipsis.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = Theme.color.text.accent,
            style = Theme.typography.text.t14.regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Members whose calendar is active get the shared connected label, and all others get the
        // local pending label.
        if (item.hasActiveCalendar) {
            ConnectedLabel()
        } else {
            PendingLabel()
        }
    }
}

@Composable
private fun PendingLabel() {
    // Background and padding are applied in that order, so the rounded grey fill extends under the
    // padding around the text.
    Text(
        text = stringResource(id = com.nordevio.integration_module.R.string.integration_google_meet_my_team_pending),
        modifier = Modifier
            .background(
                color = Theme.color.background.neutralSecondary,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp, vertical = 4.dp),
        color = Theme.color.text.secondary,
        style = Theme.typography.text.t10.strong
    )
}

/**
 * Sample data with two connected members and one pending member, showing both status labels in the
 * preview.
 */
@Composable
@Preview
private fun GoogleMeetStaffListPreview() {
    GoogleMeetStaffList(
        title = "Who’s connected Google Calendar?",
        staff = listOf(
            GoogleMeetStaffUiItem(
                id = "1",
                initials = "A",
                initialsBackground = Theme.color.background.avatar,
                imageUrl = "",
                name = "Anna Berg",
                hasActiveCalendar = true,
            ),
            GoogleMeetStaffUiItem(
                id = "2",
                initials = "B",
                initialsBackground = Theme.color.background.avatar,
                imageUrl = "",
                name = "Brooklyn Simmons",
                hasActiveCalendar = true,
            ),
            GoogleMeetStaffUiItem(
                id = "3",
                initials = "R",
                initialsBackground = Theme.color.background.avatar,
                imageUrl = "",
                name = "Robert Fox",
                hasActiveCalendar = false
            )
        )
    )
}
