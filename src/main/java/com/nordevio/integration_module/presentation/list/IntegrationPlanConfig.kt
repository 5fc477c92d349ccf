package com.nordevio.integration_module.presentation.list

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.sharedState.GetProState

/**
 * Copies only the premium and free-trial flags; showFreeTrial becomes isFreeTrial.
 */
fun CommonsProtoDatastore.toIntegrationPlanConfig(): GetProState =
    GetProState(
        showGetProLabel = isPremium,
        isFreeTrial = showFreeTrial,
    )
