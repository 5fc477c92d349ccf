/*
 * Renders a scrolling list of contacts as clickable rows, each with a profile circle and a
 * one-line display name, and hands the tapped contact to onServiceClick. A LazyColumn builds rows
 * by index over contactList, and each row looks up its contact by that index both when drawn and
 * when clicked. One remembered Helper builds the initials for every row.
 */
package com.nordevio.contactmodule.presentation.ui.segments.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper

@Composable
fun ServiceContactsList(
    contactList: List<Contact>,
    onServiceClick: (Contact) -> Unit
) {

    // Remembered list state keeps the scroll position across recompositions of this composable.
    val state = rememberLazyListState()
    // Remembered so one Helper serves every row and recomposition instead of being rebuilt each
    // time.
    val helper= remember {
        Helper()
    }
    LazyColumn(state = state) {
        // One item per list entry; each item is the clickable Column followed by a 5dp Spacer, so
        // every row, the last included, gets a gap below it.
        items(
            count = contactList.size,
            itemContent = { index ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The contact is read by index when the click happens, so the handler
                            // gets whatever entry sits at that position in the list this
                            // composition was given.
                            contactList[index]?.let { onServiceClick.invoke(it) }
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Fixed 52dp height minus 5dp top and bottom padding leaves 42dp, enough for
                    // the 40dp profile circle.
                    Row(
                        modifier = Modifier
                            .height(52.dp)
                            .padding(start = 20.dp, top = 5.dp, end = 20.dp, bottom = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // getOrNull gives null for an index past the end; the row then stays empty
                        // but keeps its 52dp height.
                        val contactItem = contactList.getOrNull(index)
                        contactItem?.let { item ->
                            val displayName = DisplayNameHelper.getContactDisplayName(item)
                            val contact = item.copy(
                                photoID = item.photoID,
                            )
                            // A null fullName gives empty initials and a null profileURL an empty
                            // image URL, so the circle always gets non-null strings.
                            CommonProfileCircle(
                                size = 40.dp,
                                fontSize = 14.sp,
                                // Initials are built from the full name with the "#unknown" marker stripped
                                initials = (item.fullName?.let { helper.getInitialFromFullName(it.replace("#unknown","")) }) ?: "",
                                imageUrl = contact.profileURL ?: "",
                            )
                            // Only the first part of the display-name pair is shown, cut to one
                            // line with an ellipsis.
                            Text(
                                text = displayName.first,
                                modifier = Modifier
                                    .padding(vertical = 10.dp)
                                    .padding(start = 10.dp, end = 8.dp),
                                color = Theme.color.text.primary,
                                style = Theme.typography.text.t15.regular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
            }
        )
    }
}
