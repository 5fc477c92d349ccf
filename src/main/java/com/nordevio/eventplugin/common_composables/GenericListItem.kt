/*
 * Renders one fixed-height contact row for selection lists: an avatar or a generic user icon, a
 * one-line name with an optional second line, a "you" or blocked badge, and a trailing arrow or
 * check icon. GenericListItem lays out the row and hands the avatar to ProfileIcon, passing the
 * same isNoPreference flag so the generic icon and the replacement name always appear together.
 * The badge choice compares the contact id with the user id held in SEPreferences, so that value
 * decides which badge a row shows. Taps are passed straight to the caller's onClick.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.BlockedLabel
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.schedulingengine.utils.SEPreferences

/**
 * GenericListItem is generic list item composable.<br>
 * <br>
 * Each element in the list item is marked with a test tag. <br>
 * <br>
 * Usage, <br>
 * GenericListItem(contact = contactInfo, testTag = "contact_item", isSelected = true) <br><br>
 * @param contact - {@link EssentialContactInfo} model key holds all properties mandatory to display the list item.
 * @param testTag - Test tag for name.
 * @param isSelected - Check or unselect icon.
 * Please refer {@link EssentialContactInfo} for mandatory properties.
 */

@Composable
fun GenericListItem(
    contact: EssentialContactInfo,
    testTag: String = "contact_name",
    isSelected: Boolean = false,
    onClick: () -> Unit = {},
    showTrailingIcon: Boolean = false,
    showArrow: Boolean = false,
    isNoPreference: Boolean = false,
    showSubtitle: Boolean = false,
    subtitle: String = ""
) {
    // remember keeps one interaction source across recompositions, so a press that is in progress
    // keeps its ripple instead of losing it to a new source.
    val source = remember { MutableInteractionSource()}
    val indication = ripple(color = Theme.color.pressState.primary)
    // Modifier order matters here: the outer 10dp padding comes before clip and clickable, so the
    // rounded ripple and the touch area sit inside that inset. The 6dp padding after clickable
    // keeps content away from the pressed edge but still inside the clickable area, so content
    // starts 16dp from the row edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(start = 10.dp, end = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = source,
                indication = indication
            ) {
                onClick()
            }
            .padding(start = 6.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weighted children are measured after unweighted ones, so this group takes only the width
        // left after the badge and trailing icon. This keeps the trailing icon at the right edge
        // and makes long names end in an ellipsis instead of pushing it out.
        Row(
            modifier = Modifier.fillMaxWidth().weight(8f),
            verticalAlignment = Alignment.CenterVertically, // Vertically center the text with the icon
            horizontalArrangement = Arrangement.Start
        ) {
            ProfileIcon(contact, isNoPreference)
            Spacer(modifier = Modifier.width(16.dp))
            // Declared as var because the Column below replaces it with the localized
            // no-preference text, so contact.name is not shown in that case.
            var name = contact.name
            Column(
                modifier = Modifier.weight(6f).wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                if (isNoPreference) {
                    name = stringResource(R.string.event_widget_no_preference)
                }
                Text(
                    maxLines = 1,
                    modifier = Modifier
                        .customTestTag(testTag)
                        .fillMaxWidth(),
                    color = Theme.color.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    style = Theme.typography.text.t14.regular,
                    text = name
                )
                // This 2dp gap is added even when no subtitle follows.
                Spacer(modifier = Modifier.height(2.dp))
                // Both conditions must hold: showSubtitle = true with subtitle = "" renders no
                // second line.
                if (showSubtitle){
                    if (subtitle.isNotEmpty()){
                        Text(
                            color = Theme.color.text.secondary,
                            style = Theme.typography.text.t12.regular,
                            text = subtitle,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The two badges never appear together. The user's own row gets the "you" label even if
        // that contact is flagged blocked, and any other row shows BlockedLabel only when the
        // contact is blocked and not staff.
        if(SEPreferences.userId == contact.id){
            // The fixed 38 by 16dp box does not grow with the label, so a longer translation of
            // the "you" text has to fit this size.
            Box(
                modifier = Modifier
                    .width(38.dp)
                    .height(16.dp)
                    .background(
                        color = Theme.color.background.avatar,
                        shape = RoundedCornerShape(4.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.event_widget_common_you_text),
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t10.strong,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
        }else{
            if(contact.isBlocked && !contact.isStaff){
                BlockedLabel()
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        // Trailing icon choice: with showTrailingIcon false the arrow is always shown and
        // showArrow and isSelected are ignored. With it true, showArrow picks the arrow, otherwise
        // a check that reflects isSelected. Under the defaults the row therefore shows an arrow,
        // and every row has a trailing icon.
        if (showTrailingIcon) {
            if(showArrow) {
                Icon(
                    imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
                    contentDescription = stringResource(R.string.event_widget_next_button),
                    modifier = Modifier.customTestTag("arrow_right"),
                    tint = Theme.color.icon.secondary
                )
            }else {
                // The guest_selected and guest_not_selected test tags let UI tests read the
                // selection state without comparing icons.
                if (isSelected) {
                    Icon(
                        imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_selected_check),
                        contentDescription = stringResource(R.string.event_widget_item_selected_button),
                        modifier = Modifier.customTestTag("guest_selected").size(24.dp),
                        tint = Theme.color.icon.primary
                    )
                } else {
                    Icon(
                        imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_unselected_check),
                        contentDescription = stringResource(R.string.event_widget_item_un_selected_button),
                        modifier = Modifier.customTestTag("guest_not_selected").size(24.dp),
                        tint = Theme.color.border.inputDisabled
                    )
                }
            }
        } else {
            // This is the same arrow as the showArrow branch, with the same tag and tint, so tests
            // find "arrow_right" whichever branch draws it.
            Icon(
                imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
                contentDescription =  stringResource(R.string.event_widget_next_button),
                modifier = Modifier.customTestTag("arrow_right"),
                tint = Theme.color.icon.secondary
            )
        }
    }
}

/**
 * Draws a 40dp circular surface. It holds either the contact's photo-or-initials circle or, for
 * the no-preference row, a single-user icon on the avatar background color.
 */
@Composable
fun ProfileIcon(contact: EssentialContactInfo, isNoPreference: Boolean) {
    val name = contact.name
    // If the helper returns null, the initials fall back to an empty string, so
    // CommonProfileCircle always receives a non-null value.
    val initial = Helper().getInitialFromFullName(name) ?: ""
    Surface(
        modifier = Modifier
            .size(40.dp),
        shape = CircleShape
    ) {
        if (!isNoPreference) {
            CommonProfileCircle(
                imageUrl = contact.photoURL,
                size = 36.dp,
                fontSize = 14.sp,
                initials = initial
            )
        } else {
            // The 10dp padding is applied after the 40dp size and background, so the glyph is
            // drawn in the inner 20dp (40 − 2 × 10) on a full 40dp colored circle.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_single_user),
                contentDescription = stringResource(R.string.event_widget_profile_icon),
                modifier = Modifier
                    .customTestTag("no_preference")
                    .size(40.dp)
                    .background(
                        color = Theme.color.background.avatar,
                        shape = CircleShape
                    )
                    .padding(10.dp)
            )
        }
    }
}

/**
 * The preview initialises SEPreferences with the preview context before setting userId. It sets
 * userId to "1", the same id as the sample contact, so the row shows the "you" badge, and with all
 * other defaults it ends in the arrow icon.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PreviewGenericListItem() {
    SEPreferences.init(LocalContext.current)
    SEPreferences.userId = "1"
    GenericListItem(
        EssentialContactInfo(
            id = "1",
            name = "Jordan Sample",
            photoURL = "",
            isOrganizer = true
        )
    )
}
