/*
 * Builds a GetProState from the datastore's plan fields: the Get Pro label shows only when the
 * user is not premium and billing is enabled, and also, unless shouldCheckMMSUPlan is false, has
 * no MMSU plan.
 */
@file:JvmName("GetProStateKt")

package com.nordevio.androidcommons.sharedState

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore

fun CommonsProtoDatastore.mapToGetProState(
    billingEnabled: Boolean,
    shouldCheckMMSUPlan: Boolean = true,
    showLearnMore: Boolean = false
): GetProState {
    return GetProState(
        showGetProLabel = if (shouldCheckMMSUPlan) {
            !isPremium && billingEnabled && !isMMSUPlan
        } else {
            !isPremium && billingEnabled
        },
        isFreeTrial = showFreeTrial,
        showLearnMore = showLearnMore
    )
}
