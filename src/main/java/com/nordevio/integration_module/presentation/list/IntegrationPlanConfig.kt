package com.nordevio.integration_module.presentation.list

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.GetProState

/**
 * Copies only the premium and free-trial flags; showFreeTrial becomes isFreeTrialEligible.
 */
fun CommonsProtoDatastore.toIntegrationPlanConfig(): GetProState =
    GetProState(
        isPremium = isPremium,
        isFreeTrialEligible = showFreeTrial,
    )
