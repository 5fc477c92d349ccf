/*
 * Shows the contacts chosen for deletion as a horizontally scrolling row of chips, followed by a
 * line that counts them against a maximum. Each chip shows a profile circle with initials, the
 * contact's first name and, except for protected accounts, a close button. Tapping a chip calls
 * onChipClick and tapping its close button calls onCloseClick, both with that chip's contact.
 * Because the list is read from a State, the chips and the count recompose whenever the caller
 * replaces that list.
 */
package com.nordevio.contactmodule.presentation.compose.components.delete_staffs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.unified.R

/**
 * Emits the LazyRow and the count Text with no wrapping container, so the calling layout decides
 * how the two are placed relative to each other.
 */
@Composable
fun DeleteStaffsChipList(
    selectedList: State<List<Contact>>,
    onCloseClick: (Contact) -> Unit,
    onChipClick: (Contact) -> Unit,
    maxStaffCount: String
) {
    // Remembered so that one Helper instance serves every recomposition instead of a new one per
    // frame.
    val helper = remember { Helper() }
    LazyRow(
        modifier = Modifier.padding(start = 10.dp, top = 4.dp).background(color = Theme.color.background.canvas),
    ) {
        // Reading selectedList.value here subscribes the row to the State. Items have no key, so
        // per-item remembered values such as the interaction source follow list position rather
        // than the contact.
        itemsIndexed(items = selectedList.value) { _, contact ->
            val interactionSource = remember { MutableInteractionSource() }
            val indication = ripple(color = Theme.color.pressState.primary)

            // Clip comes before clickable so the ripple stays inside the rounded shape. The
            // background and inner padding come after it, so the whole pill responds to taps.
            Row(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        onClick = {
                            onChipClick.invoke(contact)
                        }
                    ).background(Theme.color.background.neutralSecondary)
                    .padding(start = 7.dp, end = 7.dp, top = 4.dp, bottom = 4.dp),

                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The current user and the account owner cannot be removed, so they get no close button
                val isOwner = remember(contact) {
                    // Keyed on contact, so the check is recomputed only when the chip's contact
                    // changes, using the preference ids read at that moment.
                    mutableStateOf((contact.id == ContactAppPreferences.userId || contact.id == ContactAppPreferences.ownerAccountId))
                }
                // A null name becomes empty, and the "#unknown" marker is stripped. The initials
                // below are taken from this whole cleaned name, before it is cut to the first
                // word.
                var fullName = contact.fullName?.replace("#unknown", "") ?: ""
                val initials = helper.getInitialFromFullName(fullName).orEmpty()

                CommonProfileCircle(
                    imageUrl = contact.photoID ?: "",
                    initials = initials,
                    size = 24.dp,
                    fontSize = 10.sp
                )


                // split always returns at least one element, so firstOrNull is never null. For
                // example, "Ana Lopez" gives "Ana", and an empty name gives "".
                fullName = fullName.split(" ").firstOrNull() ?: ""

                Text(
                    modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                    text = fullName,
                    style = Theme.typography.text.t14.regular,
                )

                // Protected contacts get no button at all rather than a disabled one, so the chip
                // is narrower for them.
                if (!isOwner.value) {
                    IconButton(
                        onClick = {
                            onCloseClick.invoke(contact)
                        },
                        modifier = Modifier
                            .height(16.dp)
                            .width(16.dp)
                            .clip(RoundedCornerShape(50))
                            .background(color = Theme.color.background.neutralPressed)
                            .padding(4.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.close),
                            contentDescription = "Close",
                            tint = Theme.color.icon.iconOnSurface
                        )
                    }
                }
            }
        }
    }
    // The resource's format specifiers receive the current selection size first and then
    // maxStaffCount, for example 3 and "10".
    Text(
        modifier = Modifier.padding(start = 16.dp, top = 12.dp),
        text = String.format(
            stringResource(R.string.contact_common_selected_contact_count),
            selectedList.value.size,
            maxStaffCount
        ),
        style = Theme.typography.text.t16.strong,
        color = Color.grey800
    )
}
