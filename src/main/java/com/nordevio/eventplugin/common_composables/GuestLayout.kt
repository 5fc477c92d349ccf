/*
 * Draws a guest-selection block: a tappable header row, then one row for each participant with an
 * avatar, the name, an optional blocked label and a delete button. GuestLayout draws the header
 * and loops over the participants, handing each one to ParticipantsItem along with the same two
 * callbacks. Those callbacks receive the exact contact whose row was tapped. A single file-level
 * Helper supplies avatar initials for every row. A preview draws one blocked participant with a
 * long name.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.BlockedLabel
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.androiddesignsystem.R as DeleteR

/**
 * One instance is created when the file is loaded and shared by every participant row, so
 * recomposing does not build new ones.
 */
private val  helper = Helper()
/**
 * The header row always appears and calls onClick when tapped. Participant rows and the 12dp
 * spacer after them appear only when the list is non-empty, so an empty list shows just the header
 * with no bottom gap.
 */
@Composable
fun GuestLayout(
    headerText: String,
    @DrawableRes profileImageId: Int = R.drawable.ic_icon_profile,
    participants: List<EssentialContactInfo>,
    onClick: () -> Unit,
    onDeleteClick: (EssentialContactInfo) -> Unit,
    onItemClick: (EssentialContactInfo) -> Unit,
) {
    Column {
        // Modifier order decides the tap area. The outer 10dp padding comes before clip and
        // clickable, so the ripple fills a rounded shape inset from the edges. The inner padding
        // comes after, so it sits inside the tappable area. With both, the icon starts 20dp from
        // the edge.
        Row(
            modifier = Modifier
                .customTestTag("select_guests")
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onClick
                )
                .padding(horizontal = 10.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(profileImageId),
                contentDescription = stringResource(R.string.event_widget_profile_icon),
                modifier = Modifier
                    .customTestTag("guest")
                    .size(20.dp),
                tint = Theme.color.icon.tertiary
            )
            // weight(1f) gives the header text all the width left over, which pushes the arrow
            // icon to the far right.
            Text(
                text = headerText,
                modifier = Modifier.weight(1f),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular
            )
            Icon(
                imageVector = ImageVector.vectorResource(DeleteR.drawable.ic_generic_right_arrow),
                contentDescription = stringResource(R.string.event_widget_next_button),
                modifier = Modifier.customTestTag("arrow_right"),
                tint = Theme.color.icon.secondary
            )
        }
        if (participants.isNotEmpty()) {
            // Rows appear in list order, and duplicate entries appear as separate rows. Each row
            // passes its own item to the callbacks.
            participants.forEach { item ->
                ParticipantsItem(
                    item,
                    onDeleteClick = onDeleteClick,
                    onItemClick = onItemClick
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

@Composable
private fun ParticipantsItem(
    item: EssentialContactInfo,
    onDeleteClick: (EssentialContactInfo) -> Unit,
    onItemClick: (EssentialContactInfo) -> Unit,
) {
    // The 44dp start padding comes before clip and clickable, so the ripple area begins 44dp in.
    // The extra 14dp after clickable puts the avatar 58dp from the left edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 44.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = {
                    onItemClick(item)
                }
            )
            .padding(start = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If the helper returns null, the initials become an empty string. The photo URL is passed
        // through unchanged, even when it is empty.
        CommonProfileCircle(
            size = 32.dp,
            fontSize = 10.sp,
            initials = helper.getInitialFromFullName(item.name) ?: "",
            imageUrl = item.photoURL
        )
        // Weight, a single line and an ellipsis make a long name shrink and truncate. Without them
        // it could push the blocked label and the delete button out of the row.
        Text(
            item.name,
            maxLines = 1,
            color = Theme.color.text.primary,
            overflow = TextOverflow.Ellipsis,
            style = Theme.typography.text.t14.regular,
            modifier = Modifier
                .customTestTag("guest_name")
                .weight(1f)
        )
        // The label appears only for blocked contacts, between the name and the delete button.
        if (item.isBlocked) {
            BlockedLabel()
        }
        // The delete tap goes through its own IconButton, not the row's clickable. It calls
        // onDeleteClick rather than onItemClick, with the same item.
        IconButton(onClick = { onDeleteClick(item) }) {
            Icon(
                imageVector = ImageVector.vectorResource(DeleteR.drawable.ic_generic_delete),
                contentDescription = stringResource(R.string.event_widget_delete_button),
                tint = Theme.color.icon.secondary,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * The long name and isBlocked set to true let the preview show the ellipsis and the blocked label
 * at the same time.
 */
@Preview
@Composable
private fun ParticipantItemPreview() {
    val item = EssentialContactInfo(
        id = "1",
        name = "John Doe is the father of mohn dae",
        photoURL = "",
        isBlocked = true
    )
    ParticipantsItem(
        item = item,
        onDeleteClick = {},
        onItemClick = {}
    )
}
