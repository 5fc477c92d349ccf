/*
 * Passes billing plan changes to the support service by registering the user again with the app
 * version, so the support side sees the current plan.
 */
package com.nordevio.scheduling.support

import com.nordevio.billingSDK.supportBillingInterface.SupportBillingInterface
import javax.inject.Inject
import javax.inject.Named

/**
 * Implements [SupportBillingInterface] using [ExternalSupportClient].
 */
class SupportBillingImpl @Inject constructor(
    private val externalSupportClient: ExternalSupportClient,
    @Named("VersionName") private val versionName: String,
) : SupportBillingInterface {

    override suspend fun updatePlanDetail(planName: String) {
        // additionalParams keeps its empty default here.
        externalSupportClient.registerUser(
            appVersion = versionName,
            planName = planName,
        )
    }
}
