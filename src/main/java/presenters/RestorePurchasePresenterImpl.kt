/*
 * restore asks billingHelper to acknowledge each purchase and counts the callbacks down. Each
 * callback is posted to the main looper, so left and allTaken change on one thread only. The
 * result shows once, after the last callback.
 */
package presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase
import config.RemoteConfigHolder
import contracts.RestorePurchasePresenter
import contracts.RestorePurchaseView
import utils.BillingHelper

/**
 * Restores the subscriptions the store reported: each is acknowledged with the store, and the
 * screen shows whether all of them were taken.
 */
class RestorePurchasePresenterImpl(
    private val view: RestorePurchaseView,
    private val context: Context,
    private val billingHelper: BillingHelper = BillingHelper(context),
) : RestorePurchasePresenter {

    private val main = Handler(Looper.getMainLooper())

    override fun restore(purchases: List<Purchase>) {
        // An empty list returns before showing progress, since no callback would come to dismiss
        // it.
        if (purchases.isEmpty()) return
        view.showProgress(RemoteConfigHolder.remoteConfig.getString("restoring_purchase"))
        var left = purchases.size
        var allTaken = true
        for (purchase in purchases) {
            billingHelper.acknowledge(purchase) { taken ->
                main.post {
                    // E.g. three purchases with one refused: after the third callback left is 0
                    // and allTaken false, so the failure message shows.
                    allTaken = allTaken && taken
                    if (--left == 0) {
                        view.dismissProgressDialog()
                        if (allTaken) {
                            view.showError(RemoteConfigHolder.remoteConfig.getString("purchase_restored"), "success", "")
                        } else {
                            view.showError(RemoteConfigHolder.remoteConfig.getString("did_not_purchase_subscription"), "failure", "")
                        }
                    }
                }
            }
        }
    }
}
