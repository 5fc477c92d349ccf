/*
 * Describes each entry the global action sheet can show, with a drawable resource, a string
 * resource, a test tag and whether a "new" badge applies. Most entries are fixed singletons.
 * QuickPayment is a plain class instead, so each instance carries the disabled state and badge
 * flag chosen at build time. Divider reuses the same shape with zero resource ids and the default
 * test tag.
 */
package com.nordevio.globalactionmodal.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.nordevio.globalactionmodal.R
import com.nordevio.globalactionmodal.util.GlobalActionSheetTestTags

/**
 * Subclasses pass icon and label as Android resource ids; testTag falls back to DEFAULT and
 * showNewLabel to false when a subclass leaves them out.
 */
sealed class GlobalActionSheetItem(
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
    val testTag: String = GlobalActionSheetTestTags.DEFAULT,
    val showNewLabel: Boolean = false,
) {
    data object Service : GlobalActionSheetItem(
        icon = R.drawable.ic_service,
        label = R.string.global_action_modal_menu_service,
        testTag = GlobalActionSheetTestTags.SERVICE,
    )
    data object Class : GlobalActionSheetItem(
        icon = R.drawable.ic_class,
        label = R.string.global_action_modal_menu_class,
        testTag = GlobalActionSheetTestTags.CLASS,
    )
    data object Event : GlobalActionSheetItem(
        icon = R.drawable.ic_event,
        label = R.string.global_action_modal_menu_event,
        testTag = GlobalActionSheetTestTags.EVENT
    )
    /**
     * Being a plain class and not a data class, two QuickPayment instances with equal arguments
     * are still not equal, so comparisons must check the type, not equality with an instance.
     */
    class QuickPayment(
        val isDisabled: Boolean,
        showNewLabel: Boolean
    ) : GlobalActionSheetItem(
        icon = R.drawable.ic_quick_payment,
        label = R.string.global_action_modal_menu_quick_payment,
        testTag = GlobalActionSheetTestTags.QUICK_PAYMENT,
        showNewLabel = showNewLabel,
    )
    data object ShareSlots : GlobalActionSheetItem(
        icon = R.drawable.ic_share_slots,
        label = R.string.global_action_modal_share_slots,
        testTag = GlobalActionSheetTestTags.SHARE_SLOTS,
    )
    data object Staff : GlobalActionSheetItem(
        icon = R.drawable.ic_team_member,
        label = R.string.global_action_modal_menu_team_member,
        testTag = GlobalActionSheetTestTags.TEAM_MEMBER,
    )
    data object Customer : GlobalActionSheetItem(
        icon = R.drawable.ic_customer,
        label = R.string.global_action_modal_menu_customer,
        testTag = GlobalActionSheetTestTags.CUSTOMER,
    )
    /**
     * The icon comes from the design system module's resources, not from this module's R.
     */
    data object ShareBookingPage : GlobalActionSheetItem(
        icon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_share_booking_page,
        label = R.string.global_action_modal_menu_share_booking_page,
        testTag = GlobalActionSheetTestTags.SHARE_BOOKING_PAGE,
    )
    /**
     * Carries 0 for both resource ids, so it supplies neither an icon nor text.
     */
    data object Divider : GlobalActionSheetItem(
        icon = 0,
        label = 0,
    )
}
