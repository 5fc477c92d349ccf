/*
 * Declares the suspending premium plan operations, so each call must run inside a coroutine.
 */
package com.nordevio.billingSDK.premiumUpgrade.domain.repository

import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.PremiumPlanRequest

interface PremiumPlanRepository {
    suspend fun getPurchasedPlanDetails(showFreeTrial: Boolean = false):Boolean
    /**
     * Reports failure through Result rather than a Boolean.
     */
    suspend fun sendDowngradeFeedback(feedback: String): Result<Unit>
    suspend fun updatePremiumPlanDetails(premiumPlanRequest: PremiumPlanRequest):Boolean
}
