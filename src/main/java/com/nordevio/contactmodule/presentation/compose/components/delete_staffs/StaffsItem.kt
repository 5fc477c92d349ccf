/*
 * Draws the rows of a staff-removal list in Compose. StaffsItem is a selectable row with an
 * avatar, the name, an optional warning or subtitle line, a "you" or "owner" tag and a checkbox
 * icon. RemoveStaffsItem is a dimmed row with no click handler and a critical-coloured "will be
 * removed" label. Both composables strip "#unknown" from the contact's full name and get initials
 * from Helper. Selection state is not kept here: callers pass isSelected and react in onClick.
 */
package com.nordevio.contactmodule.presentation.compose.components.delete_staffs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.unified.R

/**
 * The flags decide what is shown. For the tag, isCurrentUser takes priority over isOwner. Either
 * flag forces the disabled checkbox whatever isSelected is. onClick still fires for every row, so
 * the caller must ignore taps it does not want.
 */
@Composable
fun StaffsItem(
    modifier: Modifier = Modifier,
    isCurrentUser: Boolean,
    isOwner: Boolean,
    showSubtitle: Boolean,
    contact: Contact,
    subtitle : String = "",
    isSelected: Boolean,
    onClick: () -> Unit = {},
) {
    // remember keeps one Helper instance across recompositions instead of creating a new one on
    // each pass.
    val helperClass = remember { Helper() }

    // The interaction source is remembered so press state survives recomposition, and the ripple
    // uses the theme's primary press colour.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = Theme.color.pressState.primary)

    // The fixed 60dp height has room for the name plus one secondary line (warning or subtitle),
    // and each of these is capped at one line.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Theme.color.background.canvas)
            .clickable(interactionSource = interactionSource, indication = indication) {
                onClick()
            }
            .clip(RoundedCornerShape(20.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This inner row has weight 1f, so the trailing tag and checkbox are measured first at
        // their natural width. The name area then gets what is left and ellipsizes long names.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .padding(start = 12.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Removes every "#unknown" marker before display and before computing initials. For
            // example, "Ann #unknown" becomes "Ann " and a null fullName becomes an empty string.
            val name = contact.fullName?.replace("#unknown", "") ?: ""
            CommonProfileCircle(
                size = 40.dp,
                fontSize = 14.sp,
                initials = helperClass.getInitialFromFullName(name) ?: "",
                imageUrl = contact.photoID ?: ""
            )
            // This column is the only weighted child after the fixed 40dp avatar, so it fills the
            // remaining width; the value 85f matters only relative to other weights in the row.
            Column(
                modifier = Modifier.weight(85f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = name,
                    modifier = Modifier.padding(start = 16.dp, end = 12.dp),
                    color = Theme.color.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t15.regular
                )
                // The owner warning replaces the subtitle and appears only for an owner who is not
                // the current user. With isOwner and isCurrentUser both true, the code falls
                // through to the subtitle check, which also needs a non-blank subtitle and
                // showSubtitle.
                if (isOwner && !isCurrentUser) {
                    PreSelectedItemDescription(stringResource(R.string.contact_delete_staff_owner_can_t_be_removed_warning))
                } else if (subtitle.isNotBlank() && showSubtitle) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(start = 16.dp, end = 12.dp, top = 4.dp),
                        color = Theme.color.text.secondary,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.text.t12.regular
                    )
                }
            }
        }
        // At most one tag is drawn: "you" for the current user, otherwise "owner" for an owner,
        // and none for other rows.
        if (isCurrentUser) {
            PreSelectedItemTag(flag = stringResource(R.string.contact_delete_staff_you))
        } else if (isOwner) {
            PreSelectedItemTag(flag = stringResource(R.string.contact_delete_staff_owner))
        }

        // Icon choice: current user or owner gives the disabled checkbox from this module.
        // Otherwise isSelected picks the design system's selected or unselected check.
        val checkBoxIconToUse = if (isCurrentUser || isOwner){
            R.drawable.ic_checkboxes_disable
        } else {
            if (isSelected) {
                com.nordevio.androiddesignsystem.R.drawable.ic_generic_selected_check
            } else {
                com.nordevio.androiddesignsystem.R.drawable.ic_generic_unselected_check
            }
        }
        // The content description is the fixed text "isSelected" whichever icon is shown.
        Image(
            painter = painterResource(checkBoxIconToUse),
            contentDescription = "isSelected",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
    }
}

/**
 * A read-only row for a contact already chosen for removal. It has no click handling and no
 * checkbox.
 */
