/*
 * Builds a PlanConfig from the datastore's premium and plan flags. The get-pro state comes from
 * mapToGetProState, called with the caller's billing flag and a fixed false.
 */
@file:JvmName("PlanConfigKt")

package com.nordevio.eventplugin.appointmentWidget.select_location

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.PlanConfig
import com.nordevio.androidcommons.sharedState.mapToGetProState

fun CommonsProtoDatastore.mapToPlanConfig(
    isBillingEnabled: Boolean
): PlanConfig {
    return PlanConfig(
        isPremium = this.isPremium,
        isMMSUPlan = this.isMMSUPlan,
        getProState = this.mapToGetProState(isBillingEnabled, false)
    )
}
