/*
 * Composes the "All staff" row inside a MotionLayout: an icon on a circular avatar background, the
 * localized all-staff name shown through the activity's contact text, and a radio button. Each
 * composition first writes contentTracker, which ConstraintMeasurePolicy reads during measure, so
 * recomposing this content leads to a new measure pass. Clicks go to AllStaffSelectAction, which
 * shares the isSelected state with this row.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.MotionLayoutScope
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.jdo.Contact

private class AllStaffLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val invalidationStrategy: InvalidationStrategy,
    private val compositionSource: Ref<CompositionSource>,
    private val activity: TeamSearchActivity,
    private val selected: Boolean,
    private val allStaffSelected: () -> Unit,
    private val isSelected: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: MotionLayoutScope) {
        // Notify the measure policy that the content has been recomposed.
        contentTracker.value = Unit
        // Claims the composition source only when nothing observes state changes and no source has
        // been recorded yet, so a source set earlier is never overwritten here.
        if (invalidationStrategy.onObservedStateChange == null
            && (compositionSource.value == CompositionSource.Unknown)
        ) {
            compositionSource.value = CompositionSource.Content
        }

        Icon(
            painter = painterResource(DesignSystemR.drawable.ic_all_staff),
            contentDescription = "All staff",
            modifier = Modifier
                .layoutId("profile_image")
                .drawBehind(AvatarBackgroundDrawer),
            tint = Theme.color.icon.primary
        )

        activity.ShowContactInfoText(
            contact = Contact(name = activity.getString(R.string.calendar_hamburger_menu_allstaff))
        )

        // Runs before the radio button is composed, so isChecked, read back from isSelected, comes
        // after this call's use of the selected argument.
        setAllStaffViewIsSelected(isSelected, selected)
        // The click action is remembered with only allStaffSelected as its key, so it keeps the
        // isSelected instance it was built with until that callback changes.
        CommonRadioButton(
            isChecked = allStaffViewIsSelected(isSelected),
            onClick = remember(allStaffSelected) { AllStaffSelectAction(allStaffSelected, isSelected) },
            modifier = Modifier.layoutId("radio_btn")
        )
    }
}
