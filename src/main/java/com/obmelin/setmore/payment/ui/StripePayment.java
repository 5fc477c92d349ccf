package com.obmelin.setmore.payment.ui;

import config.RemoteConfigHolder;

import base.BaseActivity;

import callback.StripeCallback;

import stripe.StripePaymentHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.stripe.android.view.CardMultilineWidget;

import dialogs.DialogHelper;

import listeners.CloseScreenClickListener;

/**
 * Card entry screen. The pay button's tag holds the string "true" or "false" to record whether it
 * is enabled, and submitIfValid only submits when it is "true".
 */
public class StripePayment extends BaseActivity implements StripeCallback {
    public static final int DEFAULT_FLAG = 0;
    com.obmelin.setmore.payment.ui.StripePayment activity;
    TextView titleText, payButton;
    AppCompatImageView backButton;
    EditText inputField;
    CardMultilineWidget cardWidget;
    android.content.SharedPreferences preferences;
    boolean isPaymentType;
    Dialog progressDialog;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    Intent intent;
    StripePaymentHelper paymentHelper;

    /**
     * Handles the submission logic if the pay button is enabled.
     * Sends the card details and the input field value to the payment handler.
     * @param activity The current StripePayment instance.
     */
    public static void submitIfValid(com.obmelin.setmore.payment.ui.StripePayment activity) {
        // Only proceed if the pay button is enabled (tag is set to "true")
        if (activity.payButton.getTag().equals("true")) {
            // Process the payment using the card widget details and the input field value
            activity.paymentHelper.submitPayment(
                    activity.cardWidget,
                    activity.inputField.getText().toString()
            );
        }
    }

    /**
     * Opens the receipt activity to display transaction details.
     * @param lPaymentKey The key representing the payment transaction.
     */
    public void openReceipt(String lPaymentKey) {
        // Create receipt activity
        Intent receiptIntent = new Intent(this, ReceiptActivity.class);

        // Add payment key and payment type as extras
        receiptIntent.putExtra("paymentKey", lPaymentKey);
        // The receipt gets the "paymentType" extra from onCreate (default false) under the name
        // "classPayment". FORWARD_RESULT plus finish() below means a result set by ReceiptActivity
        // goes to whoever started this screen, not back here.
        receiptIntent.putExtra("classPayment", isPaymentType);

        // Forward the result to the receipt activity
        receiptIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        // Launch receipt activity
        startActivity(receiptIntent);

        // Apply smooth transition animations
        overridePendingTransition(R.anim.slide_from_left, R.anim.stay);

        // Finish current activity
        finish();

        // Send broadcast that the payment is done
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.braledor.PaymentDone");

        // This runs after finish(), which only schedules teardown. The activity field set in
        // onCreate is still usable as the context. Only receivers registered locally for
        // "com.braledor.PaymentDone" in this process get this broadcast.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(broadcastIntent);
    }

    @Override
    public void showMessage(String failure, String unable_to_process_your_payment, String ok) {
        // Show dialog
        new DialogHelper().showAlertDialog(failure, unable_to_process_your_payment, this, ok);
    }

    /**
     * Displays a progress dialog with the given message.
     */
    public void showPaymentDialog(@NonNull String message) {
        // Get an instance of the dialog helper
        DialogHelper dialogHelper = new DialogHelper();

        // Show dialog
        progressDialog = dialogHelper.showProgressDialog(message, activity);
    }

    /**
     * This can be called before any progress dialog was shown, so null is expected. The isShowing
     * check keeps a repeated call from dismissing twice.
     */
    public void dismissDialog() {
        // Dismiss the progress dialog if it is currently showing
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only request code 9 with RESULT_OK closes this screen and passes RESULT_OK to the caller.
     * Any other code or result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check if this is the activity result for StripePayment
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                // Send success result and finish the activity
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);
        activity = StripePayment.this;
        // This is the same preferences file the reminder receivers read and write.
        preferences = getSharedPreferences
                ("com.obmelin.setmore", Context.MODE_PRIVATE);
        cardWidget = findViewById(R.id.card_multiline_widget);
        payButton = findViewById(R.id.payment_button);
        inputField = findViewById(R.id.input_field);
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_btn);
        preferences.getString("currency", "USD");
        intent = getIntent();
        remoteConfig = RemoteConfigHolder.remoteStrings;
        preferences.getString("stripe_pushable_key", "");
        preferences.getString("stripe_business_key", "");
        String appointmentInformation = intent.getStringExtra("cartItems");
        String clientSecret = intent.getStringExtra("appointmentkey");
        isPaymentType = intent.getBooleanExtra("paymentType", false);
        String customerKey = intent.getStringExtra("customerKey");
        // The helper gets this activity twice, once as the activity and once as the
        // StripeCallback, together with the launching intent.
        paymentHelper = new StripePaymentHelper(activity, this, intent);
        titleText.setText(remoteConfig.getString("card_details"));
        payButton.setText(remoteConfig.getString("pay"));
        // The button starts disabled and stays so until the input field holds non-empty text.
        payButton.setTag("false");
        backButton.setOnClickListener(new CloseScreenClickListener(this, 6));
        payButton.setOnClickListener(view -> submitIfValid(this));
        // Only edits to the input field re-run the enable check. Card widget changes do not.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text disables the button. Any exception here is swallowed, so the tag
                    // keeps its previous value.
                    if (inputField.getText().toString().equalsIgnoreCase("") || cardWidget == null) {
                        payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_btn_disabled));
                        payButton.setTag("false");
                    } else {
                        payButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary));
                        payButton.setTag("true");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
