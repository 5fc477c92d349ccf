/*
 * Renders a paged staff list in a LazyColumn that scrolls with the caller's LazyListState. It
 * shows one WidgetStaffListItem per loaded row and passes the clicked staff to onStaffClick.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

@Composable
fun WidgetStaffSelectionPagingList(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    staffList: LazyPagingItems<WidgetStaff>,
    onStaffClick: (WidgetStaff) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        items(staffList.itemCount) { index ->
            val staff = staffList[index]
            // Placeholder rows that paging has not loaded yet read as null and draw nothing until
            // their data arrives.
            if (staff != null) {
                WidgetStaffListItem(
                    staff = staff,
                    onStaffClick = { onStaffClick(staff) }
                )
            }
        }
    }
}
