/*
 * Once the billing client reports a successful setup, two subscription queries go out on
 * activity.billingClient: one for the details of the four product IDs below, and one for the
 * subscriptions already owned. The details are passed to setSkuDetailsAndRefresh on the main
 * thread. Owned purchases are assigned to activity.purchases directly inside their callback, with
 * no post to the main thread. A failed setup or a disconnect leaves the screen as it was.
 */
package com.obmelin.setmore.premiumupgrade.ui;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientKt;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

/**
 * The upgrade screen's store connection: once it is set up, the premium subscriptions' details
 * are asked for and their prices drawn, and the owned subscriptions are kept for a plan change.
 */
class StoreConnectionListener implements BillingClientStateListener {

    /**
     * The product IDs sent in the details query. The same list serves both the monthly and the
     * yearly plans, each with an intro variant.
     */
    static final List<String> SKUS = Arrays.asList("setmore_monthly_premium", "setmore_yearly_premium",
            "setmore_monthly_premium_intro", "setmore_premium_yearly_intro");

    private final AccountUpgradePremiumActivity activity;
    /**
     * A main-thread handler, so the refresh that follows the details reply runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    StoreConnectionListener(AccountUpgradePremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // When setup fails, neither query is made, and this listener makes none later.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build();
        // Both the result code and the list are checked. A non-OK code or a null list leaves the
        // drawn prices unchanged.
        BillingClientKt.querySkuDetailsAsync(activity.billingClient, params, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
                main.post(() -> AccountUpgradePremiumActivity.setSkuDetailsAndRefresh(activity, list));
        });
        // The purchases are stored from the callback's own thread. A non-OK reply or a null list
        // keeps the previous activity.purchases.
        BillingClientKt.queryPurchasesAsync(activity.billingClient, BillingClient.SkuType.SUBS, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
                activity.purchases = purchases;
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
