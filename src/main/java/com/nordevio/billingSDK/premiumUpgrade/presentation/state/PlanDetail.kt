/*
 * Holds one purchasable plan for display: its Play Billing ProductDetails, product ID, billing
 * period, active and selected flags, formatted price and suffix resource, label colour, and
 * optional savings text and currency symbol.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import androidx.compose.ui.graphics.Color
import com.android.billingclient.api.ProductDetails

/**
 * With the defaults, a plan is monthly, inactive and unselected.
 */
data class PlanDetail(
    val productDetails: ProductDetails,
    val productId: String,
    val planType: PlanType = PlanType.MONTHLY,
    val isActive: Boolean = false,
    val isSelected: Boolean = false,
    val displayPrice: String,
    val displayPriceSuffix: Int,
    val labelBackground: Color,
    val priceInMacros: Long?,
    val savingOnAnnualPlan: String? = null,
    val currencySymbol: String? = null,
)
