/*
 * Renders a scheduling participant list: ParticpipantsLayout shows a count heading, then one
 * participant row per contact, and caps the rows at four until the user expands the list with a
 * toggle link. The expanded flag lives in remembered state inside the layout, so toggling it
 * recomposes both the slice of rows and the link text together. Each participant row builds a
 * display name from first and last name and shows either the contact photo or a coloured circle
 * with initials. Next to that it shows the name, or a "you" label when the contact's id matches
 * userId, followed by the first email-type contact method.
 */
package com.nordevio.schedulingcommons.components

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.interTypography
import com.nordevio.schedulingcommons.components.theme.Purple500
import com.nordevio.schedulingcommons.components.theme.textStyleThree
import com.google.accompanist.glide.rememberGlidePainter

@Composable
fun ParticpipantsLayout(userId: String, participants: List<Contact>, modifier: Modifier = Modifier) {
    val scrollState = rememberScrollState()
    Column(
        modifier =
            modifier.background(Color.White)
    ) {
        // The expansion flag is false for at most four rows and true for all rows; remember keeps
        // it across recompositions of this layout.
        val state = remember { mutableStateOf(false) }
        Spacer(modifier = Modifier.height(20.dp))
        // The count resource is used as a format pattern with the list size as its only argument,
        // so 7 participants fills the pattern with 7.
        val content =
            String.format(
                stringResource(id = R.string.scheduling_commons_participant_participant_count),
                participants.size
            )

        Text(
            text = content,
            style = interTypography.h1,
            modifier = Modifier
        )
        Column() {
            // With an empty list no rows are emitted, and only the heading with a count of zero
            // remains.
            if (participants.isNotEmpty()) {
                // Only the first four participants are shown until the list is expanded
                participants.subList(0, if (state.value) participants.size else if (participants.size >= 4) 4 else participants.size)
                    .forEach {
                        // With 6 contacts the collapsed slice is subList(0, 4), giving the first
                        // four, and the expanded slice is subList(0, 6); with 3 contacts both give
                        // all three.
                        participant(it, userId)
                    }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))

        // The toggle appears only above four participants; with exactly four, every row already
        // fits and there is nothing to expand.
        if (participants.size > 4) {
            // The collapsed text formats the hidden count, so 9 participants gives 9 - 4 = 5,
            // while the expanded text is the plain view-less string.
            val dynamicContent = if (state.value) stringResource(id = R.string.scheduling_commons_participant_view_less) else
                String.format(
                    stringResource(id = R.string.scheduling_commons_participant_view_all_count),
                    participants.size - 4
                )
            // A click anywhere in the text flips the flag; the character offset passed to onClick
            // is ignored.
            ClickableText(
                text = AnnotatedString("$dynamicContent "),
                style = textStyleThree,
                modifier = Modifier
                    .padding(start = 20.dp),
                onClick = { offset ->
                    state.value = !state.value
                }
            )
        }
    }
}

@Composable
fun participant(
    contact: Contact,
    userId: String
) {
    val imageURL = contact.photoID
    // The first name gets a trailing space so the last name can be appended: "Ana" and "Lee" give
    // "Ana Lee", only "Ana" gives "Ana " with the space kept, only "Lee" gives "Lee", and neither
    // gives null.
    var name = if (contact.firstName != null) contact.firstName + " " else {
        null
    }

    contact.lastName?.let {
        name = if (name != null) name + it else it
    }

    Row(
        modifier =
            Modifier
                .requiredHeight(64.dp)
                .fillMaxWidth()
                .background(Color.White)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 44dp avatar column holds a 32dp circle, which leaves 12dp of gap before the
        // text column.
        Column(
            modifier =
                Modifier
                    .width(44.dp)
                    .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null, empty or whitespace-only photoID falls back to the initials circle instead
            // of loading an image through Glide.
            if (!imageURL.isNullOrBlank()) {
                Image(
                    painter = rememberGlidePainter(imageURL),
                    contentDescription = "contactImage",
                    modifier =
                        Modifier
                            .clip(CircleShape)
                            .width(32.dp)
                            .height(32.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(
                    modifier =
                        Modifier
                            .background(Purple500, shape = CircleShape)
                            .width(32.dp)
                            .height(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null name is passed to getInitial as an empty string.
                    Text(
                        Helper().getInitial(name ?: ""),
                        color = Color.White,
                        modifier =
                            Modifier
                                .align(Alignment.Center)
                    )
                }
            }
        }

        Box(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Only contact methods whose type equals "email" are kept; a null
                // linkedContactMethods list leaves emails null, which skips the email line below.
                val emails = contact.linkedContactMethods?.filter { it.type == "email" }
                Log.e("Tag", "emails   " + emails)

                // When contact.id equals userId the row shows the "you" label in place of the
                // name.
                if (contact.id.equals(userId)) {
                    Text(
                        text = stringResource(R.string.scheduling_commons_common_you_text),
                        modifier =
                            Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp),
                        textAlign = TextAlign.Start,
                        style = com.nordevio.schedulingcommons.components.theme.firstLineInfo,
                        maxLines = 1
                    )
                } else {
                    // A null or empty name skips the first line, so the email, if any, becomes the
                    // row's only text.
                    if (!name.equals(null) && !name.equals("")) {
                        Text(
                            text = name!!,
                            modifier =
                                Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp),
                            textAlign = TextAlign.Start,
                            style = com.nordevio.schedulingcommons.components.theme.firstLineInfo,
                            maxLines = 1
                        )
                    }
                }
                // Only the first email is considered, and it is shown only when its value is
                // non-null and non-empty; later emails are never shown, even if the first one is
                // blank.
                if (emails != null && emails.size >= 1) {
                    if (emails[0].value != null && emails[0].value != "") {
                        Text(
                            text = emails[0].value!!,
                            textAlign = TextAlign.Start,
                            style = com.nordevio.schedulingcommons.components.theme.secondLineInfo
                        )
                    }
                }
            }
        }
    }
}
