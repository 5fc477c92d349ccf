/*
 * Shows a horizontally scrolling row of contact chips, one for each EssentialContactInfo in the
 * list, and adds nothing to the layout when the list is empty. Each chip shows the contact's name,
 * photo URL and initials, and passes its own contact to the caller's delete or click callback.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonChip
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

@Composable
fun SelectionChipList(
    list: MutableList<EssentialContactInfo>,
    onCloseClick: (EssentialContactInfo) -> Unit,
    onClickEvent: (EssentialContactInfo) -> Unit) {

    // Used only to turn each name into initials; a null result becomes an empty string.
    val helper = Helper()

    val listState = rememberLazyListState()

    // Keep the most recently added chip in view
    LaunchedEffect(list.size) {
        // The effect re-runs only when the size changes, so replacing an entry at the same size
        // does not scroll; with three chips it scrolls to index 2, and the guard skips index -1
        // when empty.
        if (list.isNotEmpty()) {
            listState.scrollToItem(list.size - 1)
        }
    }


    if(list.isNotEmpty()) {
        LazyRow(
            modifier = Modifier
                .padding(start = 10.dp, end = 0.dp, top = 8.dp, bottom = 10.dp)
                .background(Theme.color.background.canvas),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index is ignored; callbacks receive the item object itself.
            itemsIndexed(list) { _, item ->
                CommonChip(
                    contentText = item.name,
                    imageUrl = item.photoURL,
                    contentInitials = helper.getInitialFromFullName(item.name) ?: "",
                    onDeleteChip = {
                        onCloseClick.invoke(item)
                    },
                    onContentClick = {
                        onClickEvent.invoke(item)
                    },
                )

            }
        }
    }
}
