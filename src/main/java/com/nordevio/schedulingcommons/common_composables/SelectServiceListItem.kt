/*
 * Compose rows for a list of services to pick from: a plain section header, and a tappable entry
 * built from one ScheduleType. The entry turns the type's colour strings into Colors for
 * AssignCustomCircle, shows the title (with a video icon when flagged), then duration and price,
 * and ends with a trailing arrow. The row and the arrow share the one onItemClick callback.
 * Nothing is kept between calls; every value is read again from scheduleType on each
 * recomposition.
 */
package com.nordevio.schedulingcommons.common_composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.components.AssignCustomCircle
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.views.ui.theme.serviceDurationText
import com.nordevio.schedulingcommons.views.ui.theme.serviceTitleText
import com.nordevio.schedulingcommons.views.ui.theme.stickyHeaderText

/**
 * Full-width header whose white background keeps it opaque, so list content does not show through
 * it. Its padding is heavier on top (12dp) than bottom (6dp).
 */
@Composable
fun HeaderView(title: String){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = BackgroundWhite)
            .padding(top = 12.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        Text(
            text = title,
            style = stickyHeaderText,
            )
    }
}

@Composable
fun SelectServiceListItem(
    scheduleType: ScheduleType,
    onItemClick: () -> Unit
){
    val primaryColor: Color
    val secondaryColor: Color
    // Either value may be absent because scheduleColours is nullable; both colours resolve by the
    // same rule below.
    val primaryScheduleColor = scheduleType.scheduleColours?.primary
    val secondaryScheduleColor = scheduleType.scheduleColours?.secondary


    // Colours may come with or without a leading '#'
    if (primaryScheduleColor?.contains("#") == true) {
        // Example: "FF5722" is parsed as "#FF5722", a value that already contains '#' is parsed as
        // is, and null gives Color.Gray.
        primaryColor = Color(android.graphics.Color.parseColor(primaryScheduleColor))
    } else {
        primaryColor = if (primaryScheduleColor == null) Color.Gray else Color(android.graphics.Color.parseColor("#" + primaryScheduleColor))
    }
    if (secondaryScheduleColor?.contains("#") == true) {
        secondaryColor = Color(android.graphics.Color.parseColor(secondaryScheduleColor))
    } else {
        secondaryColor = if (secondaryScheduleColor == null) Color.Gray else Color(android.graphics.Color.parseColor("#" + secondaryScheduleColor))
    }
    val serviceImage = scheduleType.imageLink

    val isVideoAvailable = scheduleType.location?.get("isVideoAvailable")


    // The whole row is clickable, not just the arrow, so a tap anywhere on the entry calls
    // onItemClick.
    Row(modifier = Modifier
        .fillMaxWidth(fraction = 1f)
        .padding(top = 8.dp)
        .clickable { onItemClick.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AssignCustomCircle(primaryColor, secondaryColor, serviceImage)
        // Takes 90% of the width left after the circle, so the trailing arrow row still gets some
        // space.
        Column(modifier = Modifier
            .fillMaxWidth(fraction = 0.9f)
            .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${scheduleType.title}",
                    style = serviceTitleText,
                )

                if (isVideoAvailable == true) {
                    Image(
                        painter = painterResource(R.drawable.ic_video_icon),
                        contentDescription = "videoIcon",
                        modifier = Modifier
                            .clip(CircleShape)
                            .width(16.dp)
                            .height(16.dp)
                        .padding(start = 4.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = String.format(stringResource(id = R.string.scheduling_commons_assign_services_duration_in_mins), scheduleType.duration),
                    style = serviceDurationText
                )
                Text(
                    text = "\u2022 ",
                    style = serviceDurationText
                )
                // Falls back to "$" when no currency symbol is stored.
                val currencySymb = ContactAppPreferences.currencySymbol ?: "$"
                Text(
                    text = "${currencySymb}${scheduleType.price}",
                    style = serviceDurationText
                )

            }
        }
        // fillMaxWidth takes the width left over, and Arrangement.End pushes the arrow to the
        // right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // The arrow gets its own clickable modifier with the same callback, so a tap on it
            // calls onItemClick in the same way as a tap on the row.
            Icon(
                painterResource(id = R.drawable.ic_icon_next),
                contentDescription = "next",
                modifier = Modifier
                    .clickable { onItemClick.invoke() }
            )
        }
    }
}
