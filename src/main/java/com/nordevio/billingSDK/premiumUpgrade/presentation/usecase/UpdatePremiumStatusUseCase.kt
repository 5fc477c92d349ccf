/*
 * Reports a completed Play Billing purchase to the premium plan repository, then reads back the
 * purchased plan status. invoke builds one request from the purchase, the billing config, the
 * caller's email and values stored in BillingPreference. It then calls updatePremiumPlanDetails
 * and, only after that call succeeds with true, getPurchasedPlanDetails. The caller gets that
 * second Boolean wrapped in a Result.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.usecase

import android.os.Build
import com.android.billingclient.api.Purchase
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.PremiumPlanRequest
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.StatusResponse
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository
import com.nordevio.billingSDK.utils.BillingConfig
import com.nordevio.billingSDK.utils.BillingPreference
import kotlin.Result

class UpdatePremiumStatusUseCase(private val premiumPlanRepository: PremiumPlanRepository) {

      suspend operator fun invoke(
            purchase: Purchase,
            billingConfig: BillingConfig,
            userEmail: String
      ): Result<Boolean> {

            val request = buildPlanRequest(purchase, billingConfig, userEmail)

            // mapCatching skips its block when the update call already failed, so that failure
            // reaches the caller unchanged.
            return premiumPlanRepository.runSuspendCatching {
                  updatePremiumPlanDetails(request)
            }.mapCatching { isUpdated ->
                  require(isUpdated) { "Failed to update premium plan details" }
                  premiumPlanRepository.getPurchasedPlanDetails()
            }
      }

      /**
       * Brand and account id are read from BillingPreference at call time, and the device name
       * comes from Build.DEVICE.
       */
      private fun buildPlanRequest(
            purchase: Purchase,
            config: BillingConfig,
            email: String
      ): PremiumPlanRequest {

            // Only the first product is sent, and a purchase with none sends null. The account id
            // also fills the status's company key, and its status code is always "0".
            return PremiumPlanRequest(
                  orderId = purchase.orderId,
                  packageName = config.packageName,
                  productId = purchase.products.firstOrNull(),
                  purchaseToken = purchase.purchaseToken,
                  emailId = email,
                  brandId = BillingPreference.brand,
                  accountPin = BillingPreference.accountId,
                  statusResponse = StatusResponse(
                        companyKey = BillingPreference.accountId,
                        device = Build.DEVICE,
                        statusCode = "0",
                        versionName = config.versionName
                  )
            )
      }
}
