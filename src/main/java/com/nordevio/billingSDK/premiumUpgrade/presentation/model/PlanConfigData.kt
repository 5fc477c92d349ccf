/*
 * Holds one plan group's optional monthly and annual plan details and its seat limit. By default
 * the subscribe button is disabled and no plan is chosen for subscribing.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.model

import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanDetail
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType

internal data class PlanConfigData(
    val planGroupType: PlanGroupType,
    val monthlyPlanDetails : PlanDetail?,
    val annualPlanDetails : PlanDetail?,
    val maxSeatCount : Int,
    val isSubscribeButtonEnable: Boolean = false,
    val selectedPlanForSubscribe: PlanDetail? = null
)
