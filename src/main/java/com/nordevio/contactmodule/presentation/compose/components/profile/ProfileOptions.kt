/*
 * Builds the "more options" list on a contact profile: a column of tappable rows, each preceded by
 * a divider, picked from the profile type, whether it is assigned, the signed-in user's access
 * type and id in ContactAppPreferences, the SDK configuration's branding flag and
 * profileScreenOptions. Each row is a MoreOptionsItem inside a Surface that is clipped to rounded
 * corners and given a ripple, and its click calls a lambda supplied by the caller. Only the
 * calendar row also records an analytics event, and it does so before calling its lambda. Rows
 * always appear in the same order: calendar, assigned services and time off for assigned persons,
 * or appointment history for unassigned ones, then updates, then password. The only per-row state
 * is a remembered interaction source.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.ui.profile.ProfileScreenOptions
import com.nordevio.contactmodule.unified.R

/**
 * Every callback is only invoked from a row's click; the function itself does no navigation. With
 * the default null type, none of the person rows can appear and only the password row remains
 * possible.
 */
@Composable
internal fun MoreOptions(
    modifier: Modifier,
    historyClick: () -> Unit,
    onUpdateClick: () -> Unit,
    onAssignServiceClick: () -> Unit,
    onTimeOffCLicked: () -> Unit,
    onUpdatePasswordClicked: () -> Unit,
    type: String? = null,
    userId: String? = null,
    isAssigned: Boolean,
    onCalendarClicked: () -> Unit,
    profileScreenOptions: ProfileScreenOptions
){
    // Read once during composition and shared by every row's ripple, so all rows press with the
    // same colour.
    val primary = Theme.color.pressState.primary
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
    ) {
        // Gives a 30dp gap above the first divider; it is built on the modifier the caller passed
        // in, not on a fresh Modifier.
        Spacer(modifier = modifier.height(30.dp))

        // Assigned persons get this branch and unassigned persons the else-if below; any other
        // type, including null, skips both.
        if (isAssigned && type == "person") {

            // A null configuration counts the same as a non-branding app, so these rows still show
            // when no configuration has been set.
            val configuration = ContactSdk.getContactConfiguration()
            if(configuration==null || !configuration.isBrandingApp){
                // Calendar is available to admins and owners, and to staff or receptionists on their own profile
                if (ContactAppPreferences.accessType == AccessType.ADMIN ||
                    ContactAppPreferences.accessType == AccessType.OWNER ||
                    (userId == ContactAppPreferences.userId && ContactAppPreferences.accessType == AccessType.STAFF) ||
                    (userId == ContactAppPreferences.userId && ContactAppPreferences.accessType == AccessType.RECEPTIONIST)
                ) {
                    // Each row draws its own divider first, so a line also sits above the topmost
                    // visible row, whichever row that is.
                    Divider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Color.divider
                    )
                    // Clipping comes before clickable so the ripple stays inside the 10dp rounded
                    // corners; the other rows build their Surface the same way.
                    Surface(
                        modifier =
                        Modifier
                            .customTestTag("calendar")
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication =
                                ripple(
                                    color = primary
                                ),
                                onClick = {
                                    AnalyticsHelper.trackEvent(
                                        AnalyticsEvent(
                                            component = "Profile_Fragment",
                                            event = "sett_myprofile_calendar"
                                        )
                                    )
                                    onCalendarClicked()
                                }
                            ),
                        content = {
                            MoreOptionsItem(
                                modifier = Modifier,
                                text = stringResource(R.string.calendar)
                            )
                        }
                    )
                }

                // Unlike the calendar rule, this checks only the role and not whose profile it is,
                // so staff and receptionists never see assigned services, even on their own
                // profile.
                if (ContactAppPreferences.accessType == AccessType.ADMIN ||
                    ContactAppPreferences.accessType == AccessType.OWNER
                ) {
                    Divider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Color.divider
                    )

                    Surface(
                        modifier =
                        Modifier
                            .customTestTag("services")
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication =
                                ripple(
                                    color = primary
                                ),
                                onClick = onAssignServiceClick
                            ),
                        content = {
                            MoreOptionsItem(
                                modifier = Modifier,
                                text = stringResource(R.string.assigned_service)
                            )
                        }
                    )
                }

                // The same flag also gates the updates row further down. Example: a staff user on
                // their own assigned person profile, with no configuration and the flag true, sees
                // calendar, time off, updates and password, but not services.
                if (profileScreenOptions.shouldShowContactCard) {

                    Divider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Color.divider
                    )
                    Surface(
                        modifier =
                        Modifier
                            .customTestTag("time_off")
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication =
                                ripple(
                                    color = primary
                                ),
                                onClick = onTimeOffCLicked
                            ),
                        content = {
                            MoreOptionsItem(
                                modifier = Modifier,
                                text = stringResource(R.string.time_off)
                            )
                        }
                    )
                }
            }
        }else if( !isAssigned && type == "person"){

            // The configuration is read again here because each branch keeps its own local; the
            // null-or-non-branding rule is the same.
            val configuration = ContactSdk.getContactConfiguration()
            // Appointment history has no access-type check, so any user viewing an unassigned
            // person sees it unless the app is a branding app.
            if(configuration==null || !configuration.isBrandingApp){
                Divider(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = Color.divider
                )
                Surface(
                    modifier =
                    Modifier
                        .customTestTag("appointments")
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication =
                            ripple(
                                color = primary
                            ),
                            onClick = historyClick
                        ),
                    content = {
                        MoreOptionsItem(
                            modifier = Modifier,
                            text = stringResource(R.string.appointment_history)
                        )
                    }
                )
            }

        }

        // This row is outside both branches and ignores the branding flag, so it shows for
        // assigned and unassigned persons alike whenever the flag is true.
        if (type == "person" &&
            profileScreenOptions.shouldShowContactCard) {
            Divider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.divider
            )
            Surface(
                modifier =
                Modifier
                    .customTestTag("updates")
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication =
                        ripple(color = primary),
                        onClick = onUpdateClick
                    ),
                content = {
                    MoreOptionsItem(modifier = Modifier, text = stringResource(R.string.updates))
                }
            )
        }

        // The check compares the signed-in user id with the profile's id and does not look at
        // type, so it applies to any profile the user owns.
        if (ContactAppPreferences.userId == userId) {
            Divider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.divider
            )
            Surface(
                modifier =
                Modifier
                    .customTestTag("update_your_password")
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication =
                        ripple(
                            color = primary
                        ),
                        onClick = onUpdatePasswordClicked
                    ),
                content = {
                    MoreOptionsItem(
                        modifier = Modifier,
                        text = stringResource(R.string.update_your_password)
                    )
                }
            )
        }
    }
}

/**
 * Draws one list row: a label on the left and a chevron on the right. The caller's modifier gets
 * the 8dp horizontal and 12dp vertical padding, so anything the caller attaches wraps the padded
 * row. Unlike MoreOptions, it is public.
 */
@Composable
fun MoreOptionsItem(text: String, modifier: Modifier) {
    Row(
        modifier =
        modifier
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take all the free width, which pushes the chevron to the end
        // edge however short or long the text is.
        Text(
            text = text,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f),
        )

        // The chevron is tinted with the theme's secondary icon colour, and its content
        // description is a fixed English string rather than a string resource.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = "right arrow",
            modifier = Modifier.padding(end = 5.dp),
            tint = Theme.color.icon.secondary
        )
    }
}
