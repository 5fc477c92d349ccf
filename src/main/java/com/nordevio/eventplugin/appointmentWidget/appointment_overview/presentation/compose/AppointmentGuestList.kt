/*
 * Renders an appointment's guest section: a guest icon, a singular or plural count, one row per
 * visible guest, and a show more/less toggle once there are more than four guests.
 * AppointmentGuestList picks which indices to draw from guestCount and isExpanded, then hands each
 * contact to GuestListContainer. GuestListContainer chooses a deleted-guest row or
 * GuestListItemWithDetails and decides which secondary lines appear. Expansion state is not held
 * here: the caller owns isExpanded and receives the requested value through toggleCollapseState,
 * so the list changes only when the caller recomposes it. Taps leave as a guest index or an
 * address string.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.BlockedLabel
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.google.accompanist.glide.rememberGlidePainter

/**
 * guestCount drives both the label and the rendered range, but rows are read from
 * selectedGuestList by index. The list must therefore hold every index the range touches:
 * guestCount entries when there are four or fewer or when expanded, and the first four when
 * collapsed. A row tap reports its position through userInfoEvent, and a map-style address tap
 * reports the address through userDetailEvent.
 */
@Composable
fun AppointmentGuestList(
    guestCount: Int,
    selectedGuestList: List<EssentialContactInfo>,
    isExpanded: Boolean = false,
    toggleCollapseState: (Boolean) -> Unit,
    userInfoEvent: (position: Int) -> Unit,
    userDetailEvent: (address: String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_guest),
            contentDescription = stringResource(id = com.nordevio.eventplugin.R.string.event_widget_profile_icon),
            modifier = Modifier.customTestTag("profile_icn").size(20.dp),
            tint = Theme.color.icon.tertiary
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A count of 0 or 1 takes the singular format string. Both resources are filled with
            // guestCount, so 3 goes into the plural one.
            val contactCount = if (guestCount <= 1) {
                String.format(
                    stringResource(id = com.nordevio.eventplugin.R.string.event_widget_guest_text),
                    guestCount
                )
            } else {
                String.format(
                    stringResource(id = com.nordevio.eventplugin.R.string.event_widget_guests_text),
                    guestCount
                )
            }
            Text(
                text = contactCount,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.regular,
            )

            Spacer(
                modifier = Modifier
                    .height(height = 10.dp)
                    .fillMaxWidth()
            )

            // Up to four guests are listed in full; longer lists show the first four until expanded.
            val gestListRenderRange =
                when {
                    // Example: guestCount 3 renders indices 0, 1 and 2 whatever isExpanded is, and
                    // no toggle is drawn below.
                    guestCount in 0..4 -> {
                        0 until guestCount
                    }

                    // Example: guestCount 7 while collapsed renders 0..3, which is four rows, and
                    // indices 4 to 6 stay hidden until the caller sets isExpanded.
                    !isExpanded -> {
                        val lastIndex = 3
                        0..lastIndex
                    }

                    else -> {
                        // Expanded with more than four guests: guestCount 7 renders 0 until 7, so
                        // all seven rows appear.
                        0 until guestCount
                    }
                }
            gestListRenderRange.forEach { index ->
                val selectedGuestInfo = selectedGuestList[index]
                // Staff contacts get no trailing arrow. The address line is allowed only when
                // there is exactly one guest. The lambda captures index, so the caller learns the
                // tapped position rather than the contact itself.
                GuestListContainer(
                    contact = selectedGuestInfo,
                    showArrow = !selectedGuestList[index].isStaff,
                    showAddressLine = guestCount == 1,
                    userProfileEvent = { userInfoEvent(index) },
                    userDetailEvent = { userDetailEvent(it) }
                )
            }

            // Same threshold that shortens the collapsed range, so the toggle exists exactly when
            // some guests can be hidden.
            if (guestCount > 4) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                )
                Row(
                    modifier = Modifier
                        .padding(
                            start = 16.dp
                        )
                ) {
                    CollapseToggle(
                        isCollapsed = !isExpanded,
                        onToggle = { toggleCollapseState(it) }
                    )
                }
            }
        }
    }
}

/**
 * onToggle receives isCollapsed itself, which is the negation of the caller's isExpanded and so
 * the new expanded value. When collapsed it passes true, asking to expand; when expanded it passes
 * false, asking to collapse.
 */