@Composable
fun RemoveStaffsItem(contact: Contact) {
    val helperClass = remember { Helper() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Theme.color.background.canvas)
            .clip(RoundedCornerShape(20.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar and name take 72% of the row's width. The label after them has weight 0.28f
        // and receives the remaining width once this unweighted child is measured.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.72f)
                .fillMaxHeight()
                .padding(start = 12.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val name = contact.fullName?.replace("#unknown", "") ?: ""
            Box(
                modifier = Modifier.padding(4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                CommonProfileCircle(
                    size = 40.dp,
                    fontSize = 14.sp,
                    initials = helperClass.getInitialFromFullName(name) ?: "",
                    imageUrl = contact.photoID ?: ""
                )
                // A Box draws its children in order, so this 40dp circle sits on top of the
                // profile circle and dims it with the avatar background colour at 60% alpha.
                Box(
                    modifier = Modifier
                        .size(40.dp, 40.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Theme.color.background.avatar.copy(alpha = 0.6f))
                )
            }
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The name is drawn at half the primary text alpha to match the dimmed avatar.
                Text(
                    text = name,
                    modifier = Modifier.padding(start = 16.dp, end = 12.dp),
                    color = Theme.color.text.primary.copy(alpha = 0.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t15.regular
                )
            }
        }
        // wrapContentWidth lets the text keep its own width inside the weighted slot. By default
        // it centres the text horizontally in that slot, and text longer than the slot is
        // ellipsized to one line.
        Text(
            text = stringResource(R.string.contact_delete_staff_will_be_removed_text),
            modifier = Modifier
                .padding(end = 6.dp)
                .weight(0.28f)
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .wrapContentWidth(),
            color = Theme.color.text.critical,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t12.regular
        )
    }
}

/**
 * Shows a 16dp error icon followed by one ellipsized line of secondary text. StaffsItem uses it
 * for the owner warning under the name.
 */
@Composable
fun PreSelectedItemDescription(description : String){
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.ic_addmin_error),
            contentDescription = "Error Icon",
            modifier = Modifier
                .padding(start = 12.dp, top = 4.dp)
                .size(16.dp)
        )
        Text(
            text = description,
            modifier = Modifier.padding(start = 4.dp, end = 12.dp, top = 4.dp),
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t12.regular
        )
    }
}


/**
 * A pill-shaped label whose corners are clipped to 30% of its size. It wraps to the width of its
 * text and has 16dp of end padding before the checkbox that follows.
 */
@Composable
fun PreSelectedItemTag(flag : String){
    Box(
        modifier = Modifier
            .padding(start = 4.dp, end = 16.dp)
            .wrapContentWidth()
            .clip(RoundedCornerShape(30))
            .background(Theme.color.background.neutralSecondary),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = flag,
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 3.dp, bottom = 3.dp)
                .wrapContentWidth(),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t10.regular
        )
    }
}

/**
 * Uses a long name so the preview shows the dimmed avatar, the ellipsized name and the 28% label
 * slot together.
 */
@Preview(showBackground = true)
@Composable
fun RemoveStaffsItemPreview() {
    RemoveStaffsItem(Contact(
        id = "123",
        fullName = "This is an over flow name to test larger names in the list",
        globallyShared = true
    ))
}

/**
 * The three rows cover the main cases. The first is current user and owner: "you" tag, disabled
 * checkbox and no warning. The second is owner only: warning line, "owner" tag and disabled
 * checkbox. The third is a regular selected row with a subtitle.
 */
@Preview(showBackground = true)
@Composable
fun StaffsItemPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StaffsItem(
            isCurrentUser = true,
            isOwner = true,
            isSelected = false,
            contact = Contact(
                id = "123",
                fullName = "This is an over flow name to test larger names in the list",
                globallyShared = true
            ),
            showSubtitle = false,
            subtitle = "",
            onClick = {}
        )
        StaffsItem(
            isCurrentUser = false,
            isOwner = true,
            isSelected = false,
            contact = Contact(
                id = "123",
                fullName = "This is an over flow name to test larger names in the list",
                globallyShared = true
            ),
            showSubtitle = false,
            subtitle = "",
            onClick = {}
        )
        StaffsItem(
            isCurrentUser = false,
            isOwner = false,
            isSelected = true,
            contact = Contact(
                id = "123",
                fullName = "Tom 123",
                globallyShared = true
            ),
            showSubtitle = true,
            subtitle = "This is second line",
            onClick = {}
        )
    }
}
