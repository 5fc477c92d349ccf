/*
 * Draws the all-staff entry of a team search list: an icon on a light grey circle, the localized
 * all-staff name shown through the activity's contact text, and a radio button. AllStaffContent
 * only holds the arguments and draws the row when invoked. On every composition the row overwrites
 * the shared isSelected state with the selected flag it was given. A click marks it selected and
 * then calls allStaffSelected. Each element carries a layout id so an enclosing layout can place
 * it.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.calendarplugin.common.jdo.Contact

// Circular backdrop drawn behind the all-staff icon.
private val profileImageBackground: DrawScope.() -> Unit = {
    drawCircle(Color.LightGray)
}

internal class AllStaffContent(
    private val activity: TeamSearchActivity,
    private val selected: Boolean,
    private val allStaffSelected: () -> Unit,
    private val isSelected: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        AllStaffRow(activity, selected, allStaffSelected, isSelected);
    }

}

@Composable
internal fun AllStaffRow(
    activity: TeamSearchActivity,
    selected: Boolean,
    allStaffSelected: () -> Unit,
    isSelected: MutableState<Boolean>
) {
    val imageModifier = Modifier
        .layoutId("profile_image")
        .drawBehind(remember { profileImageBackground })
    Icon(
        painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_all_staff),
        "All staff",
        imageModifier,
        Theme.color.icon.primary
    )
    activity.ShowContactInfoText(
        Contact(name = activity.getString(com.nordevio.calendarplugin.R.string.calendar_hamburger_menu_allstaff))
    )
    // The row always reflects the selection passed in from outside.
    isSelected.value = selected
    val radioModifier = Modifier.layoutId("radio_btn")
    // This is read after the overwrite above, so the radio button shows the caller's flag rather
    // than an earlier local click.
    val radioSelected = isSelected.value
    // The lambda is rebuilt only when the callback changes; isSelected is captured, so the click
    // writes to the same state object the row reads.
    val onClick = remember(allStaffSelected) {
        {
            // The guard writes the state only when it is false, so clicking an entry that is
            // already selected causes no state write.
            if (!isSelected.value)
                isSelected.value = true
            allStaffSelected()
        }
    }
    CommonRadioButton(radioSelected, onClick, radioModifier)
}
