/*
 * Connects the billing client and, once it is ready, queries the user's subscription purchases and
 * product details in parallel, returning both in one BillingDetails. Product details are fetched
 * only for PremiumPlan.PlanUpgrade when the device supports subscriptions; otherwise that list is
 * empty. Each callback-based billing call is wrapped in suspendCancellableCoroutine so invoke can
 * await it. If the connection fails, both lists come back empty and no query is made.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.usecase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.nordevio.billingSDK.premiumUpgrade.domain.enums.PremiumPlan
import com.nordevio.billingSDK.utils.Helper
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class GetBillingDetailsUseCase(private val billingClient: BillingClient) {

    /**
     * Inside coroutineScope, an exception from either async block cancels the other and is
     * rethrown to the caller.
     */
    suspend operator fun invoke(premiumPlan: PremiumPlan): BillingDetails = coroutineScope {

        if (!startConnection()) {
            return@coroutineScope BillingDetails(emptyList(), emptyList())
        }
        // Both queries start before either is awaited, so the total wait is roughly the slower
        // query, not the sum.
        val purchasesDeferred = async {
            queryPurchase()
        }
        val productDetailsDeferred = async {
            // Because of short-circuit evaluation, the subscription feature check runs only for
            // PlanUpgrade.
            if (premiumPlan == PremiumPlan.PlanUpgrade && areSubscriptionsSupported()) {
                fetchPlans()
            } else {
                emptyList()
            }
        }
        val purchases = purchasesDeferred.await()
        val productDetails = productDetailsDeferred.await()
        BillingDetails(purchases, productDetails)

    }


    /**
     * Resumes true only when setup reports OK. A disconnect before setup finishes resumes false.
     * Cancelling the waiting coroutine ends the connection.
     */
    private suspend fun startConnection(): Boolean = suspendCancellableCoroutine { continuation ->

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // The client may call this listener again later, for example on a disconnect after
                // setup. Resuming a continuation twice throws, so the isActive guard keeps only
                // the first result.
                if (continuation.isActive) {
                    continuation.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                }
            }

            override fun onBillingServiceDisconnected() {
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
        })

        continuation.invokeOnCancellation {
            billingClient.endConnection()
        }
    }

    /**
     * Only purchases of the SUBS product type are requested.
     */
    private suspend fun queryPurchase(): List<Purchase> = suspendCancellableCoroutine { continuation ->

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchasesAsync(params, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(responseCode: BillingResult, productList: List<Purchase?>) {
                continuation.resume(productList as List<Purchase>)
            }
        })
    }


    private suspend fun fetchPlans(): List<ProductDetails> = suspendCancellableCoroutine { continuation ->
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(Helper.getQueryProductList())
        billingClient.queryProductDetailsAsync(queryProductDetailsParams.build(),
            object : ProductDetailsResponseListener {
                override fun onProductDetailsResponse(result: BillingResult, productDetailsList: MutableList<ProductDetails>) {
                    continuation.resume(productDetailsList)
                }
            })
    }

    /**
     * A synchronous check that returns true only when the client reports OK for the SUBSCRIPTIONS
     * feature.
     */
    private fun areSubscriptionsSupported(): Boolean {
        return billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode ==
                BillingClient.BillingResponseCode.OK
    }
}
