/*
 * The client is built once, with onPurchasesUpdated as its purchase listener.
 * getSubsriptionDetails connects and fills productDetails, launchPurchaseFlow opens the store's
 * sheet for a chosen product, and the store's answer comes back through onPurchasesUpdated. The
 * upgrading dialog covers that round trip: it opens when a flow launches and closes on the store's
 * next report. The view hears of premium only after an acknowledgement succeeds.
 */
package app.feature.premium.upgrade.presenter;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feature.premium.upgrade.view.PremiumUpgradeView;

/**
 * The premium upgrade's purchase through Play Billing: it looks up the monthly and annual
 * subscriptions, runs the purchase of the one chosen, and acknowledges what the store reports
 * bought. Premium is shown only for a purchase the store reports.
 */
public class BillingHelper {

    /** The store's product ids of the premium subscriptions. */
    public static final String MONTHLY_PRODUCT = "premium_monthly";
    public static final String ANNUAL_PRODUCT = "premium_yearly";

    private final PremiumUpgradeView view;
    private final BillingClient billingClient;
    /**
     * Replaced as a whole by each product query's reply, and empty until the first reply arrives.
     */
    private final List<ProductDetails> productDetails = new ArrayList<>();

    public BillingHelper(Context context, PremiumUpgradeView view) {
        this.view = view;
        billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
    }

    /** Asks the store for the monthly and annual subscriptions. */
    public void getSubsriptionDetails() {
        // Each call opens a new connection and queries once setup finishes.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Setup that ends in anything other than OK queries nothing, so productDetails
                // keeps whatever it held.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String id : new String[]{MONTHLY_PRODUCT, ANNUAL_PRODUCT}) {
                    products.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(id).setProductType(BillingClient.ProductType.SUBS).build());
                }
                billingClient.queryProductDetailsAsync(
                        QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                        (queryResult, details) -> {
                            // Clearing first keeps only the latest reply's products, whatever that
                            // query's result code. For example, a reply with only the monthly
                            // product drops an annual one kept earlier.
                            productDetails.clear();
                            productDetails.addAll(details);
                        });
            }

            // A dropped connection is left as it is; the next getSubsriptionDetails call connects
            // again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Starts the store's purchase of the subscription; none known, nothing starts. */
    public void launchPurchaseFlow(Activity activity, ProductDetails details) {
        // A product with no subscription offer starts nothing and opens no dialog. Otherwise, the
        // first offer's token is the one bought.
        if (details == null || details.getSubscriptionOfferDetails() == null
                || details.getSubscriptionOfferDetails().isEmpty()) return;
        view.showUpgradingDialog();
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Closes the dialog for every report, including a cancel or an error, before the result is
        // checked.
        view.dismissUpgradingDialog();
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            // Purchases already acknowledged are skipped and do not call updateUpgradeOptions
            // here.
            if (purchase.isAcknowledged()) continue;
            billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    ackResult -> {
                        // Each purchase acknowledged with OK calls updateUpgradeOptions(true)
                        // once, so two new purchases give two calls. A failed acknowledgement
                        // leaves the view unchanged.
                        if (ackResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            view.updateUpgradeOptions(true);
                    });
        }
    }
}
