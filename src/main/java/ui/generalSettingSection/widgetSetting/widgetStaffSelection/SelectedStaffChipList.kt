/*
 * Shows the selected staff as a horizontally scrolling row of chips, each with a photo or
 * initials, the staff name and a delete action. Nothing is drawn when the list is empty. Whenever
 * the number of staff changes, the row jumps to the last chip. A chip tap reports only the staff
 * id, while a delete reports the whole staff object, so the caller must update the list itself.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonChip

@Composable
fun SelectedStaffChipList(
    modifier: Modifier = Modifier,
    widgetStaffs: List<WidgetStaff>,
    onDeleteClick: (WidgetStaff) -> Unit,
    onChipClick: (staffId: String) -> Unit
) {
    // Returning here also keeps scrollToItem below from receiving index -1.
    if (widgetStaffs.isEmpty()) return

    val state = rememberLazyListState()

    // Keep the most recently added staff chip in view
    LaunchedEffect(key1 = widgetStaffs.size) {
        // Keyed on size alone, so a deletion also scrolls to the end, for example going from 3 to
        // 2 items scrolls to index 1.
        state.scrollToItem(widgetStaffs.size - 1)
    }

    LazyRow(
        modifier = modifier.background(Theme.color.background.canvas),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Initials come from the first character, uppercased, so "bruce" gives "B" and an empty
        // name gives an empty string.
        items(widgetStaffs) { staff ->
            CommonChip(
                contentInitials = staff.name.firstOrNull()?.toString()?.uppercase() ?: "",
                imageUrl = staff.photoURL,
                contentText = staff.name,
                onContentClick = { onChipClick(staff.id) },
                onDeleteChip = { onDeleteClick(staff) },
            )
        }
    }
}

@Preview
@Composable
private fun SelectedStaffChipListPreview() {
    val staffList = listOf(
        WidgetStaff(id = "123", name = "Bruce Wayne", isSelected = false),
        WidgetStaff("123", "Frank Sinatra", "", false)
    )
    SelectedStaffChipList(
        widgetStaffs = staffList,
        onDeleteClick = {},
        onChipClick = {}
    )
}
