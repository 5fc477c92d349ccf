package com.nordevio.container.presentation.utils

import android.app.AlertDialog
import android.content.Context
import androidx.compose.ui.graphics.toArgb
import androidx.navigation.NavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.utils.PurchasePlatform
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.container.R
import com.nordevio.more.utils.MoreDeepLinks

/**
 * Utility class for handling billing-related operations and dialogs throughout the application.
 *
 * This class provides functionality to:
 * - Handle staff addition with billing/plan limit validations
 * - Display and manage plan change notifications
 * - Handle purchase platform compatibility checks
 * - Manage dialog lifecycles for plan-related notifications
 *
 * @property context Application context
 * @property dialogs Dialogs service for showing native dialogs
 * @property sessionManager Manager for handling user session information
 */
class BillingUtils(
    val context: Context,
    val dialogs: Dialogs,
    val sessionManager: SessionManager
) {

    /**
     * Handles the add staff button click event and validates staff limits based on the current plan.
     *
     * @param isGlobalPlusButton Whether the add button is from the global navigation
     * @param showPlanSelection Whether to show plan selection options
     * @param planName Name of the current plan
     * @param planPurchasedFrom Platform where the plan was purchased
     * @param isPremium Whether the account has a premium plan
     * @param currentStaffCount Current number of staff members
     */
    fun onAddStaffClicked(
        isGlobalPlusButton: Boolean,
        showPlanSelection: Boolean,
        planName: String,
        planPurchasedFrom: String,
        isPremium: Boolean,
        currentStaffCount: Long,
        navController: NavController
    ) {
        // Nothing here runs for the account id "SEN42", matched case-insensitively, so no screen
        // or dialog opens for it.
        if (SessionAppPreferences.accountId
                .equals("SEN42", true).not()
        ) {
            // This branch covers plans bought on Android or non-premium plans. The branch at the
            // second showPlanSelection check covers premium plans bought elsewhere, so at most one
            // of them runs.
            if (showPlanSelection &&
                (planPurchasedFrom.equals(PurchasePlatform.MobilePurchaseAndroid.source, true) || isPremium.not())
            ) {
                // Only an owner on the primary account may start a purchase. Everyone else gets an
                // alert with a single OK button.
                if (sessionManager.accessType() == AccessType.OWNER && sessionManager.isCurrentAccountPrimary()) {
                    // For example, 5 staff on any plan other than ProPlus goes to billing. 6 or
                    // more staff, or any count on ProPlus, goes to the limit screen.
                    if (currentStaffCount < 6 && planName.equals("ProPlus", true)
                            .not()
                    ) {
                        // The billing entry view depends on whether the tap came from the global
                        // plus button or from settings.
                        navController.handleBillingNavigation(
                            if (isGlobalPlusButton) {
                                BillingViews.GlobalAddTeamMember
                            } else {
                                BillingViews.SettingsAddTeamMember
                            }
                        )
                    } else {
                        navController.navigate(
                            BillingSDKDeepLink.getStaffLimitReachedFragmentDeepLink(planName),
                            DeeplinkAnimation.navOptionsWithLaunchSingleTop
                        )
                    }
                } else {
                    // The title and negative button texts are empty, so the dialog shows only the
                    // message and OK.
                    dialogs.showNativeDialog(
                        this.context,
                        context.getString(R.string.container_billing_admin_alert),
                        "",
                        null,
                        "",
                        context.getString(R.string.container_billing_dialog_okay),
                        Theme.color.text.accent.toArgb(),
                        Theme.color.text.accent.toArgb(),
                        {},
                        {},
                        isCancelable = true
                    )
                }
            }
            // A premium plan bought off Android always lands on the limit screen, whatever the
            // role or staff count.
            if (showPlanSelection &&
                planPurchasedFrom.equals(PurchasePlatform.MobilePurchaseAndroid.source, true)
                    .not() &&
                isPremium
            ) {
                navController.navigate(
                    BillingSDKDeepLink.getStaffLimitReachedFragmentDeepLink(planName),
                    DeeplinkAnimation.navOptionsWithLaunchSingleTop
                )
            }
        }
    }

    /**
     * Shows a notification dialog when a plan change is required due to staff limit restrictions.
     *
     * @param navController Navigation controller for handling deep links
     * @param planChangeNotificationDialog Existing dialog instance if any
     * @param isPremium Whether the account has a premium plan
     * @param currentStaffCount Current number of staff members
     * @param staffLimit Maximum allowed staff members for the plan
     * @return AlertDialog instance if shown, null otherwise
     */
    fun showPlanChangePopUp(
        navController: NavController,
        planChangeNotificationDialog: AlertDialog?,
        isPremium: Boolean,
        currentStaffCount: Long,
        isPremiumPopupEnabled: Boolean,
        isDefaultStaffEnabled: Boolean,
        planPurchasedFrom: String,
        staffLimit: Long,
        planName: String,
        onCancelButtonClicked: () -> Unit
    ): AlertDialog? {
        // If limit reached for premium popup then not show plan change
        if (isPremiumPopupEnabled) {
            // This returns null without dismissing planChangeNotificationDialog, so any dialog
            // already on screen stays up.
            return null
        }
        // The "SEN42" account skips the popup and only leaves a breadcrumb.
        if (SessionAppPreferences.accountId
                .equals("SEN42", true).not()
        ) {
            // Only owners and admins see the popup. Other roles get the passed dialog back
            // unchanged.
            if (SessionAppPreferences.accessTypes == AccessType.OWNER ||
                SessionAppPreferences.accessTypes == AccessType.ADMIN
            ) {
                // A premium plan qualifies only when bought on iOS. A non-premium plan always
                // qualifies.
                val isPremiumIOSCondition =
                    isPremium &&
                            planPurchasedFrom.equals(
                                PurchasePlatform.MobilePurchaseiOS.source,
                                true
                            )
                // The comparison is strictly greater: 11 staff with a limit of 10 shows the popup,
                // 10 with 10 does not. A new dialog is built only when the caller holds none.
                if ((isPremiumIOSCondition || isPremium.not()) &&
                    currentStaffCount > staffLimit &&
                    planChangeNotificationDialog == null
                ) {
                    SentryHelper.captureMessageAsPerModule(
                        "[Billing] : IAP - PlanChange Pop-UP - Shown",
                        SentryHelper.IconEnum.WARNING,
                        "Container",
                        "",
                        emptyList(),
                        listOf(
                            Pair("CurrentStaffCount", "${currentStaffCount}"),
                            Pair("StaffLimit", "${staffLimit}"),
                            Pair("IsPremium", "${isPremium}"),
                            Pair("planPurchasedFrom", planPurchasedFrom),
                            Pair("PlanName", planName),
                            Pair("isDefaultStaffEnabled", "${isDefaultStaffEnabled}")
                        )
                    )
                    // The caller must keep the returned dialog and pass it back in, so later calls
                    // reuse it instead of stacking a second one. Positive opens help and negative
                    // opens the staff edit list.
                    return dialogs.showNativeDialogWithObject(
                        context,
                        context.getString(R.string.container_plan_expired_popup_title),
                        context.getString(R.string.container_plan_expired_popup_desc),
                        null,
                        context.getString(R.string.container_plan_expired_popup_contact),
                        context.getString(R.string.container_plan_expired_popup_edit_list),
                        R.color.colorAccent,
                        R.color.colorAccent,
                        positiveOptionClick = {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    "-",
                                    "Team_Member_Limit_Reached",
                                    "planchange_login_contact"
                                )
                            )
                            navController.navigate(
                                MoreDeepLinks.getHelpSectionUri(),
                                DeeplinkAnimation.navOptions
                            )
                        },
                        negativeOptionClick = {
                            editStaffListAction(navController, planName, isDefaultStaffEnabled, staffLimit)
                        },
                        isCancelButtonEnabled = true,
                        neutralOptionTitle = context.getString(com.example.scheduling.R.string.container_popUp_cancel),
                        neutralOptionColor = R.color.colorAccent,
                        neutralOptionClick = {
                            onCancelButtonClicked.invoke()
                        }
                    )
                }
                // An existing dialog that is hidden is shown again instead of creating a new one
                if ((isPremiumIOSCondition || isPremium.not()) &&
                    currentStaffCount > staffLimit &&
                    planChangeNotificationDialog != null &&
                    planChangeNotificationDialog.isShowing.not()
                ) {
                    // This logs the same message as a first show, so re-showing a hidden dialog is
                    // reported as a show too.
                    SentryHelper.captureMessageAsPerModule(
                        "[Billing] : IAP - PlanChange Pop-UP - Shown",
                        SentryHelper.IconEnum.WARNING,
                        "Container",
                        "",
                        emptyList(),
                        listOf(
                            Pair("CurrentStaffCount", "${currentStaffCount}"),
                            Pair("StaffLimit", "${staffLimit}"),
                            Pair("IsPremium", "${isPremium}"),
                            Pair("planPurchasedFrom", planPurchasedFrom),
                            Pair("PlanName", planName),
                            Pair("isDefaultStaffEnabled", "${isDefaultStaffEnabled}")
                        )
                    )
                    planChangeNotificationDialog.show()
                    return planChangeNotificationDialog
                }
                // A dialog that is already visible is returned as is, without logging again.
                if ((isPremiumIOSCondition || isPremium.not()) &&
                    currentStaffCount > staffLimit &&
                    planChangeNotificationDialog?.isShowing == true
                ) {
                    return planChangeNotificationDialog
                } else {
                    // With isDismiss false, this dismisses only a visible dialog on a non-premium
                    // plan that is back within the limit.
                    return dismissPlanChangePopUp(
                        false,
                        planChangeNotificationDialog,
                        isPremium,
                        currentStaffCount,
                        staffLimit
                    )
                }
            }
            // Non-owner and non-admin roles get the caller's dialog back untouched.
            return planChangeNotificationDialog
        } else {
            SentryHelper.addBreadcrumbWithCategory(
                "[Billing] : IAP - PlanChange Pop-UP - Dismissed",
                null,
                SentryHelper.IconEnum.INFO,
                "Container"
            )
            // This returns null without dismissing a dialog the caller may still hold.
            return null
        }
    }

    /**
     * This tracks the edit choice and opens the staff delete list with the count to keep.
     */
    private fun editStaffListAction(
        controller: NavController,
        planName: String,
        isDefaultStaffEnabled: Boolean,
        staffLimit: Long
    ) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                "-",
                "Team_Member_Limit_Reached",
                "planchange_login_edit"
            )
        )
        // The count passed is staffLimit, plus one when default staff is enabled. For example, a
        // limit of 5 passes "6".
        controller.navigate(
            ContactDeepLink.getDeleteStaffsUri("EditList", planName, "${if (isDefaultStaffEnabled) staffLimit.plus(1) else staffLimit}"),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Dismisses the plan change notification dialog if conditions are met.
     *
     * @param isDismiss Force dismiss regardless of conditions
     * @param planChangeNotificationDialog The dialog instance to dismiss
     * @param isPremium Whether the account has a premium plan
     * @param currentStaffCount Current number of staff members
     * @param staffLimit Maximum allowed staff members for the plan
     * @return null if dialog was dismissed, original dialog instance otherwise
     */
    fun dismissPlanChangePopUp(
        isDismiss: Boolean,
        planChangeNotificationDialog: AlertDialog?,
        isPremium: Boolean,
        currentStaffCount: Long,
        staffLimit: Long
    ): AlertDialog? {
        if (SessionAppPreferences.accountId
                .equals("SEN42", true).not()
        ) {
            // isDismiss forces a dismiss. Otherwise only a non-premium plan that is showing and
            // back within the limit is closed, e.g. 10 staff with a limit of 10.
            if (isDismiss ||
                (isPremium.not() && currentStaffCount <= staffLimit &&
                        planChangeNotificationDialog?.isShowing == true)
            ) {
                planChangeNotificationDialog?.dismiss()
                return null
            }
            // The dialog is returned unchanged so the caller keeps its reference.
            return planChangeNotificationDialog
        } else {
            // For "SEN42" this returns null without calling dismiss.
            return null
        }
    }
}
