/*
 * Renders a host as one tappable row: a small profile circle, a header line above the host name,
 * and a trailing arrow icon. The caller's onClick fires for a tap anywhere on the row. The
 * circle's initials come from hostName, and profileName is passed to the circle as its image URL.
 * The name text carries the caller's test tag so tests can find it.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R as EventR

/**
 * One Helper instance at file level is shared by every HostLayout call, so recomposition does not
 * build a new one.
 */
private val helper=Helper()
/**
 * * The `HostLayout` composable displays information about a host.
 *
 * @param headerText Text displayed above the host name
 * @param hostName Display name of the host
 * @param testTag Optional test tag for testing automation
 * @param profileName Optional complete profile name shown in the host's profile circle
 * @param onClick Lambda executed when the host layout is clicked
 *
 * @sample
 * HostLayout(
 *     headerText = "Event Organizer",
 *     hostName = "John Doe",
 *     testTag = "host_calendar",
 *     profileName = "John Doe"
 * ) {
 *     // Handle click
 * }
 */
@Composable
fun HostLayout(
    headerText:String,
    hostName:String,
    testTag:String="calendar_name",
    profileName: String?,
    onClick:()->Unit
){
    // Modifier order matters here: the background is drawn before the outer padding, so the canvas
    // colour fills the full width. The clip and ripple come after that padding, so the rounded
    // press area is inset 10dp on each side. The last padding adds spacing inside the clickable
    // area.
    Row(
        modifier = Modifier
            .background(color = Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(shape = RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick =  onClick
            )
            .padding(horizontal = 10.dp, vertical = 8.dp)
        ,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically)
        {
            // A null result from getInitialFromFullName or a null profileName becomes an empty
            // string, because the circle takes non-null values.
            CommonProfileCircle(size = 20.dp,
                fontSize = 9.sp,
                initials = helper.getInitialFromFullName(hostName)?:"",
                imageUrl = profileName?:"")
            // weight(1f) gives the text column all the width left after the circle, the icon and
            // the 20dp gaps, which keeps the arrow at the end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start)
            {
                Text(text = headerText,
                    color = Theme.color.text.secondary,
                    textAlign = TextAlign.Start,
                    style = Theme.typography.text.t12.regular)
                // Long names are cut to one line with an ellipsis, so the row height stays fixed.
                Text(
                    hostName,
                    modifier = Modifier.customTestTag(testTag),
                    color = Theme.color.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.text.t14.regular)
            }
            // The drawable comes from the design system's resources and the description from the
            // event plugin's strings. The icon's test tag is fixed, not taken from testTag.
            Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_generic_right_arrow), contentDescription = stringResource(EventR.string.event_widget_next_button), modifier = Modifier.customTestTag("arrow_right"), tint = Theme.color.icon.secondary)
        }
}
