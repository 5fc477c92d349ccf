/*
 * Renders a horizontally scrolling row of chips, one per contact in the list, each with a small
 * profile circle, a display name and a close button. Tapping the chip or its button passes that
 * contact's position in the list to onCloseClick, so the caller owns the list and decides what
 * happens to it.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.compose.components.ProfileCircleCompose
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.infoStyle

@Composable
fun SelectionChipList(list: List<Contact>, onCloseClick: (Int) -> Unit) {

	LazyRow(
		modifier = Modifier
			.padding(start = 10.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
			.background(Color.white)
	) {
		// No key is given, so chips are tracked by position; after the caller removes a contact,
		// the later chips get new indices when the row recomposes.
		itemsIndexed(list) { index, contact ->
			Box(
				modifier = Modifier
					.padding(start = 8.dp, top = 0.dp, bottom = 0.dp)
					.clip(RoundedCornerShape(20.dp))
					.background(Color.grey100)
					.padding(5.dp)
					.clickable { onCloseClick(index) }, contentAlignment = Alignment.Center
			) {
				Row(
					horizontalArrangement = Arrangement.SpaceBetween,
					verticalAlignment = Alignment.CenterVertically
				) {
					// First name, followed by the last name when one is present
					val firstName = contact.firstName?.let { first ->
						contact.lastName?.let { last -> "$first $last" } ?: first
					} ?: "Customer N/A"
					// Null fullName or photoID becomes an empty string, and any "#unknown" text is
					// removed from the name before it reaches the circle.
					ProfileCircleCompose.ProfileCircle(
						20.dp,
						9.sp,
						contact.fullName?.replace("#unknown", "") ?: "",
						contact.photoID ?: "",
					)
					Text(
						text = firstName,
						modifier = Modifier.padding(5.dp), style = infoStyle
					)

					// The content lambda is empty, so nothing is drawn inside it, but the 16dp
					// button still takes taps and sends the same index as the chip.
					IconButton(
						onClick = { onCloseClick(index) },
						modifier = Modifier
							.height(16.dp)
							.width(16.dp)
							.padding(start = 2.dp)
					) {}
				}
			}
		}
	}
}
