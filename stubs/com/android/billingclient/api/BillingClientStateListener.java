/* Stand-in for Google Play Billing (see BillingClient.kt): a listener the app implements. */
package com.android.billingclient.api;


public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
