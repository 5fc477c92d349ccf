package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import com.android.billingclient.api.Purchase
import com.nordevio.billingSDK.enums.Grade

/**
 * Immutable state; only screenType and trialPlanEndDate lack defaults, so both must always be
 * passed. subscriptionTitle is declared in the body, so equals, hashCode, toString and the
 * componentN functions leave it out, and copy recomputes it from the new isFreeTrial. With no
 * other arguments the state starts on the annual premium plan, with an empty plan list and the
 * subscribe button disabled.
 */
data class PremiumUpgradeState(
    /** Indicates whether the data is loading. */
    val isLoading: Boolean = false,

    /** Whether to show a snackbar message or not. */
    val showSnackBar: Boolean = false,

    /** Whether a prompt/dialog should be visible to the user. */
    val showPrompt: Boolean = false,

    /** Current number of staff members. */
    val currentStaffCount: Int = 0,

    /** Indicates if purchase update was successful. */
    val purchaseUpdatedSuccess: Boolean = false,

    /** The type of screen being shown. */
    val screenType: String,

    /** Currently active purchase. */
    val activePurchase: Purchase? = null,

    /** Old plan ID. */
    val oldPlanId: String? = null,

    /** The plan selected by the user for subscribing. */
    val selectedPlanForSubscribe: PlanDetail? = null,

    /** Selected monthly plan details. */
    val selectedMonthlyPlanDetails: PlanDetail? = null,

    /** Selected annual plan details. */
    val selectedAnnualPlanDetails: PlanDetail? = null,

    /** List of all available plan details. */
    val planDetailsList: List<PlanDetail> = emptyList(),

    /** Selected group type of the plan. */
    val selectedPlanGroupType: PlanGroupType = PlanGroupType.PREMIUM,

    /** Selected type of plan (e.g., Monthly, Annual). */
    val selectedPlanType: PlanType = PlanType.ANNUAL,

    /** Maximum seat count allowed for the plan. */
    val maxSeatCount: Int = 0,

    /** Order ID for the purchased item. */
    val purchasedOrderId: String? = null,

    /** Grade type of the selected plan. */
    val gradeType: Grade = Grade.Upgrade,

    /** User's email address. */
    val userEmail: String? = null,

    /** Whether the default staff options are enabled. */
    val isDefaultStaffEnabled: Boolean = false,

    /** Whether the user can click the subscription button. */
    val isSubscribeButtonEnabled: Boolean = false,

    /** Whether the user is on a free trial. */
    val isFreeTrial: Boolean = false,

    /** Trial plan end date. */
    val trialPlanEndDate: String,

    /** List of plan group tab headers. */
    val planGroupTabHeaders: List<Int> = emptyList(),

) {
    /** Subscription title derived from whether the user is on a free trial. */
    val subscriptionTitle: SubscriptionTitle =
        if (isFreeTrial) FreeTrial else Standard
}
