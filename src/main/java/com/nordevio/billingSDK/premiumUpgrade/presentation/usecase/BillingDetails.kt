/*
 * Bundles purchases and product details so they travel together as one value.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.usecase

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class BillingDetails(val purchases: List<Purchase>, val products: List<ProductDetails>)