@Composable
private fun CollapseToggle(isCollapsed: Boolean, onToggle: (Boolean) -> Unit) {
    val label = if (isCollapsed) {
        stringResource(com.nordevio.eventplugin.R.string.event_widget_common_show_more_text)
    } else {
        stringResource(com.nordevio.eventplugin.R.string.event_widget_common_show_less_text)
    }
    // Test tag follows the state, so UI tests can tell the two labels apart.
    val tag = if (isCollapsed) {
        "more"
    } else {
        "less"
    }
    // Arrow points down at 0 degrees when collapsed and flips to 180 when expanded.
    // animateFloatAsState starts from the current angle if the state changes mid-animation.
    val rotationAngle by animateFloatAsState(
        targetValue = if (isCollapsed) 0f else 180f,
        animationSpec = tween(durationMillis = 400),
        label = ""
    )
    // Padding comes before clip and clickable, so the 8 dp end gap lies outside the rounded
    // pressable area and the ripple stays inside the 20 dp corners.
    Row(
        modifier = Modifier
            .customTestTag(tag)
            .wrapContentWidth()
            .padding(
                end = 8.dp
            )
            .clip(shape = RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = Theme.color.pressState.primary
                ),
                onClick = {
                    onToggle(isCollapsed)
                }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Trailing space separates the label from the arrow because this Row sets no spacing.
        Text(
            text = "$label ",
            color = Theme.color.text.primary,
            style = Theme.typography.text.t14.regular
        )
        Icon(
            imageVector = ImageVector.vectorResource(id = com.nordevio.eventplugin.R.drawable.ic_arrow_down),
            contentDescription = stringResource(id = com.nordevio.eventplugin.R.string.event_widget_drop_down_button),
            modifier = Modifier
                .customTestTag("drop_down_icn")
                .rotate(rotationAngle),
            tint = Theme.color.icon.secondary
        )
    }
}

/**
 * Chooses a row for one contact in fixed priority: deleted, then organizer, then ordinary guest,
 * so a deleted organizer shows the deleted row. Organizer rows show the organiser label in place
 * of contact details and pass no click handlers, so the defaults leave them inert. Only ordinary
 * guest rows use userProfileEvent and userDetailEvent.
 */
@Composable
fun GuestListContainer(
    contact: EssentialContactInfo,
    showArrow: Boolean = true,
    showAddressLine: Boolean = false,
    userProfileEvent: () -> Unit,
    userDetailEvent: (address: String) -> Unit
) {
    when {
        contact.isDeleted -> {
            DeletedGuestItem()
        }

        contact.isOrganizer -> {
            GuestListItemWithDetails(
                firstLine = contact.name,
                email = stringResource(com.nordevio.eventplugin.R.string.event_widget_organiser_text),
                photoUrl = contact.photoURL,
                showArrow = showArrow
            )
        }

        else -> {
            // Splits contact data between the second line and the optional address line. With an
            // address, it fills the address line as a map-style link. With no address but both an
            // email and a mobile, the email stays second and the mobile moves to the address line
            // as plain text. With only a mobile, ifEmpty puts it on the second line and the
            // address line stays empty.
            val (address, isMapDetail) = when {
                contact.address.isNotEmpty() -> contact.address to true
                contact.emailId.isNotEmpty() && contact.mobileNumber.isNotEmpty() -> contact.mobileNumber to false
                else -> "" to false
            }
            // showAddress also needs showAddressLine, so a contact with an address gets no address
            // line when there are several guests. onDetailClick sends contact.address, which
            // matches address whenever addressOpensDetail is true.
            GuestListItemWithDetails(
                firstLine = contact.name,
                email = contact.emailId.ifEmpty { contact.mobileNumber },
                address = address,
                photoUrl = contact.photoURL,
                isBlocked = contact.isBlocked,
                showArrow = showArrow,
                showAddress = showAddressLine && address.isNotEmpty(),
                addressOpensDetail = isMapDetail,
                onProfileClick = userProfileEvent,
                onDetailClick = {
                    userDetailEvent(contact.address)
                }
            )
        }
    }
}


/**
 * Fixed placeholder for a removed contact: a drawable loaded through the Glide painter, a
 * struck-through title and a one-line note. It takes no contact data and has no click handling, so
 * deleted guests cannot fire profile or detail events.
 */
