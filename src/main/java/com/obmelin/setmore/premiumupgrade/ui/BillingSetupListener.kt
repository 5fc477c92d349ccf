/*
 * On a successful setup, asks the store for the details of the SKUS subscriptions. A good reply is
 * handed to the activity on the main thread and the prices of the selected plan tab are refreshed.
 * The owned subscriptions are queried in parallel through PurchasesQueryListener. A failed setup
 * starts neither query, and a disconnect does nothing.
 */
package com.obmelin.setmore.premiumupgrade.ui

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetailsAsync

/**
 * The upgrade screen's store connection: once it is set up, the six premium subscriptions'
 * details are asked for and their prices shown on the selected plan tab, and the owned
 * subscriptions are queried.
 */
class BillingSetupListener(private val activity: AccountUpgradePremiumActivityNewDesign) : BillingClientStateListener {

    private val main = Handler(Looper.getMainLooper())

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A non-OK setup sends no query, so neither prices nor purchases arrive.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(SKUS)
            .setType(BillingClient.SkuType.SUBS)
            .build()
        activity.billingClient.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                // The details callback may run off the main thread, so the activity's list and its
                // price views are changed only through this post.
                main.post {
                    activity.setSkuDetailsList(list)
                    activity.updatePlanPrices(selectedPlanTab(activity))
                }
            }
        }
        // This starts without waiting for the details, so the two replies can arrive in either
        // order.
        activity.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, PurchasesQueryListener(activity))
    }

    override fun onBillingServiceDisconnected() {}

    companion object {
        /**
         * Monthly and yearly subscriptions in three tiers. The store returns details only for IDs
         * that match its products.
         */
        val SKUS = listOf(
            "setmore_premium_monthly_v2", "setmore_premium_monthly_v2_pro", "setmore_premium_monthly_v2_proplus",
            "setmore_premium_yearly_v2", "setmore_premium_yearly_v2_pro", "setmore_premium_yearly_v2_proplus",
        )
    }
}
