package com.obmelin.setmore.premiumupgrade.ui

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/** Hands the owned subscriptions the store reports to the upgrade screen, which marks the owned plan. */
class PurchasesQueryListener(private val activity: AccountUpgradePremiumActivityNewDesign) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        Handler(Looper.getMainLooper()).post {
            activity.ownedPurchases = ArrayList(purchases)
            activity.updatePlanPrices(selectedPlanTab(activity))
        }
    }
}

/** The plan tab that is selected on the upgrade screen, the first one while none is. */
internal fun selectedPlanTab(activity: AccountUpgradePremiumActivityNewDesign): Int =
    ((activity.findViewCached(com.obmelin.setmore.R.id.tab_layout) as? com.google.android.material.tabs.TabLayout)
        ?.selectedTabPosition ?: 0).coerceAtLeast(0)

