/*
 * Confirms a card payment intent off the main thread and reports the outcome on it. submitPayment
 * checks its input, builds confirm parameters from the widget's card and the holder's name, and
 * shows a progress dialog. It then confirms synchronously with Stripe on a new thread, and the
 * handler posts the result back to the main looper, where the dialog is dismissed and either the
 * receipt opens or the callback shows a failure.
 */
package stripe;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obmelin.setmore.payment.ui.StripePayment;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;

import callback.StripeCallback;
import config.RemoteConfigHolder;

/**
 * Pays the card payment screen's payment with Stripe: the card in the widget, with the holder's
 * name, confirms the payment intent whose client secret the screen was started with
 * ("appointmentkey"), using the company's publishable key ("stripe_pushable_key"). A confirmed
 * payment opens its receipt; anything else is told to the user.
 */
public class StripePaymentHelper {

    private final StripePayment activity;
    private final StripeCallback callback;
    private final Intent intent;
    /**
     * Bound to the main looper so that the dialog and callback calls made after the network call
     * run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StripePaymentHelper(StripePayment activity, StripeCallback callback, Intent intent) {
        this.activity = activity;
        this.callback = callback;
        this.intent = intent;
    }

    public void submitPayment(CardMultilineWidget cardWidget, String holderName) {
        FirebaseRemoteConfig strings = RemoteConfigHolder.remoteStrings;
        PaymentMethodCreateParams.Card card = cardWidget.getPaymentMethodCard();
        String clientSecret = intent.getStringExtra("appointmentkey");
        // Without a card or a client secret there is nothing to confirm, so the failure message is
        // shown and no dialog or thread starts.
        if (card == null || clientSecret == null) {
            callback.showMessage(strings.getString("failure"), strings.getString("unable_to_process_your_payment"), strings.getString("ok"));
            return;
        }
        PaymentMethod.BillingDetails billing = new PaymentMethod.BillingDetails.Builder().setName(holderName).build();
        ConfirmPaymentIntentParams params = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
                PaymentMethodCreateParams.create(card, billing), clientSecret);
        String publishableKey = activity.getSharedPreferences("com.obmelin.setmore", 0).getString("stripe_pushable_key", "");
        activity.showPaymentDialog(strings.getString("processing_payment"));
        // confirmPaymentIntentSynchronous blocks on the network, so it must not run on the main
        // thread.
        new Thread(() -> {
            PaymentIntent result = null;
            try {
                result = new Stripe(activity.getApplicationContext(), publishableKey).confirmPaymentIntentSynchronous(params);
            } catch (Exception e) {
                // the payment is not made; told below
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            PaymentIntent paid = result;
            handler.post(() -> {
                activity.dismissDialog();
                // Any other status, or an exception that leaves the result null, counts as a
                // failure.
                if (paid != null && paid.getStatus() == StripeIntent.Status.Succeeded) {
                    activity.openReceipt(paid.getId());
                } else {
                    callback.showMessage(strings.getString("failure"), strings.getString("unable_to_process_your_payment"), strings.getString("ok"));
                }
            });
        }).start();
    }
}
