/*
 * Events for the premium detail page: a launch failure carrying its throwable, or success carrying
 * product details.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.usecase

import com.android.billingclient.api.ProductDetails

sealed class PremiumDetailPageEvents {
    data class LaunchERROROCCCURED(val throwable: Throwable) : PremiumDetailPageEvents()
    data class LaunchSuccess(val productDetails: ProductDetails) : PremiumDetailPageEvents()
}
