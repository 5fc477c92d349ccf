/*
 * Draws one tappable staff row: a profile circle built from the name's initial and the photo URL,
 * the name cut to one ellipsized line, and a check icon showing selection. The row keeps no
 * selection state of its own. It reads staff.isSelected and only reports taps through
 * onStaffClick, so the caller must pass an updated WidgetStaff for the icon to change. A preview
 * renders one selected sample row.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag

import java.util.Locale

@Composable
internal fun WidgetStaffListItem(
    modifier: Modifier = Modifier,
    staff: WidgetStaff,
    onStaffClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition and drives the ripple of this row's
    // clickable.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. The canvas background spans the full width including the outer
    // 8dp. The clip then rounds only the inset area, so the ripple stays inside the rounded
    // corners. The inner padding comes after clickable, so that padding stays inside the touch
    // target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Theme.color.background.canvas)
            .padding(horizontal = 8.dp)
            .clip(shape = RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = Colors.PressState.primary),
                onClick = onStaffClick,
            )
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty name gives empty initials. Locale.ROOT keeps
        // the uppercased initial from depending on the device locale.
        CommonProfileCircle(
            initials = staff.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT).orEmpty(),
            imageUrl = staff.photoURL,
            size = 40.dp,
            fontSize = 14.sp,
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the name all the width the fixed items leave, so a long name ellipsizes
        // instead of pushing the check icon off the row.
        Text(
            text = staff.name,
            modifier = Modifier
                .customTestTag("calendar_name")
                .weight(1f),
            color = Theme.color.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t16.regular,
        )
        Spacer(Modifier.width(4.dp))
        // The drawable switches on isSelected, and Color.Unspecified draws it in its own colors
        // instead of tinting it.
        Icon(
            painter = painterResource(
                id = if (staff.isSelected) R.drawable.ic_generic_selected_check else R.drawable.ic_generic_unselected_check
            ),
            contentDescription = stringResource(id = com.nordevio.more.R.string.more_widget_setting_select_team_member_icon),
            tint = Color.Unspecified,
        )
    }
}

@Composable
@Preview
private fun WidgetStaffListItemPreview() {
    // photoURL is left at its empty default, so the sample shows an item without a photo URL.
    val staff = WidgetStaff(
        id = "123",
        name = "Bruce Wayne",
        isSelected = true
    )
    WidgetStaffListItem(
        staff = staff,
        onStaffClick = {}
    )
}
