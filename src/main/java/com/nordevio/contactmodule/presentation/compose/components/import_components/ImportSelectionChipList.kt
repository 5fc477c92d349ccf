/*
 * Shows the contacts picked for import as a horizontally scrolling row of chips. Each chip
 * displays the first word of the contact's name and the initials that Helper produces. Tapping a
 * chip or its delete control sends the chip's list position back through onCloseClick, so the
 * caller owns the list and removes the entry. The remembered scroll state moves to the last chip
 * whenever the number of entries changes.
 */
package com.nordevio.contactmodule.presentation.compose.components.import_components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonChip
import com.nordevio.contactmodule.presentation.ui.import_contacts.ContactImport

@Composable
fun ImportSelectionChipList(
  list: List<ContactImport>,
  onCloseClick: (Int) -> Unit
) {
  val state = rememberLazyListState()
  // Remembered so that one Helper serves every recomposition instead of a new one per pass.
  val helper = remember { Helper() }
  // Keep the most recently added chip in view whenever the number of chips changes
  LaunchedEffect(list.size) {
    // Without this guard an empty list would ask for item -1. The effect is keyed on the size
    // alone, so swapping one entry for another at the same count does not scroll.
    if (list.isNotEmpty()) {
      state.animateScrollToItem(list.size - 1)
    }
  }
  LazyRow(
    modifier = Modifier
      .padding(start = 12.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
      .background(Theme.color.background.canvas),
    state = state,
    horizontalArrangement = Arrangement.spacedBy(8.dp)
  ) {
    // No item keys are given, so chips are tracked by position and the index passed back is the
    // position in the current list.
    itemsIndexed(list) { index, item ->
      val name = item.fullName.ifBlank { "NA" }
      // Splits on single spaces: "Sam Rivers" becomes "Sam", and a blank name becomes "NA".
      val fName = name.split(" ").first()
      // A null result from the helper shows as empty initials.
      val initials = helper.getInitialFromFullName(name) ?: ""
      CommonChip(
        contentText = fName,
        onContentClick = { onCloseClick(index) },
        onDeleteChip = { onCloseClick(index) },
        imageUrl = "",
        contentInitials = initials,
      )
    }
  }
}

@Preview
@Composable
fun ImportSelectionChipListPreview() {
  Column(
    modifier = Modifier
      .fillMaxHeight()
      .fillMaxWidth()
  ) {
    // The samples cover non-Latin text, emoji, a one-letter name and two identical entries, and
    // all of them share id "123".
    val r = ContactImport(
      id = "123",
      fullName = "私はジ 🔥k ",
      emailList = listOf("user@mail.example"),
      phoneList = listOf(
        "555501234",
        "55550123456"
      ),
      "Full",
      ""
    )

    val t = ContactImport(
      id = "123",
      fullName = "❤️Lena Brook",
      emailList = listOf("user@mail.example"),
      phoneList = listOf(
        "555501234",
        "55550123456"
      ),
      "Full",
      ""
    )

    val k = ContactImport(
      id = "123",
      fullName = "i",
      emailList = listOf("user@mail.example"),
      phoneList = listOf(
        "555501234",
        "55550123456"
      ),
      "Full",
      ""
    )

    val b = ContactImport(
      id = "123",
      fullName = "Sam Rivers",
      emailList = listOf("user@mail.example"),
      phoneList = listOf(
        "555501234",
        "55550123456"
      ),
      "Full",
      ""
    )
    val c = ContactImport(
      id = "123",
      fullName = "Sam Rivers",
      emailList = listOf("user@mail.example"),
      phoneList = listOf(
        "555501234",
        "55550123456"
      ),
      "Full",
      ""
    )
    // The trailing lambda is onCloseClick; it is empty, so taps in the preview change nothing.
    ImportSelectionChipList(
      list = listOf(r, t, k, b, c)
    ) {

    }
  }
}