@Composable
fun DeletedGuestItem(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp)),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .customTestTag("deleted_img")
                .clip(
                    shape = CircleShape
                )
                .width(32.dp)
                .height(32.dp),
            painter = rememberGlidePainter(
                request = com.nordevio.eventplugin.R.drawable.ic_deleted_customer
            ),
            contentDescription = stringResource(com.nordevio.eventplugin.R.string.event_widget_deleted_event_icon),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(com.nordevio.eventplugin.R.string.event_widget_deleted_customer_text),
                textDecoration = TextDecoration.LineThrough,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t15.regular
            )
            Text(
                text = stringResource(com.nordevio.eventplugin.R.string.event_widget_customer_has_been_deleted_text),
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.text.t12.regular
            )
        }
    }
}

/**
 * Draws a tappable top row (avatar, name, optional second line, blocked label, optional arrow)
 * and, below it, an optional address line outside that row. The top row always calls
 * onProfileClick. The address line calls onDetailClick when addressOpensDetail is true and
 * onProfileClick otherwise, and it is underlined only in the first case.
 */
@Composable
fun GuestListItemWithDetails(
    modifier: Modifier = Modifier,
    firstLine: String,
    email: String = "",
    address: String = "",
    photoUrl: String = "",
    isBlocked: Boolean = false,
    showArrow: Boolean = true,
    showAddress: Boolean = false,
    addressOpensDetail: Boolean = false,
    onProfileClick: () -> Unit = {},
    onDetailClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = Theme.color.pressState.primary
                    ),
                    onClick = { onProfileClick() }
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null result from the initials helper becomes an empty string, so the avatar circle
            // always gets a non-null value alongside a possibly empty photoUrl.
            val profileName = Helper().getInitialFromFullName(firstLine) ?: ""
            CommonProfileCircle(
                size = 32.dp,
                fontSize = 10.sp,
                initials = profileName,
                imageUrl = photoUrl
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .customTestTag("customer_name"),
                        text = firstLine,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.text.t15.regular
                    )
                }
                // An empty second line is left out entirely instead of leaving a blank gap, as for
                // guests with neither an email nor a mobile.
                if (email.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .customTestTag("email"),
                        text = email,
                        color = Theme.color.text.secondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        textAlign = TextAlign.Start,
                        style = Theme.typography.text.t12.regular
                    )
                }
            }
            if (isBlocked) {
                BlockedLabel()
            }
            if (showArrow) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_right_arrow),
                    contentDescription = stringResource(id = com.nordevio.eventplugin.R.string.event_widget_next_button),
                    modifier = Modifier.customTestTag("arrow_right"),
                    tint = Theme.color.icon.secondary
                )
            }
        }
        // Start padding of 40 dp equals the 32 dp avatar plus the 8 dp row spacing, so the address
        // lines up under the name. The outer 16 dp start padding applies to both rows.
        if (showAddress) {
            val baseStyle = Theme.typography.text.t12.regular.copy(
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Start
            )
            // Only the underline differs, so the link and plain styles share size, colour and
            // alignment.
            val linkStyle = baseStyle.copy(textDecoration = TextDecoration.Underline)
            Text(
                modifier = Modifier
                    .customTestTag("customer_address")
                    .fillMaxWidth()
                    .padding(
                        start = 40.dp,
                        top = 4.dp,
                        end = 48.dp
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            color = Theme.color.pressState.primary
                        ),
                        onClick = {
                            if (addressOpensDetail) {
                                onDetailClick()
                            } else {
                                onProfileClick()
                            }
                        }
                    ),
                text = address,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = if (addressOpensDetail) {
                    linkStyle
                } else {
                    baseStyle
                }
            )
        }
    }
}

/**
 * Preview of a blocked contact with the address shown in plain style. Because addressOpensDetail
 * is false and no handlers are passed, taps reach only the no-op defaults.
 */
@Composable
@Preview
private fun ShowGuestListItemWithDetails() {
    GuestListItemWithDetails(
        firstLine = "Jane Sample",
        email = "jane.sample@mail.example",
        address = "1 Sample Street, Suite 100, Sample City, A1A 1A1, Samplecountry",
        isBlocked = true,
        showAddress = true,
        addressOpensDetail = false
    )
}
