package utils

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The store connection of the restore-purchase screen: it connects on creation, keeps the
 * subscriptions the store last reported, and acknowledges the ones that are restored.
 */
class BillingHelper(context: Context) {

    private val purchases = mutableListOf<Purchase>()

    private val client: BillingClient = BillingClient.newBuilder(context)
        .setListener(PurchasesUpdatedListener { _, _ -> })
        .enablePendingPurchases()
        .build()

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) refresh()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun refresh() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        client.queryPurchasesAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                synchronized(purchases) {
                    purchases.clear()
                    purchases.addAll(list)
                }
            }
        }
    }

    /** The subscriptions the store reported, asking it again when connected. */
    fun queryPurchases(): List<Purchase> {
        if (client.isReady) refresh()
        return synchronized(purchases) { ArrayList(purchases) }
    }

    /** Acknowledges a purchase with the store; done tells whether the store took it. */
    fun acknowledge(purchase: Purchase, done: (Boolean) -> Unit) {
        if (purchase.isAcknowledged) {
            done(true)
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            done(result.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }
}
