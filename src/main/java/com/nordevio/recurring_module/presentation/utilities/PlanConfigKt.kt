/*
 * Builds a PlanConfig from the datastore's premium and MMSU plan flags and its mapped get-pro
 * state, then adjusts the get-pro label for the screen type.
 */
@file:JvmName("PlanConfigKt")

package com.nordevio.recurring_module.presentation.utilities

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.PlanConfig
import com.nordevio.androidcommons.sharedState.mapToGetProState

fun GetProState.basedOnScreenType(screenType: String): GetProState {
    // Only the exact string "TimeOff" hides the get-pro label, and every other screen type keeps
    // the mapped value.
    if (screenType == "TimeOff") return copy(showGetProLabel = false)
    return copy(showGetProLabel = showGetProLabel)
}

fun CommonsProtoDatastore.mapToPlanConfig(
    isBillingEnabled: Boolean,
    screenType: String
) = PlanConfig(
    isPremium,
    isMMSUPlan,
    mapToGetProState(isBillingEnabled).basedOnScreenType(screenType)
)
