/*
 * Declares one suspending hook that takes a plan name for updating plan details.
 */
package com.nordevio.billingSDK.supportBillingInterface

interface SupportBillingInterface {

    suspend fun updatePlanDetail(planName: String)

}
