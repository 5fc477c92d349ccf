/* Stand-in for Google Play Billing (see BillingClient.kt): a listener the app implements. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
