package callbacks

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** The upgrade screens' answer from the store to a purchase's acknowledgement: a failure is logged. */
object PurchaseConsumeListener : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK)
            Log.w("PurchaseConsume", "acknowledgement failed: " + billingResult.debugMessage)
    }
}
